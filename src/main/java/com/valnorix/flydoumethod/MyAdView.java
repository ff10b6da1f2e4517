/*
 * Wraps the MMU ad SDK for activities. Each init method starts the SDK on the activity's
 * Application, builds banner or interstitial properties with the static slot ID and a custom
 * adapter, attaches them, and returns the resulting controller. The show methods take that
 * controller and display it, skipping a null one. The static mmuSDK field is overwritten by each
 * init call.
 */
package com.valnorix.flydoumethod;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alimama.listener.MMUInterstitialListener;
import com.alimama.listener.MMUListener;
import com.alimama.mobile.sdk.MMUSDK;
import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.BannerProperties;
import com.alimama.mobile.sdk.config.InsertController;
import com.alimama.mobile.sdk.config.InsertProperties;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.MmuProperties;
import com.valnorix.flydouadapter.BaiduBannerAdapter;
import com.valnorix.flydouadapter.BaiduInsertAdapter;

import java.util.Random;

public class MyAdView {
	/**
	 * The slot IDs are read when an init method runs, so changing them affects only later init
	 * calls.
	 */
	public static String strBannerID = "YOUR_BANNER_ID";
	public static String strInterstitialID ="YOUR_INTERSTITIAL_ID";
	public static String strSplashID = "YOUR_SPLASH_ID";
	
	/**
	 * Holds the SDK instance from the latest init call of either kind.
	 */
	public static MMUSDK mmuSDK = null;
	
	/**
	 * 初始化Banner广告
	 * @param mContext 上下文
	 * @param rl activity布局
	 * @param mBannerController banner广告
	 * @return banner广告的Controller
	 */
	public static BannerController<?> initBannerAd(Context mContext, final RelativeLayout rl, BannerController<?> mBannerController){
		mmuSDK = MMUSDKFactory.getMMUSDK();
		// Throws ClassCastException when mContext is not an Activity.
		mmuSDK.init(((Activity)mContext).getApplication());
		
		BannerProperties properties = new BannerProperties((Activity)mContext, strBannerID, rl);
		properties.setStretch(true);
		properties.setManualRefresh(false);
		// The layout is made visible when an ad arrives and hidden when loading fails; the other
		// callbacks do nothing.
		properties.setMMUListener(new MMUListener() {
			
			@Override
			public void onReceiveAd(ViewGroup arg0) {
				rl.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onRequestAd() {
				
			}
			
			@Override
			public boolean onCloseAd() {
				
				return false;
			}
			
			@Override
			public void onClickAd() {
				
			}

			@Override
			public void onInitFinish() {
				
			}

			@Override
			public void onFailedReceiveAd() {
				rl.setVisibility(View.GONE);
			}
		});
		
		properties.setAcct(MmuProperties.ACCT.VIEW);
		// Registers the adapter class under the key 200.
		properties.addCustomAdapter(200, BaiduBannerAdapter.class);
		mmuSDK.attach(properties);
		// The controller argument's value is replaced here, so callers must keep the returned
		// controller.
		mBannerController = properties.getController();
		
		return mBannerController;
		
	}
	
	/**
	 * 显示Banner广告
	 * @param mBannerController 广告显示的Controller
	 */
	public static void showBannerAD(BannerController<?> mBannerController){
		
		// A null controller, for example one never initialized, is ignored.
		if(mBannerController != null){
			mBannerController.show();
		}
	}
	
	/**
	 * 初始化插屏广告
	 * @param mContext 上下文
	 * @param rl activity布局
	 * @param mInsertController Insert广告
	 * @return Insert广告的Controller
	 */
	public static InsertController<?> initInsertAd(Context mContext,
			RelativeLayout rl, InsertController<?> mInsertController) {
		
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(((Activity)mContext).getApplication());
		
		InsertProperties properties = new InsertProperties((Activity)mContext, strInterstitialID);
		properties.setShowMask(true);
		properties.setCanThrough(false);
		properties.setManualRefresh(false);
		properties.setAcct(MmuProperties.ACCT.VIEW);
		properties.addCustomAdapter(200, BaiduInsertAdapter.class);
		
		// Every interstitial callback is empty, so these events change nothing here.
		properties.setMMUInterstitialListener(new MMUInterstitialListener() {
			
			@Override
			public void onShowInterstitialScreen() {
				
			}
			
			@Override
			public void onInterstitialReadyed() {
				
			}
			
			@Override
			public void onInterstitialFailed() {
				
			}
			
			@Override
			public void onInterstitialClickAd() {
				
			}
			
			@Override
			public void onInterstitialCloseAd(boolean autoclose) {
				
			}
			
			@Override
			public boolean onInterstitialClickCloseButton() {
				
				return false;
			}

			@Override
			public void onInitFinish() {
				
			}

			@Override
			public boolean onInterstitialStaleDated() {
				
				return false;
			}
		});
		mmuSDK.attach(properties);
		mInsertController = properties.getController();
		
		return mInsertController;
	}
	
	/**
	 * 显示插屏广告
	 * @param mInsertController 广告显示的Controller
	 * @param isRadom 是否随机广告
	 */
	public static void showInsertAD(InsertController<?> mInsertController, boolean isRadom) {
		// With isRadom true, the ad shows only when m, a whole number from 0 to 11, equals 5,
		// which is about one call in twelve; with false it shows on every call.
		if(isRadom){
			Random r = new Random();
			int rand = r.nextInt(12);
			int m = (int) (Math.random() * 12);
			if( m == 5){
				if(mInsertController != null){
					mInsertController.show(true);
				}
			}
		}else{
			if(mInsertController != null){
				mInsertController.show(true);
			}
		}
	}
}
