/*
 * Shows a full-screen welcome image while a splash ad loads, then moves to MainActivity. setupMMU
 * initialises the ad SDK, configures the splash with the slot ID, style, animation, container
 * layout and an extra custom adapter, and attaches it. The listener's error and close callbacks
 * both call jump, which starts MainActivity and finishes this screen. The back key is swallowed,
 * and analytics page tracking starts in onResume and ends in onPause.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alimama.config.MMUAdInfo;
import com.alimama.listener.MMUWelcomeListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.alimama.mobile.sdk.config.WelcomeProperties;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.valnorix.flydouadapter.BaiduWelcomeAdapter;
import com.valnorix.flydoumethod.MyAdView;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 欢迎页面
 */
@SuppressLint({ "InflateParams" })
public class IndexActivity extends Activity {
	ImageView frame;
	private MMUSDK mmuSDK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which follows below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		frame = new ImageView(this);
		frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frame.setImageResource(R.drawable.image_welcome);
		frame.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(frame);
		//加载开屏广告
		setupMMU(this,MyAdView.strSplashID);
	}
	
	/*
	 * 使用账号sdk方式，此方法必须
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mmuSDK is assigned in setupMMU during onCreate, so it is set before any result can
		// arrive; results the SDK handles skip the default handling.
		if (!mmuSDK.accountServiceHandleResult(requestCode, resultCode, data, this)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * @param context 上下文
	 * @param slotId 广告位ID
	 */
	private void setupMMU(final Activity context, String slotId){
		// The SDK is initialised with the application before the splash properties are built and
		// attached at the end.
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(getApplication());
		
		// 启动尺寸为全屏幕
		final WelcomeProperties properties = new WelcomeProperties(context, slotId, 1000, 3000, adsMogoWelcomeListener);
		
		
		// 设置默认样式为全屏幕
		properties.setStyle(R.style.welcome_dialog_style);
		// 设置动画默认样式
		properties.setAnimations(R.style.welcome_dialog_animation);
		
		// 每次启动应用时弹出的开屏广告
		ViewGroup handleContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_welcome,null);
		properties.setWelcomeContainer(handleContainer);

		properties.setAcct(MmuProperties.ACCT.VIEW); // 设置统计渠道
		properties.addCustomAdapter(200, BaiduWelcomeAdapter.class); // 百度开屏广告
		
		mmuSDK.attach(properties);
	}
	
	// Created at construction, before onCreate, so setupMMU can pass it in. Only the error and
	// close callbacks act, and both call jump, so either outcome reaches the main screen.
	MMUWelcomeListener adsMogoWelcomeListener = new MMUWelcomeListener(){

		@Override
		public void onWelcomeClickAd() {
			
		}

		@Override
		public void onWelcomeError(String error) {
			// 当加载广告数据失败时调用此回调
			MMLog.i("开屏广告展示失败，error:" + error);
			jump();
		}

		@Override
		public void onWelcomeRealClickAd() {
			
		}

		@Override
		public void onWelcomeClose() {
			// 当开屏结束时调用此回调 notify when welcome ad close
			jump();
		}

		@Override
		public void onWelcomeSucceed() {
			
		}

		@Override 
		public void onRequestAdSuccess(MMUAdInfo adInfo) {

		}
		
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 直接跳进主界面
	 */
	private void jump(){
		Intent intent = new Intent(IndexActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishing takes the welcome screen off the back stack, so pressing back in MainActivity
		// does not return here.
		IndexActivity.this.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); //统计页面
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	   if (keyCode == KeyEvent.KEYCODE_BACK) {
	    // Returning true consumes back, so the user stays until the ad closes or fails.
	    return true;
	   } else {
	    return super.onKeyDown(keyCode, event);
	   }
	}

	/**
	 * 资源回收
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
