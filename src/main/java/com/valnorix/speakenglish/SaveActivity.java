/*
 * Lists the user's saved listening records from the database in a ListView with a back button, and
 * puts a banner ad and an insert ad on the screen. onCreate creates the database helper, runs
 * initData (which binds the views and fills the list), and only then sets up the ads, because the
 * ad helpers need the containers that initView looks up. The remaining overrides pass back
 * presses, activity results and resume/pause events on to the ad and analytics libraries.
 */
package com.valnorix.speakenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.InsertController;
import com.valnorix.flydouadapter.SaveAdapter;
import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.MyAdView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的收藏界面
 * */
public class SaveActivity extends Activity {
	private TextView tv_activity_save_title;
	private Button btn_activity_save_back;
	private RelativeLayout rl_ad;
	private ListView lv_activity_save;
	private DBDaoUtils mDBDaoUtils = null;// 数据库操作类的对象
	private Context mContext = null;
	private ArrayList<RecordBeans> list = null;// 视听说记录的类集合
	private BannerController<?> mBannerController = null;
	private InsertController<?> mInsertController = null;
	private RelativeLayout rl_insert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);

		mContext = this;
		mDBDaoUtils = new DBDaoUtils(mContext);
		// initData must run before the ad setup below: it calls initView, which assigns rl_ad and
		// rl_insert, and those would still be null otherwise.
		initData();
		mBannerController = MyAdView.initBannerAd(mContext, rl_ad,
				mBannerController);
		MyAdView.showBannerAD(mBannerController);
		mInsertController = MyAdView.initInsertAd(this, rl_insert,
				mInsertController);
		MyAdView.showInsertAD(mInsertController, true);
	}

	/**
	 * Every view field stays null until this runs, so it has to come before any code that touches
	 * them.
	 */
	private void initView() {
		tv_activity_save_title = (TextView) findViewById(R.id.tv_activity_save_title);
		btn_activity_save_back = (Button) findViewById(R.id.btn_activity_save_back);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		lv_activity_save = (ListView) findViewById(R.id.lv_activity_save);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
	}

	private void initData() {
		initView();

		// This empty list is replaced two lines later by whatever getSaveAll returns, so only that
		// result reaches the adapter.
		list = new ArrayList<RecordBeans>();
		tv_activity_save_title.setText("我保存的听力");

		list = mDBDaoUtils.getSaveAll();
		// The adapter gets the context twice plus this activity's own DBDaoUtils, so it works
		// through the same database helper object.
		SaveAdapter adapter = new SaveAdapter(mContext, list, mContext,
				mDBDaoUtils);
		lv_activity_save.setAdapter(adapter);

		btn_activity_save_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// These ad cleanups run only for the system back key; the on-screen back button calls
		// finish() directly.
		if (mInsertController != null) {
			mInsertController.destroy();
		}
		if (mBannerController != null) {
			mBannerController.onBackPressed();
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the ad SDK's account service consumes the result, default handling is skipped; every
		// other result falls through to the superclass.
		if (MyAdView.mmuSDK.accountServiceHandleResult(requestCode, resultCode,
				data, this)) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library sees each span during which
		// this screen is in the foreground.
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

}
