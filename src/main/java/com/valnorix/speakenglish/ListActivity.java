/*
 * Lists the entries of one category in a pull-to-refresh MyListView, stored in the database under
 * the key "L" followed by the title. initData reads title and href from the launch extras, shows
 * stored entries at once, or shows a loading animation and starts GetListFromWeb, whose reply
 * comes to mHandler as a what-1 message carrying the list. Rows open ShowActivity, the more button
 * shares title and href, and a pull to refresh re-fetches in an AsyncTask and then redraws. Ad
 * controllers are made in onCreate and released on back press.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.InsertController;
import com.ant.liao.GifView;
import com.valnorix.flydouadapter.ContentAdapter;
import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetListFromWeb;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoutips.TipsActivity;
import com.valnorix.flydouview.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 内容页
 * 
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ListActivity extends Activity {

	/** 返回按钮 */
	private Button btn_activity_content_back = null;
	/** 分享按钮 */
	private Button btn_activity_content_more = null;
	/** 标题 */
	private TextView tv_activity_content_title = null;
	/** 内容的ListView，重写了ListView，增加了刷新功能*/
	private MyListView lv_activity_content = null;
	/** GifView 刷新控件，显示刷新得到状态 */
	private GifView gf_activity_content = null;
	/** 数据集 */
	private ArrayList<ContentBeans> list = null;
	/** 上下文对象 */
	private Context mContext = null;
	/** 数据库操作对象 */
	private DBDaoUtils mDBDaoUtils = null;
	/** ListView的Adapter */
	private ContentAdapter adapter = null;
	/** 标题 */
	private String strTitle = "";
	/** 连接地址 */
	private String strHref = "";
	/** 广告 */
	private BannerController<?> mBannerController = null;
	/** 插屏 */
	private InsertController<?> mInsertController = null;
	/** BANNER */
	private RelativeLayout rl_ad, rl_insert = null;
	/** Handler处理数据 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) { // handle message
			switch (msg.what) {
			case GetListFromWeb.MSG_RESULT:
				// 得到数据
				list = (ArrayList<ContentBeans>) msg.obj;
				if (gf_activity_content.getVisibility() == View.VISIBLE) {
					gf_activity_content.setVisibility(View.GONE);
				}
				// Connectivity is read from the static GetListFromWeb.isWebConnect flag, not from
				// the message.
				if (!GetListFromWeb.isWebConnect) {
					Intent intent = new Intent(mContext, TipsActivity.class);
					startActivity(intent);
				} else {
					MyAdView.showInsertAD(mInsertController, true);
					// The adapter is built only once; later messages just notify it of changes.
					if (adapter == null) {
						adapter = new ContentAdapter(mContext, list, "L"
								+ strTitle, mDBDaoUtils, mHandler, true);
						// The first entry's date is passed on, so the list must hold at least one
						// entry here.
						lv_activity_content.setContentAdapter(adapter,
								list.get(0).strDate);
					} else {
						adapter.notifyDataSetChanged();
					}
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
		setContentView(R.layout.activity_content);
		mContext = this;
		// The database helper must exist before initData, which queries it.
		mDBDaoUtils = new DBDaoUtils(mContext);
		initData();
		// 百川联盟广告
		mBannerController = MyAdView.initBannerAd(mContext, rl_ad,
				mBannerController);
		MyAdView.showBannerAD(mBannerController);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
		btn_activity_content_back = (Button) findViewById(R.id.btn_activity_content_back);
		btn_activity_content_more = (Button) findViewById(R.id.btn_activity_content_more);
		tv_activity_content_title = (TextView) findViewById(R.id.tv_activity_content_title);
		lv_activity_content = (MyListView) findViewById(R.id.lv_activity_content);
		gf_activity_content = (GifView) findViewById(R.id.gf_activity_content);
		gf_activity_content.setGifImage(R.drawable.exp_loading);
		// View.setBackground needs API 16, which the TargetApi annotation on the class covers.
		btn_activity_content_more.setBackground(getResources().getDrawable(
				R.drawable.btn_share));
	}

	/**
	 * 数据初始化
	 * 
	 */
	private void initData() {
		// Views are found first because every later step in this method uses them.
		initViews();
		// The insert ad is ready before stored rows show it below.
		mInsertController = MyAdView.initInsertAd(mContext, rl_insert,
				mInsertController);
		list = new ArrayList<ContentBeans>();
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			// Resetting the adapter lets the handler build a fresh one when the fetched data
			// arrives.
			adapter = null;
			strTitle = bun.getString("title");
			strHref = bun.getString("href");
			// Stored rows are looked up by the "L" plus title key passed through
			// GetArrOne.getArrOne.
			list = mDBDaoUtils.getContentByType(GetArrOne.getArrOne("L"
					+ strTitle));
			// 判断数据库中有没有数据
			if (list != null && list.size() > 0) {
				MyAdView.showInsertAD(mInsertController, true);
				adapter = new ContentAdapter(mContext, list, "L" + strTitle,
						mDBDaoUtils, mHandler, true);
				lv_activity_content.setContentAdapter(adapter,
						list.get(0).strDate);
			} else {
				// 没有数据 则从网上获取
				gf_activity_content.setVisibility(View.VISIBLE);
				// The list from the database, empty or null, is handed to the fetch along with the
				// key and mHandler for the reply.
				GetListFromWeb.getListFromWeb(strHref, list, "L" + strTitle,
						mDBDaoUtils, mHandler);
			}
			// The title is shown only when extras were present.
			tv_activity_content_title.setText(strTitle);
		}
		btn_activity_content_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_activity_content_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs a title; an empty or null one only shows a toast.
				if (TextUtils.isEmpty(strTitle)) {
					ToastView.toastShow(mContext, "没有需要分享的内容");
				} else {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "美文赏析—示例工作室—QQ：12345678");
					intent.putExtra(Intent.EXTRA_TEXT, "听力课堂—名称："
							+ strTitle + "\n听力课堂：" + strHref);
					// The chooser is started in a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "分享"));
				}
			}
		});

		// listview中item事件处理
		lv_activity_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are shifted by one before indexing: tapping row 1 opens list entry 0, and
				// that index is also sent as "num".
				int num = position - 1;
				Intent intent = new Intent(mContext, ShowActivity.class);
				intent.putExtra("title", list.get(num).strTitle);
				intent.putExtra("href", list.get(num).strHref);
				intent.putExtra("type", "L" + strTitle);
				intent.putExtra("num", num);
				startActivity(intent);
			}
		});

		// 刷新处理
		lv_activity_content.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh fetch runs on a background thread so the UI thread stays free.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						GetListFromWeb.getListFromWebRefresh(strHref, list,
								"L" + strTitle, mDBDaoUtils, mHandler);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// onPostExecute runs on the UI thread, so the adapter update and the end
						// of the refresh state happen there; a list that no fetch has filled yet
						// has no adapter.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						lv_activity_content.onRefreshComplete();
					}

				}.execute(null, null, null);
			}

		});

	}

	@Override
	public void onBackPressed() {
		// 移除插屏
		if (null != mInsertController) {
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
