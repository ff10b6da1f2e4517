/*
 * Shows the article list for one category, chosen by the title and link in the starting intent.
 * Rows are read from the local database first, keyed by "C" plus the title. When nothing is
 * stored, a loading animation shows and GetContentFromWeb fetches the list, which comes back
 * through mHandler as message 1 to build or refresh the adapter. The menu button opens a popup of
 * sibling categories, and picking one reruns the same local-then-web load in place;
 * pull-to-refresh fetches more in the background, and tapping a row opens InfoActivity.
 */
package com.valnorix.speakenglish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.InsertController;
import com.ant.liao.GifView;
import com.valnorix.flydouadapter.ContentAdapter;
import com.valnorix.flydouadapter.MainAdapter;
import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudata.MenuData;
import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;
import com.valnorix.flydoumethod.GetContentFromWeb;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydoutips.TipsActivity;
import com.valnorix.flydouview.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *  文章列表
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ContentActivity extends Activity{
	private Context mContext = null;
	private ArrayList<ContentBeans> list = null;
	private ArrayList<RecordBeans> listChoose = null;
	private Button btn_activity_content_back,btn_activity_content_more;
	private TextView tv_activity_content_title;
	private GifView gf_activity_content;
	private DBDaoUtils mDBDaoUtils = null;
	private MyListView lv_activity_content;
	private ContentAdapter adapter = null;
	private PopupWindow pw = null;
	private View view = null;
	private ListView lv_activity_choose;
	// Category code from the intent: 1, 2 or 3 select which MenuData list the popup shows; any
	// other value leaves the popup list empty.
	private int iChoose = 0;
	// Current category; both are rewritten when a popup entry is picked, and loads, refreshes and
	// row taps all read them.
	private String strTitle="",strHref="";
	private BannerController<?> mBannerController = null;
	private InsertController<?> mInsertController = null;
	private RelativeLayout rl_ad;
	private RelativeLayout rl_insert = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);
		mContext = this;
		mDBDaoUtils = new DBDaoUtils(mContext);
		initData();
		
		//广告模块
		mBannerController = MyAdView.initBannerAd(mContext, rl_ad,mBannerController);
		MyAdView.showBannerAD(mBannerController);
	}
	
	
	/**
	 * 加载布局
	 */
	private void initViews(){
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
		btn_activity_content_back = (Button) findViewById(R.id.btn_activity_content_back);
		btn_activity_content_more = (Button) findViewById(R.id.btn_activity_content_more);
		tv_activity_content_title = (TextView) findViewById(R.id.tv_activity_content_title);
		lv_activity_content = (MyListView) findViewById(R.id.lv_activity_content);
		gf_activity_content = (GifView)findViewById(R.id.gf_activity_content);
		gf_activity_content.setGifImage(R.drawable.exp_loading);
	}
	
	/**
	 * 逻辑
	 */
	private void initData(){
		initViews();
		// The insert ad is ready before stored rows show it below.
		mInsertController = MyAdView.initInsertAd(mContext, rl_insert,mInsertController);
		list = new ArrayList<ContentBeans>();
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			
			adapter = null;
			strTitle = bun.getString("title");
			strHref = bun.getString("href");
			iChoose = bun.getInt("choose");
			
			//先从本地获取列表
			list = mDBDaoUtils.getContentByType(GetArrOne.getArrOne("C"+strTitle));
			if(list!=null && list.size()>0){
				MyAdView.showInsertAD(mInsertController,true);
				adapter = new ContentAdapter(mContext, list,"C"+strTitle,mDBDaoUtils,mHandler,false);
				// The adapter is installed together with the first item's date, so this branch
				// needs at least one row, which the size check above guarantees.
				lv_activity_content.setContentAdapter(adapter,list.get(0).strDate);
			}else{
				gf_activity_content.setVisibility(View.VISIBLE);
				// The fetch is handed the list, the type key and mHandler; its result arrives as
				// message 1, which hides the loading animation and builds the adapter.
				GetContentFromWeb.getContentFromWeb(strHref,list,"C"+strTitle,mDBDaoUtils,mHandler);
			}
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
				showWindowType(v,iChoose);
			}
		});
		
		lv_activity_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//position-1的原因是列表头部是加上去的
				int num = position-1;
				//传值
				Intent intent = new Intent(mContext, InfoActivity.class);
				// For example, tapping the first article row gives position 1 and reads list index
				// 0, since the header holds position 0.
				intent.putExtra("title", list.get(num).strTitle);
				intent.putExtra("href", list.get(num).strHref);
				// InfoActivity gets the same type key used for the database lookup, plus the row
				// index.
				intent.putExtra("type", "C"+strTitle);
				intent.putExtra("num", num);
				startActivity(intent);
			}
			
		});
		
		lv_activity_content.setonRefreshListener(new MyListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// 异步加载数据
				 new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						//底部刷新
						GetContentFromWeb.getContentFromWebRefresh(strHref, list,"C"+strTitle,mDBDaoUtils,mHandler);
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						
						// onPostExecute runs on the main thread, so the adapter is notified and
						// the refresh header reset only after the background fetch has returned;
						// a list that no fetch has filled yet has no adapter.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						lv_activity_content.onRefreshComplete();
					}
				}.execute(new Void[] { null, null, null });

			}
			
		});
	}
	
	// Created at construction, before onCreate, so it already exists when initData passes it to
	// the adapter and the fetcher. Only message 1 is handled; other codes just reach the
	// garbage-collection request and the default handling.
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		  switch (msg.what) {
		  case GetContentFromWeb.MSG_RESULT:
			  // The delivered list replaces the field, so later row taps and refreshes read the
			  // fetched data.
			  list = (ArrayList<ContentBeans>) msg.obj;
			  
				if(gf_activity_content.getVisibility() == View.VISIBLE){
					gf_activity_content.setVisibility(View.GONE);
				}
				
				// With no connection the prompt activity opens, and the break skips the ad and the
				// adapter update for this message.
				if(GetContentFromWeb.isWebConnect == false){
					Intent intent = new Intent(mContext, TipsActivity.class);
					startActivity(intent);
					break;
				}
			  /*
			   * 显示插屏广告
			   */
			  MyAdView.showInsertAD(mInsertController,true);
			  
			  // A null adapter means nothing has been shown yet for the current category, either
			  // on a first web load or after a popup choice reset it, so one is built; otherwise
			  // the existing one is notified.
			  if(adapter == null){
				  adapter = new ContentAdapter(mContext, list,"C"+strTitle,mDBDaoUtils,mHandler,false);
				  lv_activity_content.setContentAdapter(adapter,list.get(0).strDate);
			  }else{
				  adapter.notifyDataSetChanged();
			  }
		   break;
		  default:
			break;
		}
		 System.gc();
		 
		 super.handleMessage(msg);
		}
	};
	
	
	// 显示PopuWindow
	private void showWindowType(View parent,int choose) {// parent即Button
		// The popup's content view and menu list are built only on the first call; iChoose is set
		// only in initData, so later calls reuse them.
		if(pw == null){
			listChoose = new ArrayList<RecordBeans>();
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.activity_choose, null);
			lv_activity_choose =(ListView) view.findViewById(R.id.lv_activity_choose);

			switch (choose) {
			case 1:
				listChoose = MenuData.getChuJi();
				break;
			case 2:
				listChoose = MenuData.getZhongJi();
				break;
			case 3:
				listChoose = MenuData.getGaoJi();
				break;
			}
			
			MainAdapter adapterChoose = new MainAdapter(mContext, listChoose,true);
			lv_activity_choose.setAdapter(adapterChoose);
		}
		//这里，面板被强制为宽度填充，高度自适应
		pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可触发的属性
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// focusable popup.
		pw.setBackgroundDrawable(new BitmapDrawable());

		// 参数说明 anchor:表示将PopWindow定位在哪个View旁边
		// xoff ，yoff：表示在前面经过计算得出的x坐标和y坐标要额外添加的偏移量
		// 将window视窗显示在控件的下面，可以设置坐标
		pw.showAsDropDown(parent, 0, 0);
		
		lv_activity_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
					// Picking a category repeats initData's load: update title and link, drop the
					// adapter so mHandler builds a fresh one, try the database, then fall back to
					// the web.
					strTitle = listChoose.get(position).strTitle;
					strHref = listChoose.get(position).strHref;
					list.clear();
						
					adapter = null;
					//先从本地获取列表
					list = mDBDaoUtils.getContentByType(GetArrOne.getArrOne("C"+strTitle));
					if(list!=null && list.size()>0){
						adapter = new ContentAdapter(mContext, list,"C"+strTitle,mDBDaoUtils,mHandler,false);
						lv_activity_content.setContentAdapter(adapter,list.get(0).strDate);
					}else{
						gf_activity_content.setVisibility(View.VISIBLE);
						GetContentFromWeb.getContentFromWeb(strHref,list,"C"+strTitle,mDBDaoUtils,mHandler);
					}
					tv_activity_content_title.setText(strTitle);
					if(pw!=null)
						pw.dismiss();
			}
			
		});
		

		
	}
	
	/**
	 * 资源回收
	 */
	@Override
	public void onBackPressed() {
		// Ad controllers are released on back before the activity finishes; each is checked
		// because setup may have left it null.
		if (mInsertController != null) {
			mInsertController.destroy();
		}
		if(mBannerController != null){
			mBannerController.onBackPressed();
		}

		super.onBackPressed();
	}
	
	// Results go to the shared ad SDK instance first; only the ones it does not handle reach the
	// default implementation.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			/*
			 * 使用账号sdk方式，此方法必须
			 */
		   if (!MyAdView.mmuSDK.accountServiceHandleResult(requestCode, resultCode, data, this)) {
			    super.onActivityResult(requestCode, resultCode, data);
		   }
		}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	  }
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
	}
}
