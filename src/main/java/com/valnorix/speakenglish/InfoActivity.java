/*
 * Shows one lesson item as three swipeable pages (play, contrast, score) under a title bar with
 * back and save buttons and a sliding cursor image. Launch extras are copied into static fields,
 * then the local database is asked whether content for the item's href is already stored. If it is
 * not, a web fetch starts and mHandler expects its answer as a what-1 message carrying a Boolean;
 * otherwise the pages are built at once. Both paths run initImage before initViewPager, because
 * the page-change listener reads offset and bmpW when it is constructed. Banner and interstitial
 * ad controllers are created in onCreate and released on back press.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.InsertController;
import com.ant.liao.GifView;
import com.valnorix.flydouadapter.MyFragmentPagerAdapter;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetInfoFromWeb;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoutips.TipsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 内容页
 * 
 */
@SuppressLint("HandlerLeak")
public class InfoActivity extends FragmentActivity {

	private ViewPager vp_activity_info;
	private Button btn_activity_info_back;
	private Button btn_activity_info_save;
	private TextView tv_activity_info_play;
	private TextView tv_activity_info_contrast;
	private TextView tv_activity_info_score;
	private TextView tv_activity_info_title;
	private ImageView iv_activity_info_trangle;
	/**
	 * Loading animation, made visible only while the web fetch for missing content is pending.
	 */
	private GifView gf_activity_info_wait = null;

	/** PagerView的数据集 */
	private ArrayList<Fragment> fragmentList = null;
	/** 上下文对象 */
	private Context mContext = null;
	/** 标题 */
	public static String strTitle = "";
	/** 链接地址 */
	public static String strHref = "";
	/** 类型 */
	public static String strType = "";
	/** 位置 */
	public static int iNum = 0;
	/** 数据库操作对象 */
	private DBDaoUtils mDBDaoUtils = null;
	/** 广告 */
	private BannerController<?> mBannerController = null;
	/** 插屏 */
	private InsertController<?> mInsertController = null;
	/** BANNER */
	private RelativeLayout rl_ad, rl_insert = null;
	/** Handler处理数据 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
			switch (msg.what) {
			case GetInfoFromWeb.MSG_RESULT:
				// Only what == 1 is handled; obj must be a non-null Boolean because the cast
				// unboxes it. False opens TipsActivity, true builds the cursor and pages the same
				// way initData does for stored content.
				boolean isWebConnect = (Boolean) msg.obj;
				// The wait animation is hidden whatever the fetch outcome, so it never stays up
				// after a reply.
				if (gf_activity_info_wait.getVisibility() == View.VISIBLE) {
					gf_activity_info_wait.setVisibility(View.GONE);
				}
				if (!isWebConnect) {
					Intent intent = new Intent(mContext, TipsActivity.class);
					startActivity(intent);
				} else {
					MyAdView.showInsertAD(mInsertController, true);
					initImage();
					initViewPager();
				}
				break;
			}
			System.gc();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		mContext = this;
		// initData needs setContentView done because it looks up views; the banner is created
		// after it, once rl_ad has been found.
		initData();
		// 百川联盟广告
		mBannerController = MyAdView.initBannerAd(mContext, rl_ad,
				mBannerController);
		MyAdView.showBannerAD(mBannerController);
	}

	/**
	 * 数据初始化
	 * 
	 */
	private void initData() {
		Bundle bun = getIntent().getExtras();
		// Extras overwrite the public static fields, so they always hold the most recently opened
		// item; without extras the previous item's values stay in place.
		if (bun != null) {
			strTitle = bun.getString("title");
			strHref = bun.getString("href");
			strType = bun.getString("type");
			iNum = bun.getInt("num");
		}
		// Views must be found before the database branch below, which touches
		// gf_activity_info_wait and the pager.
		initViews();
		initEvents();
		// The insert ad is ready before stored content shows it below.
		mInsertController = MyAdView.initInsertAd(mContext, rl_insert,
				mInsertController);
		mDBDaoUtils = new DBDaoUtils(mContext);

		// A count of zero or less means nothing is stored for this href (the key goes through
		// GetArrOne.getArrOne first), so the fetch is started with mHandler to receive the reply.
		if (mDBDaoUtils.getCountInfoByHref(GetArrOne.getArrOne(strHref)) <= 0) {
			gf_activity_info_wait.setVisibility(View.VISIBLE);
			GetInfoFromWeb.getInfoFromWeb(strHref, strTitle, mDBDaoUtils,
					mHandler);
		} else {
			MyAdView.showInsertAD(mInsertController, true);
			initImage();
			initViewPager();
		}
		// The title is set on both paths, before any fetched content arrives.
		tv_activity_info_title.setText(strTitle);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
		vp_activity_info = (ViewPager) findViewById(R.id.vp_activity_info);
		iv_activity_info_trangle = (ImageView) findViewById(R.id.iv_activity_info_trangle);

		tv_activity_info_play = (TextView) findViewById(R.id.tv_activity_info_play);
		tv_activity_info_contrast = (TextView) findViewById(R.id.tv_activity_info_contrast);
		tv_activity_info_score = (TextView) findViewById(R.id.tv_activity_info_score);

		tv_activity_info_title = (TextView) findViewById(R.id.tv_activity_info_title);

		btn_activity_info_back = (Button) findViewById(R.id.btn_activity_info_back);
		btn_activity_info_save = (Button) findViewById(R.id.btn_activity_info_save);

		gf_activity_info_wait = (GifView) findViewById(R.id.gf_activity_info_wait);
		gf_activity_info_wait.setGifImage(R.drawable.exp_loading);
	}

