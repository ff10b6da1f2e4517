/*
 * Shows one article: the title, link, number and type come from the launching Intent, and the
 * local database is checked by the link. If the article is stored, its rows are loaded and the
 * first row picks an audio fragment or a web fragment. Otherwise a loading GIF is shown and
 * GetShowFromWeb fetches the data, which comes back through mHandler with what equal to 1. Both
 * paths end with a fragment placed in rl_activity_show_content. Banner and insert ads are set up
 * after initData, and the save button stores the article as a favourite.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.InsertController;
import com.ant.liao.GifView;
import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetShowFromWeb;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoutips.TipsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/*
 * 文章详情列表页
 * */
@SuppressLint({ "HandlerLeak", "NewApi" }) public class ShowActivity extends Activity {
	private Button btn_activity_show_back, btn_activity_show_save; // 返回按钮，收藏按钮
	private RelativeLayout rl_ad;
	private TextView tv_activity_show_title; // 标题
	private GifView gf_activity_show; // 动画效果
	private Context mContext = null;
	private DBDaoUtils mDBDaoUtils = null; // 数据库
	private String strTitle = "", strHref = "", strType = ""; // 标题，链接，类型
	// Never changed here; only forwarded to ShowFragment as "num".
	private int iNum = 0;
	// Replaced outright by the database rows or by the handler's message object; the fragments
	// only ever read element 0.
	private ArrayList<InfoBeans> list = null; // 数据列表
	private FragmentManager mFragmentManager = null;
	private FragmentTransaction transaction = null;
	private BannerController<?> mBannerController = null; // 广告引用
	private InsertController<?> mInsertController = null;
	private RelativeLayout rl_insert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		mContext = this;
		mDBDaoUtils = new DBDaoUtils(mContext);
		// Runs before the banner setup so that initViews has already found rl_ad when it is handed
		// to MyAdView.
		initData();
		mBannerController = MyAdView.initBannerAd(mContext, rl_ad,
				mBannerController);
		MyAdView.showBannerAD(mBannerController);
	}

	private void initData() {
		// Views must be found first, since initEvents and the rest of this method use them.
		initViews();
		initEvents();
		// The insert ad is ready before a stored article shows it below.
		mInsertController = MyAdView.initInsertAd(mContext, rl_insert,
				mInsertController);
		list = new ArrayList<InfoBeans>();
		Bundle bun = getIntent().getExtras();
		// Without extras the fields keep their defaults: empty strings and a num of 0.
		if (bun != null) {
			strTitle = bun.getString("title");
			strHref = bun.getString("href");
			iNum = bun.getInt("num");
			strType = bun.getString("type");
		}
		// A count of 0 or less means nothing is stored for this link, so the network path is
		// taken.
		if (mDBDaoUtils
				.getCountInfoByHref(GetArrOne.getArrOne(strHref)) <= 0) { // 先去查看本地数据库有无该文章内容
			gf_activity_show.setVisibility(View.VISIBLE);
			// The fetch reports back through mHandler, which swaps in its own list and removes the
			// loading GIF.
			GetShowFromWeb.getShowFromWeb(strHref, list, strTitle, mDBDaoUtils,
					mHandler);
		} else { // 如果有，直接加载显示即可,不用走网络，节约时间与流量
			MyAdView.showInsertAD(mInsertController, true);
			list = mDBDaoUtils.getInfoByHref(GetArrOne.getArrOne(strHref));
			// Reading element 0 relies on the count check above having found at least one row. An
			// iScore of 1 selects the audio fragment; any other value selects the web page.
			int iScore = list.get(0).iScore;
			if (iScore == 1)
				setDefaultFragment();
			else
				setWebFragment();
		}
		tv_activity_show_title.setText(strTitle); // 标题
	}

	private void initEvents() {
		ButtonClickListener listener = new ButtonClickListener();
		btn_activity_show_back.setOnClickListener(listener);
		btn_activity_show_save.setOnClickListener(listener);
	}

	private void initViews() {
		btn_activity_show_back = (Button) findViewById(R.id.btn_activity_show_back);
		btn_activity_show_save = (Button) findViewById(R.id.btn_activity_show_save);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		tv_activity_show_title = (TextView) findViewById(R.id.tv_activity_show_title);
		gf_activity_show = (GifView) findViewById(R.id.gf_activity_show);
		gf_activity_show.setGifImage(R.drawable.exp_loading);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
	}

	// Created in a field initializer, so it is bound to the thread that builds the activity, and
	// the fragment transactions run there.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetShowFromWeb.MSG_RESULT: // 成功从web获取数据
				list = (ArrayList<InfoBeans>) msg.obj;
				if (gf_activity_show.getVisibility() == View.VISIBLE)
					gf_activity_show.setVisibility(View.GONE);
				// isWebConnect is a static flag on GetShowFromWeb. When it is false, TipsActivity
				// opens and no content fragment is added, though the loader is already hidden.
				if (!GetShowFromWeb.isWebConnect) { // 没有连接上网络
					Intent intent = new Intent(mContext, TipsActivity.class);
					startActivity(intent);
				} else {
					MyAdView.showInsertAD(mInsertController, true);
					// Fresh data is routed by whether strVoice is empty, while cached data is
					// routed by iScore.
					if (!TextUtils.isEmpty(list.get(0).strVoice)) { // 有音频，播放音乐
						setDefaultFragment();
					} else { // 仅有链接，加载web
						setWebFragment();
					}
				}
				break;
			}
			System.gc();
			super.handleMessage(msg);
		};
	};

	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_show_back: // 返回按钮
				onBackPressed();
				break;
			case R.id.btn_activity_show_save: // 收藏
				// Duplicates are caught by the transformed title, not the link, so two links with
				// the same title share one favourite.
				if (mDBDaoUtils.getCountSaveByTitle(GetArrOne
						.getArrOne(strTitle)) <= 0) { // 保存到我的收藏
					mDBDaoUtils.insertSave(strTitle, strHref, "1");
					ToastView.toastShow(mContext, "保存成功");
				} else { // 弹出已经保存
					ToastView.toastShow(mContext, "已经保存");
				}
				break;
			}
		}

	}

	/**
	 * 显示音频页面
	 */
	private void setDefaultFragment() {
		// replace swaps out any fragment already in rl_activity_show_content, so only one content
		// fragment is shown at a time.
		mFragmentManager = getFragmentManager();
		transaction = mFragmentManager.beginTransaction();
		ShowFragment mShowFragment = new ShowFragment();
		Bundle bun = new Bundle();
		// Only the first list element is used, together with the type and num from the Intent.
		bun.putString("content", list.get(0).strContent);
		bun.putString("lrc", list.get(0).strLrc);
		bun.putString("voice", list.get(0).strVoice);
		bun.putString("type", strType);
		bun.putInt("num", iNum);
		mShowFragment.setArguments(bun);
		transaction.replace(R.id.rl_activity_show_content, mShowFragment);
		// The fetch may answer after the user has left the screen.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 直接显示网页
	 */
	private void setWebFragment() {
		mFragmentManager = getFragmentManager();
		transaction = mFragmentManager.beginTransaction();
		WebFragment mWebFragment = new WebFragment();
		Bundle bun = new Bundle();
		// The web fragment gets only the link and loads the page itself.
		bun.putString("href", strHref);
		mWebFragment.setArguments(bun);
		transaction.replace(R.id.rl_activity_show_content, mWebFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Ad resources are released before super.onBackPressed finishes the activity.
		if (mInsertController != null)
			mInsertController.destroy();
		if (mBannerController != null)
			mBannerController.onBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 添加accountService回调
		if (MyAdView.mmuSDK.accountServiceHandleResult(requestCode,
				resultCode, data, this)) {
		} else {
			// Reached only when the ad SDK does not handle the result itself.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void onResume() {
		super.onResume();
		// Paired with the onPause call below so analytics can track the page's visible time.
		MobclickAgent.onResume(mContext);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
}
