/*
 * Shows search results for a phrase, either from the local database or fetched from the web, and
 * lets the user start a new search by typing or by speech. onCreate binds the views and ad
 * containers through initData, then starts the banner and insert ads. Results arrive in mHandler
 * as message 1 from GetSearchFromWeb. The handler swaps in the new list and creates or refreshes
 * the SearchAdapter. Each submitted search opens a fresh SearchActivity with "title" and "href"
 * extras, so every result page is its own activity instance.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.InsertController;
import com.ant.liao.GifView;
import com.valnorix.flydouadapter.RecordAdapter;
import com.valnorix.flydouadapter.SearchAdapter;
import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetSearchFromWeb;
import com.valnorix.flydoumethod.InitAssignment;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoumethod.PrintResult;
import com.valnorix.flydoumethod.SetSpeakParam;
import com.valnorix.flydoumethod.ToastView;
import com.valnorix.flydoutips.TipsActivity;
import com.valnorix.flydouview.MyListView;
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

/**
 * 搜索页面
 *
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends Activity {

	/**
	 * Current result rows; mHandler replaces it when fetched data arrives, and the item-click and
	 * refresh code read it.
	 */
	private ArrayList<ContentBeans> list = null;

	private SearchAdapter adapter = null;
	
	private AutoCompleteTextView edt_activity_search;

	private Button btn_activity_search_search;

	private Button btn_activity_search_speak;

	private Button btn_activity_search_back;
	
	private MyListView lv_activity_search;
	
	private RelativeLayout rl_ad;
	
	private GifView gf_activity_search;
	
	private Context mContext = null;

	private DBDaoUtils mDBDaoUtils = null;

	private ArrayList<RecordBeans> listAuto = null;

	private RecordAdapter adapterAuto = null;

	/**
	 * A LinkedHashMap keeps entries in insertion order; PrintResult receives and returns it on
	 * every recognition callback, and the speak button clears it.
	 */
	private HashMap<String, String> mSpeakResults = new LinkedHashMap<String, String>();

	private SpeechRecognizer mIat;// 语音识别对象。

	private RecognizerDialog mIatDialog; // 带UI

	private int ret = 0; // 函数调用返回值

	private String strBack = "";
	private String strBefore = "";
	private String strLanguage = "";
	private String strTitle = "";
	private String strHref = "";
	
	/**
	 * Set from the return value of SetSpeakParam on each speak press; true selects the dialog
	 * recognizer, false the headless one.
	 */
	private boolean isShowDialog;

	private BannerController<?> mBannerController = null;

	private InsertController<?> mInsertController = null;

	private RelativeLayout rl_insert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mContext = this;
		mDBDaoUtils = new DBDaoUtils(mContext);
		// Must run before the banner setup below, because initViews inside it is what assigns
		// rl_ad.
		initData();
		mBannerController = MyAdView.initBannerAd(mContext, rl_ad, mBannerController);
		MyAdView.showBannerAD(mBannerController);
	}

	private void initData() {
		listAuto = new ArrayList<RecordBeans>();
		initViews();
		initEvents();
		// The insert ad is ready before cached results show it below.
		mInsertController = MyAdView.initInsertAd(mContext, rl_insert, mInsertController);
		setAutoData();
		list = new ArrayList<ContentBeans>();
		// Extras are present only when this activity was opened by a search, so a bare launch
		// shows an empty list and the input box.
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			adapter = null;
			strTitle = bun.getString("title");
			strHref = bun.getString("href");
			// Cached rows are stored under "S" plus the title, the same key passed to the adapter
			// and to the web fetch, so all three must stay in step.
			list = mDBDaoUtils.getContentByType(GetArrOne.getArrOne("S" + strTitle));
			if (list != null && list.size() > 0) {
				MyAdView.showInsertAD(mInsertController, true);
				adapter = new SearchAdapter(mContext, list, "S" + strTitle, mDBDaoUtils, mHandler);
				// Only reached when the list is non-empty, so list.get(0) is always valid here.
				lv_activity_search.setSearchAdapter(adapter, list.get(0).strDate);
			}else{
				// With no cached rows, the loading animation is shown and the fetch runs; mHandler
				// hides it again when message 1 arrives.
				gf_activity_search.setVisibility(View.VISIBLE);
				GetSearchFromWeb.getSearchFromWeb(strHref, list, "S" + strTitle, mDBDaoUtils, mHandler);
			}
			edt_activity_search.setText(strTitle);
		}

		lv_activity_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, ListActivity.class);
				// Subtracts one to turn the list view position into a list index, so the row at
				// position 1 opens list.get(0).
				intent.putExtra("title", list.get(position - 1).strTitle);
				intent.putExtra("href", list.get(position - 1).strHref);
				startActivity(intent);
			}
		});
		
		lv_activity_search.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// The refresh fetch runs off the UI thread; onPostExecute then redraws the adapter
				// and ends the pull-to-refresh state on the UI thread.
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {
						GetSearchFromWeb.getSearchFromWebRefresh(strHref, list, "S" + strTitle, mDBDaoUtils, mHandler);
						return null;
					}
					protected void onPostExecute(Void result) {
						// A list that no fetch has filled yet has no adapter.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						lv_activity_search.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		
		// Keeps the soft keyboard hidden when the page opens, even though the search box exists.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initSpeech();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		edt_activity_search = (AutoCompleteTextView) findViewById(R.id.edt_activity_search);
		btn_activity_search_search = (Button) findViewById(R.id.btn_activity_search_search);
		btn_activity_search_speak = (Button) findViewById(R.id.btn_activity_search_speak);
		btn_activity_search_back = (Button) findViewById(R.id.btn_activity_search_back);
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		lv_activity_search = (MyListView) findViewById(R.id.lv_activity_search);
		gf_activity_search = (GifView) findViewById(R.id.gf_activity_search);
		gf_activity_search.setGifImage(R.drawable.exp_loading);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
	}

	/**
	 * 初始化事件监听器
	 */
	private void initEvents() {
		ButtonClickListener listener = new ButtonClickListener();
		btn_activity_search_search.setOnClickListener(listener);
		btn_activity_search_speak.setOnClickListener(listener);
		btn_activity_search_back.setOnClickListener(listener);
	}

	/**
	 * 按钮点击监听器
	 * 
	 */
	private class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_search_search: {// 搜索
				// Trimmed first, so input made only of spaces counts as empty and triggers the
				// toast below.
				strTitle = edt_activity_search.getText().toString().trim();
				if (!TextUtils.isEmpty(strTitle)) {
					try {
						// URL-encodes the phrase into the search address; if encoding throws,
						// strHref keeps its previous value.
						strHref = "http://m.tingclass.net/search/"+ URLEncoder.encode(strTitle, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// A history record is inserted only when none exists for this title, so
					// repeating a search adds no duplicate.
					int iFlag = mDBDaoUtils.getCountRecordByTitle(GetArrOne.getArrOne(strTitle));
					if (iFlag <= 0) {
						mDBDaoUtils.insertRecord(strTitle, strHref);
					}
					// Opens a new instance of this same activity rather than refreshing this one,
					// so each search stacks a page.
					Intent intent = new Intent(mContext, SearchActivity.class);
					intent.putExtra("title", strTitle);
					intent.putExtra("href", strHref);
					startActivity(intent);
				} else {
					ToastView.toastShow(mContext, "抱歉！请输入文字后进行搜索！");
				}
				break;
			}
			case R.id.btn_activity_search_speak: {// 语音
				MyAdView.showInsertAD(mInsertController, true);
				// The input box and the result map are cleared before listening, so earlier
				// results cannot mix into the new text.
				edt_activity_search.setText(null);
				mSpeakResults.clear();
				isShowDialog = SetSpeakParam.setSpeakParam(mContext, isShowDialog, strBack, strBefore, strLanguage, mIat);
				if (isShowDialog) {
					mIatDialog.setListener(mRecognizerDialogListener);
					mIatDialog.show();
					ToastView.toastShow(mContext, getString(R.string.text_begin));
				} else {
					// A return code of zero means listening started; any other value is shown to
					// the user as the error code.
					ret = mIat.startListening(mRecognizerListener);
					if (ret != 0) {
						ToastView.toastShow(mContext, "听写失败,错误码：" + ret);
					} else {
						ToastView.toastShow(mContext, getString(R.string.text_begin));
					}
				}
				break;
			}
			case R.id.btn_activity_search_back: {// 关闭
				finish();
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * 设置自动完成框数据
	 */
	private void setAutoData() {
		listAuto = new ArrayList<RecordBeans>();
		adapterAuto = new RecordAdapter(mContext, listAuto, mDBDaoUtils, edt_activity_search, true);
		edt_activity_search.setAdapter(adapterAuto);
		edt_activity_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If the box is empty on click, a single space is set before InitAssignment is
				// called on it.
				String strAuto = edt_activity_search.getText().toString().trim();
				if (strAuto == null || strAuto.equals("")) {
					edt_activity_search.setText(" ");
					InitAssignment.initAssignment(edt_activity_search);
				}
			}
		});
	}

	/**
	 * 回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with non-null data shows the insert ad; every result is then offered to
		// the ad SDK first.
		if (data != null) {
			if (requestCode == 1) {
				MyAdView.showInsertAD(mInsertController, true);
			}
		}
		// When the SDK reports the result as handled, the super call is skipped.
		if (MyAdView.mmuSDK.accountServiceHandleResult(requestCode,
				resultCode, data, this)) {
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GetSearchFromWeb.MSG_RESULT: {//列表
				// msg.obj must be an ArrayList of ContentBeans; it replaces the field so later
				// item clicks index the new rows.
				list = (ArrayList<ContentBeans>) msg.obj;
				if (gf_activity_search.getVisibility() == View.VISIBLE) {
					gf_activity_search.setVisibility(View.GONE);
				}
				// When GetSearchFromWeb.isWebConnect is false, the user is sent to TipsActivity
				// instead of seeing results.
				if (GetSearchFromWeb.isWebConnect) {
					MyAdView.showInsertAD(mInsertController, true);
					// The adapter is built on the first delivery; later deliveries only notify it
					// of changes. A search with no hits shows no rows and no date.
					if (adapter == null) {
						adapter = new SearchAdapter(mContext, list, "S" + strTitle, mDBDaoUtils, mHandler);
						lv_activity_search.setSearchAdapter(adapter, list.isEmpty() ? "" : list.get(0).strDate);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					Intent intent = new Intent(mContext, TipsActivity.class);
					startActivity(intent);
				}
				break;
			}
			default: {
				break;
			}
			}
			// Requests a garbage collection after every message, whatever its what value.
			System.gc();
			super.handleMessage(msg);
		}
	};

	/**
	 * 听写UI监听器
	 */
	private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Partial results are fed through PrintResult, which writes text into the search box
			// and returns the updated map.
			mSpeakResults = PrintResult.printResult(results, edt_activity_search, mSpeakResults);
		}

		@Override
		public void onError(SpeechError error) {
			ToastView.toastShow(mContext, error.getPlainDescription(true));
		}
	};

	/** 听写监听器。 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			ToastView.toastShow(mContext, "开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			ToastView.toastShow(mContext, error.getPlainDescription(true));
		}

		@Override
		public void onEndOfSpeech() {
			ToastView.toastShow(mContext, "结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			mSpeakResults = PrintResult.printResult(results, edt_activity_search, mSpeakResults);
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
	 * 初始化讯飞语音配置
	 */
	private void initSpeech() {
		// The utility must be created with the app id before the recognizer and dialog below are
		// built.
		SpeechUtility.createUtility(mContext, "appid=" + mContext.getString(R.string.app_id));
		mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
		mIatDialog = new RecognizerDialog(mContext, mInitListener);
	}

	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
		}
	};

	/**
	 * 返回按钮控制
	 */
	@Override
	public void onBackPressed() {
		// Tears down the insert ad and notifies the banner before the default back handling
		// finishes the activity.
		if (mInsertController != null) {
			mInsertController.destroy();
		}
		if (mBannerController != null) {
			mBannerController.onBackPressed();
		}
		super.onBackPressed();
	}

	/**
	 * 销毁
	 */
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
	 * 开始
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	/**
	 * 停止
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}

}