	/**
	 * 事件初始化
	 * 
	 */
	private void initEvents() {
		// One listener instance serves all five controls and dispatches on the view id.
		ButtonClickListener listener = new ButtonClickListener();
		tv_activity_info_play.setOnClickListener(listener);
		tv_activity_info_contrast.setOnClickListener(listener);
		tv_activity_info_score.setOnClickListener(listener);
		btn_activity_info_back.setOnClickListener(listener);
		btn_activity_info_save.setOnClickListener(listener);
	}

	/** 导航条图片的偏移量 */
	private int offset;
	/** 导航条图片宽度 */
	private int bmpW;

	/**
	 * 指引页面初始化
	 */
	public void initImage() {
		// Cursor width is taken from the decoded image_cursor resource, so it follows the
		// drawable's pixel size.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.image_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor inside the first third of the screen: for screenW 1080 and bmpW 60,
		// offset = (360 - 60) / 2 = 150.
		offset = (screenW / 3 - bmpW) / 2;
		// 设置动画初始位置
		Animation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setFillAfter(true);// true表示图片停在动画结束位置
		animation.setDuration(200);// 设置动画时间为200毫秒
		iv_activity_info_trangle.startAnimation(animation); // 开始动画
	}

	/**
	 * 初始化ViewPager
	 */
	public void initViewPager() {
		fragmentList = new ArrayList<Fragment>();

		Fragment playFragment = new PlayFragment();
		Fragment contrastFragment = new ContrastFragment();
		Fragment scoreFragment = new ScoreFragment();

		fragmentList.add(playFragment);
		fragmentList.add(contrastFragment);
		fragmentList.add(scoreFragment);
		// Page order 0 play, 1 contrast, 2 score must match the indexes used in
		// ButtonClickListener and slideEffect.
		vp_activity_info.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// 设置默认页面
		vp_activity_info.setCurrentItem(0);
		// 设置监听器和图标滑动
		vp_activity_info
				.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** 当前页卡编号 */
	private int currIndex = 0;

	/**
	 * 头部导航条监听类
	 * 
	 */
	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_info_back:
				onBackPressed();
				break;
			case R.id.btn_activity_info_save:
				// Saving shows the interstitial with false, unlike the content-loaded calls that
				// pass true.
				MyAdView.showInsertAD(mInsertController, false);
				// Saves are deduplicated by title: a count above zero only shows the "already
				// saved" toast, otherwise title and href are inserted with the value "0".
				if (mDBDaoUtils.getCountSaveByTitle(GetArrOne
						.getArrOne(strTitle)) <= 0) {
					mDBDaoUtils.insertSave(strTitle, strHref, "0");
					ToastView.toastShow(mContext, "保存成功");
				} else {
					ToastView.toastShow(mContext, "已经保存");
				}
				break;
			case R.id.tv_activity_info_play:
				vp_activity_info.setCurrentItem(0);
				break;
			case R.id.tv_activity_info_contrast:
				vp_activity_info.setCurrentItem(1);
				break;
			case R.id.tv_activity_info_score:
				vp_activity_info.setCurrentItem(2);
				break;
			}
		}
	}

	/**
	 * 头部导航条页面换取监听类
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Width of one tab slot, computed once when the listener is created: with offset 150 and
		 * bmpW 60, one = 360, about a third of the screen.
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
			// Moves from the previous slot to the new one; going from page 0 to 2 with one 360 and
			// offset 150 animates x from 150 to 870.
			Animation animation = new TranslateAnimation(currIndex * one
					+ offset, one * position + offset, 0, 0);
			// currIndex must be updated after the start point is computed, since the start reads
			// the old page.
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			iv_activity_info_trangle.startAnimation(animation);
			slideEffect(currIndex);
		}

	}

	/**
	 * 滑动效果设置
	 * 
	 * @param position 当前页卡编号
	 */
	private void slideEffect(int position) {
		// The selected tab gets light_blue and the other two view_bg; positions outside 0 to 2
		// change nothing.
		switch (position) {
		case 0:
			tv_activity_info_play.setBackgroundColor((mContext.getResources()
					.getColor(R.color.light_blue)));
			tv_activity_info_contrast.setBackgroundColor((mContext
					.getResources().getColor(R.color.view_bg)));
			tv_activity_info_score.setBackgroundColor((mContext.getResources()
					.getColor(R.color.view_bg)));
			break;
		case 1:
			tv_activity_info_play.setBackgroundColor((mContext.getResources()
					.getColor(R.color.view_bg)));
			tv_activity_info_contrast.setBackgroundColor((mContext
					.getResources().getColor(R.color.light_blue)));
			tv_activity_info_score.setBackgroundColor((mContext.getResources()
					.getColor(R.color.view_bg)));
			break;
		case 2:
			tv_activity_info_play.setBackgroundColor((mContext.getResources()
					.getColor(R.color.view_bg)));
			tv_activity_info_contrast.setBackgroundColor((mContext
					.getResources().getColor(R.color.view_bg)));
			tv_activity_info_score.setBackgroundColor((mContext.getResources()
					.getColor(R.color.light_blue)));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 移除插屏
		if (null != mInsertController) {
			// Ad controllers are released before super.onBackPressed finishes the activity.
			mInsertController.destroy();
		}
		// 移除广告
		if (mBannerController != null) {
			mBannerController.onBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The ad SDK gets the first chance at the result; the default handling runs only when it
		// returns false.
		if (!MyAdView.mmuSDK.accountServiceHandleResult(requestCode,
				resultCode, data, this)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking pairs this onResume call with the onPause call below.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
	
}
