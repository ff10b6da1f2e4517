/*
 * Runs the app's main screen: a four-page ViewPager of level fragments with a sliding cursor under
 * the tab labels, a search box with suggestions backed by the local record database, and voice
 * input through the iFlytek speech SDK. onCreate builds the database helper, then initData wires
 * the views and listeners, measures the cursor, fills the pager and attaches the suggestion
 * adapter before initSpeech creates the recognizer and its dialog. Cursor geometry (offset, bmpW)
 * is computed once in initImage and read by the page listener. Voice results collect in
 * mSpeakResults and are written into the search box, while typed searches are stored and passed to
 * SearchActivity.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.alimama.mobile.sdk.config.InsertController;
import com.valnorix.flydouadapter.MyFragmentPagerAdapter;
import com.valnorix.flydouadapter.RecordAdapter;
import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.InitAssignment;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.PrintResult;
import com.valnorix.flydoumethod.SetSpeakParam;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoumethod.UpdateVersion;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "ShowToast", "ResourceAsColor" })
public class MainActivity extends FragmentActivity {
	// bmpW is the cursor bitmap's width in pixels, offset is the margin that centres it under a
	// quarter-width tab, and currIndex is the page the cursor sits under now; the first two must
	// be set before MyOnPageChangeListener is built.
	private int bmpW, currIndex, offset;
	private ImageView iv_activity_main_cursor;
	private TextView tv_activity_main_primary, tv_activity_main_intermediate,
			tv_activity_main_advanced, tv_activity_main_phonogram,
			tv_activity_main_my, tv_activity_main_setting,
			tv_activity_main_feedback, tv_activity_main_about;
	private Button btn_activity_main_search, btn_activity_main_voice_in;
	private String strBack = "", strBefore = "", strLanguage = "";
	private static IFlytekUpdateListener updateListener = null;
	// Static and volatile because the UI thread sets it and a Timer thread clears it in
	// exitBy2Click.
	private static volatile Boolean isExit = false;
	private SpeechRecognizer mIat = null;
	private ViewPager vp_activity_main = null;
	private ArrayList<Fragment> fragmentList = null;
	private Context mContext = null;
	private boolean isShowDialog;
	private RecognizerDialog mIatDialog;
	private AutoCompleteTextView actv_activity_main_search = null;
	private ArrayList<RecordBeans> listAuto = null;
	private RecordAdapter adapterAuto = null;
	// Keeps entries in insertion order; it is cleared before each voice session and replaced by
	// whatever PrintResult returns.
	private HashMap<String, String> mSpeakResults = new LinkedHashMap<String, String>();
	// Holds the code from startListening; only 0 is treated as success.
	private int ret = 0;
	private DBDaoUtils mDBDaoUtils = null;

	// 插屏广告
	private InsertController<?> mInsertController = null;
	private RelativeLayout rl_insert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		// 新建数据库
		mDBDaoUtils = new DBDaoUtils(mContext);
		// Must run after mDBDaoUtils exists, because setAutoData hands the helper to the adapter
		// and initData ends by calling it.
		initData();
		// 初始化反馈
		FeedbackAPI.init(getApplication(), "YOUR_FEEDBACK_APP_KEY");
		// Opens the feedback screen on its own whenever the unread count is above zero; errors are
		// ignored.
		FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {

			@Override
			public void onSuccess(int unreadCount) {
				if (unreadCount > 0) {
					FeedbackAPI.openFeedbackActivity();
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
			}
		});
		// rl_insert is found in initViews during initData, so it is already set when the insert ad
		// is built here.
		mInsertController=MyAdView.initInsertAd(mContext, rl_insert, mInsertController);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		listAuto = new ArrayList<RecordBeans>();
		// Runs first because initEvents, initImage, initViewPager and setAutoData all use the view
		// fields it fills.
		initViews();
		initEvents();
		// 初始化动画
		initImage();
		// 初始化ViewPager
		initViewPager();
		// 数据库中的字符显示
		setAutoData();
		// 判断网络
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		// A missing or unavailable network only shows a warning; startup carries on.
		if (info == null || !info.isAvailable()) {
			ToastView.toastShow(mContext, "网络未打开，如果进行下面操作程序将会自动终止！");
		}
		// 升级讯飞
		UpdateVersion.updateIFlytekVersion(mContext, updateListener);
		// 默认隐藏键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 讯飞初始化
		initSpeech();
		mDBDaoUtils.tableIsOrNo();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		vp_activity_main = (ViewPager) findViewById(R.id.vp_activity_main);
		iv_activity_main_cursor = (ImageView) findViewById(R.id.iv_activity_main_cursor);
		tv_activity_main_primary = (TextView) findViewById(R.id.tv_activity_main_primary);
		tv_activity_main_intermediate = (TextView) findViewById(R.id.tv_activity_main_intermediate);
		tv_activity_main_advanced = (TextView) findViewById(R.id.tv_activity_main_advanced);
		tv_activity_main_phonogram = (TextView) findViewById(R.id.tv_activity_main_phonogram);
		tv_activity_main_my = (TextView) findViewById(R.id.tv_activity_main_my);
		tv_activity_main_setting = (TextView) findViewById(R.id.tv_activity_main_setting);
		tv_activity_main_feedback = (TextView) findViewById(R.id.tv_activity_main_feedback);
		tv_activity_main_about = (TextView) findViewById(R.id.tv_activity_main_about);
		btn_activity_main_search = (Button) findViewById(R.id.btn_activity_main_search);
		btn_activity_main_voice_in = (Button) findViewById(R.id.btn_activity_main_voice_in);
		actv_activity_main_search = (AutoCompleteTextView) findViewById(R.id.actv_activity_main_search);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
	}

	/**
	 * 初始化控件点击事件
	 */
	private void initEvents() {
		ButtonClickListener mListener = new ButtonClickListener();
		tv_activity_main_primary.setOnClickListener(mListener);
		tv_activity_main_intermediate.setOnClickListener(mListener);
		tv_activity_main_advanced.setOnClickListener(mListener);
		tv_activity_main_phonogram.setOnClickListener(mListener);
		tv_activity_main_my.setOnClickListener(mListener);
		tv_activity_main_setting.setOnClickListener(mListener);
		tv_activity_main_feedback.setOnClickListener(mListener);
		tv_activity_main_about.setOnClickListener(mListener);
		btn_activity_main_search.setOnClickListener(mListener);
		btn_activity_main_voice_in.setOnClickListener(mListener);
	}

	/**
	 * 数据库的数据，用于自动完成功能
	 */
	private void setAutoData() {
		// The list starts empty; the adapter is given the database helper and the search box along
		// with it.
		listAuto = new ArrayList<RecordBeans>();
		adapterAuto = new RecordAdapter(mContext, listAuto, mDBDaoUtils,
				actv_activity_main_search, false);
		actv_activity_main_search.setAdapter(adapterAuto);
		actv_activity_main_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String strAuto = actv_activity_main_search.getText().toString()
						.trim();
				// Tapping an empty box puts a single space in it before InitAssignment runs on the
				// view.
				if (strAuto == null || strAuto.equals("")) {
					actv_activity_main_search.setText(" ");
					InitAssignment.initAssignment(actv_activity_main_search);
				}
			}
		});
	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
	 */
	public void initImage() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.image_cursor_bak).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor inside one quarter of the screen; with a 1080 px screen and a 200 px
		// bitmap, (270 - 200) / 2 = 35.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		// Slides the cursor from 0 to offset so it starts under the first tab; fill-after keeps it
		// drawn at the end position.
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(200);// 设置动画时间
		iv_activity_main_cursor.startAnimation(animation);
	}

	/**
	 * 为ViewPager添加适配器，这里是个关键的部分
	 */
	public void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		Fragment primaryFragment = new PrimaryFragment();
		Fragment intermediateFragment = new IntermediateFragment();
		Fragment advancedFragment = new AdvancedFragment();
		Fragment phonogramFragment = new PhonogramFragment();

		// The order of adds fixes page indexes 0 to 3, which slideEffect and ButtonClickListener
		// rely on.
		fragmentList.add(primaryFragment);
		fragmentList.add(intermediateFragment);
		fragmentList.add(advancedFragment);
		fragmentList.add(phonogramFragment);
		MyFragmentPagerAdapter flowPageAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList);
		vp_activity_main.setAdapter(flowPageAdapter);
		vp_activity_main.setCurrentItem(0);
		vp_activity_main.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 监听页卡滑动，用于改变背景色，并设置ImageView的动画效果
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between tab positions, about a quarter of the screen; with the numbers above,
		 * 35 * 2 + 200 = 270.
		 */
		private int one = offset * 2 + bmpW;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Starts from the old page because currIndex is updated only after this; moving from
			// page 0 to 2 slides from 35 to 2 * 270 + 35 = 575.
			Animation animation = new TranslateAnimation(currIndex * one
					+ offset, position * one + offset, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(200);
			iv_activity_main_cursor.startAnimation(animation);
			// 用于设置页卡滑动时背景变色
			slideEffect(currIndex);
		}
	}

	// 用于设置页卡滑动时背景变色
	private void slideEffect(int i) {
		// Gives the selected tab the light blue background and the other three the view
		// background; other indexes change nothing.
		switch (i) {
		case 0:
			tv_activity_main_primary.setBackgroundColor(mContext.getResources()
					.getColor(R.color.light_blue));
			tv_activity_main_intermediate.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			tv_activity_main_advanced.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			tv_activity_main_phonogram.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			break;
		case 1:
			tv_activity_main_primary.setBackgroundColor(mContext.getResources()
					.getColor(R.color.view_bg));
			tv_activity_main_intermediate.setBackgroundColor(mContext
					.getResources().getColor(R.color.light_blue));
			tv_activity_main_advanced.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			tv_activity_main_phonogram.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			break;
		case 2:
			tv_activity_main_primary.setBackgroundColor(mContext.getResources()
					.getColor(R.color.view_bg));
			tv_activity_main_intermediate.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			tv_activity_main_advanced.setBackgroundColor(mContext
					.getResources().getColor(R.color.light_blue));
			tv_activity_main_phonogram.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			break;
		case 3:
			tv_activity_main_primary.setBackgroundColor(mContext.getResources()
					.getColor(R.color.view_bg));
			tv_activity_main_intermediate.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			tv_activity_main_advanced.setBackgroundColor(mContext
					.getResources().getColor(R.color.view_bg));
			tv_activity_main_phonogram.setBackgroundColor(mContext
					.getResources().getColor(R.color.light_blue));
			break;
		default:
			break;
		}
	}

	/**
	 * 页卡内容点击事件
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_activity_main_primary:
				vp_activity_main.setCurrentItem(0);
				break;
			case R.id.tv_activity_main_intermediate:
				vp_activity_main.setCurrentItem(1);
				break;
			case R.id.tv_activity_main_advanced:
				vp_activity_main.setCurrentItem(2);
				break;
			case R.id.tv_activity_main_phonogram:
				vp_activity_main.setCurrentItem(3);
				break;
			case R.id.btn_activity_main_search:
				String strSearchTitle = actv_activity_main_search.getText()
						.toString().trim();
				// Trimming first means text made only of spaces is refused with a toast.
				if (!TextUtils.isEmpty(strSearchTitle)) {
					String strSearchHref = "";
					try {
						// The query is UTF-8 encoded into the search URL; if encoding throws, the
						// href stays empty and is still saved and sent.
						strSearchHref="http://m.tingclass.net/search/"+URLEncoder.encode(strSearchTitle, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Inserts a record only when none is counted for the title as GetArrOne gives
					// it, so repeated searches add no duplicate rows; SearchActivity opens in
					// either case.
					if(mDBDaoUtils.getCountRecordByTitle(GetArrOne.getArrOne(strSearchTitle))<=0){
						mDBDaoUtils.insertRecord(strSearchTitle, strSearchHref);
					}
					Intent intent = new Intent(mContext, SearchActivity.class);
					intent.putExtra("title", strSearchTitle);
					intent.putExtra("href", strSearchHref);
					startActivity(intent);
				} else {
					ToastView.toastShow(mContext, "抱歉！请输入文字后进行搜索！");
				}
				break;
			case R.id.btn_activity_main_voice_in:
				// Clears the box and earlier results so a new dictation starts from an empty map.
				MyAdView.showInsertAD(mInsertController, true);
				actv_activity_main_search.setText(null);
				mSpeakResults.clear();
				// 设置讯飞参数
				isShowDialog = SetSpeakParam.setSpeakParam(mContext,
						isShowDialog, strBack, strBefore, strLanguage, mIat);
				if (isShowDialog) {
					mIatDialog.setListener(mRecognizerDialogListener);
					mIatDialog.show();
					ToastView.toastShow(mContext,
							getString(R.string.text_begin));
				} else {
					// The dialog path reports through mRecognizerDialogListener, this path through
					// mRecognizerListener; a nonzero code is shown in a toast.
					ret = mIat.startListening(mRecognizerListener);
					if (ret != 0) {
						ToastView.toastShow(mContext, "听写失败,错误码：" + ret);
					} else {
						ToastView.toastShow(mContext,
								getString(R.string.text_begin));
					}
				}
				break;
			case R.id.tv_activity_main_my:
				Intent intentMy = new Intent(mContext, SaveActivity.class);
				startActivity(intentMy);
				break;
			case R.id.tv_activity_main_setting:
				Intent intentSetting = new Intent(mContext,
						SettingActivity.class);
				startActivity(intentSetting);
				break;
			case R.id.tv_activity_main_feedback:
				FeedbackAPI.openFeedbackActivity();
				break;
			case R.id.tv_activity_main_about:
				ToastView.toastShow(mContext,
						"软件作者：SampleDev，联系QQ:10000001.最终解释权归其所有！");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 将结果交给广告SDK的账户服务处理，未处理时交给父类
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with data also shows the insert ad before the result is passed up.
		if (data != null && requestCode == 1) {
			MyAdView.showInsertAD(mInsertController, true);
			super.onActivityResult(requestCode, resultCode, data);
		}
		// The ad SDK's account service sees every result; the superclass gets it when the service
		// reports it was not handled.
		if (!MyAdView.mmuSDK.accountServiceHandleResult(requestCode,resultCode, data, this)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 讯飞语音相关
	 */
	private void initSpeech() {
		// The utility is created with the app id from resources before the recognizer and dialog
		// are made.
		SpeechUtility.createUtility(mContext, "appid="
				+ mContext.getString(R.string.app_id));
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
		// 使用带UI的听写对话框
		mIatDialog = new RecognizerDialog(mContext, mInitListener);
	}

	/**
	 * 讯飞监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Both listeners use the same PrintResult call, so dialog and plain dictation fill the
			// search box the same way.
			mSpeakResults = PrintResult.printResult(results,
					actv_activity_main_search, mSpeakResults);
		}

		@Override
		public void onError(SpeechError error) {
			ToastView.toastShow(mContext, error.getPlainDescription(true));
		}
	};

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			// 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
			ToastView.toastShow(mContext, "开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			ToastView.toastShow(mContext, error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			// 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
			ToastView.toastShow(mContext, "结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			mSpeakResults = PrintResult.printResult(results,
					actv_activity_main_search, mSpeakResults);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
			ToastView.toastShow(mContext, "当前正在说话，音量大小：" + volume);
		}

		@Override
		public void onEvent(int eventType, int eventArg1, int eventArg2, Bundle obj) {

		}
	};

	/**
	 * 讯飞初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
		}
	};

	/**
	 * 监控返回健按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key does anything here; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		// First press sets the flag and starts a 2 second window; a second press inside it exits.
		// Pressing at 0 s and again at 1.5 s exits, while a second press at 2.5 s counts as a
		// first press.
		if (!isExit) {
			isExit = true; // 准备退出
			MyAdView.showInsertAD(mInsertController, false);
			ToastView.toastShow(mContext, "再按一次退出程序");
			// A new Timer is created for each first press; its thread clears the flag after 2
			// seconds and then ends.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000); // 2秒后重置退出标志
		} else {
			// finish closes the screen, then System.exit ends the whole process.
			finish();
			System.exit(0);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The insert ad controller is destroyed before the default back handling.
		if(mInsertController!=null){
			mInsertController.destroy();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The recognizer and its dialog go with the screen.
		if (mIat != null) {
			mIat.destroy();
		}
		if (mIatDialog != null) {
			mIatDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause called in pairs.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
}
