/*
 * Edits the speech settings: a short delay, a long delay, the dialect, and a display switch.
 * Values are loaded from PreferencesService and changed in memory by the pickers and the toggle.
 * They are saved only when the user leaves through the back button or the back key. On leaving,
 * the values are also returned to the caller with result code 1. Delays are stored as millisecond
 * strings but shown as whole seconds from 1 to 10.
 */
package com.valnorix.speakenglish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.itcast.service.PreferencesService;

import com.alimama.mobile.sdk.config.BannerController;
import com.alimama.mobile.sdk.config.InsertController;
import com.valnorix.flydoumethod.MyAdView;
import com.valnorix.flydouview.PickerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设置界面
 *
 */
public class SettingActivity extends Activity {

	private Button btn_activity_setting_back;

	private Button btn_activity_setting_show;

	private PickerView choose_activity_setting_before;

	private PickerView choose_activity_setting_back;

	private PickerView choose_activity_setting_language;

	private RelativeLayout rl_ad;

	private String strBack = "";
	private String strBefore = "";
	private String strLanguage = "";
	private String strYuedu = "";
	private String strShow = "";
	/**
	 * Index of the chosen dialect in listLanguage; it is saved as a string and restores the picker
	 * position on the next open.
	 */
	private int iLanguage = 0;

	private PreferencesService service = null;

	private Context mContext = null;

	private BannerController<?> mBannerController = null;

	private InsertController<?> mInsertController = null;

	private RelativeLayout rl_insert = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		initData();
		mBannerController = MyAdView.initBannerAd(mContext, rl_ad, mBannerController);
		MyAdView.showBannerAD(mBannerController);
		mInsertController = MyAdView.initInsertAd(mContext, rl_insert, mInsertController);
		MyAdView.showInsertAD(mInsertController, true);
	}

	private void initData() {
		initViews();
		initEvents();
		service = new PreferencesService(mContext);
		Map<String, String> params = service.getPreferences();
		List<String> listLanguage = new ArrayList<String>();
		List<String> listBefore = new ArrayList<String>();
		List<String> listBack = new ArrayList<String>();
		// Both delay pickers offer "1" to "10", so picker index i means i+1 seconds.
		for (int i = 1; i <= 10; i++) {
			listBefore.add(i + "");
			listBack.add(i + "");
		}
		listLanguage.add("普通话");
		listLanguage.add("粤语");
		listLanguage.add("河南话");
		listLanguage.add("英语");
		// Every key must be present, since strShow is compared with equals and ilanguage, back and
		// before are parsed with Integer.parseInt.
		strYuedu = params.get("yuedu");
		strBack = params.get("back");
		strBefore = params.get("before");
		strLanguage = params.get("language");
		strShow = params.get("show");
		iLanguage = Integer.parseInt(params.get("ilanguage"));
		if (strShow.equals("true")) {
			btn_activity_setting_show.setBackgroundResource(R.drawable.image_open);
		} else {
			btn_activity_setting_show.setBackgroundResource(R.drawable.image_close);
		}
		choose_activity_setting_language.setData(listLanguage, iLanguage);
		// 毫秒值换算为选择器下标
		int iBack = (Integer.parseInt(strBack) / 1000) - 1;
		// Converts milliseconds to a picker index, e.g. "3000" gives 3000/1000-1 = 2, which
		// selects "3"; values under 1000 are clamped to index 0.
		if (iBack < 0) {
			iBack = 0;
		}
		int iBefore = (Integer.parseInt(strBefore) / 1000) - 1;
		if (iBefore < 0) {
			iBefore = 0;
		}
		choose_activity_setting_back.setData(listBack, iBack);
		choose_activity_setting_before.setData(listBefore, iBefore);
		choose_activity_setting_back.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Appends three zeros to turn seconds into milliseconds, e.g. selecting "5" stores
				// "5000".
				strBack = text + "000";
			}
		});
		choose_activity_setting_before.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				strBefore = text + "000";
			}
		});
		// The label order in listLanguage must match the indexes set in chooseLanguage, or a saved
		// iLanguage would restore the wrong label.
		choose_activity_setting_language.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				chooseLanguage(text);
			}
		});
	}

	private void initViews() {
		rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
		btn_activity_setting_back = (Button) findViewById(R.id.btn_activity_setting_back);
		btn_activity_setting_show = (Button) findViewById(R.id.btn_activity_setting_show);
		choose_activity_setting_before = (PickerView) findViewById(R.id.choose_activity_setting_before);
		choose_activity_setting_back = (PickerView) findViewById(R.id.choose_activity_setting_back);
		choose_activity_setting_language = (PickerView) findViewById(R.id.choose_activity_setting_language);
		rl_insert = (RelativeLayout) findViewById(R.id.rl_insert);
	}

	private void initEvents() {
		ButtonClickListener listener = new ButtonClickListener();
		btn_activity_setting_back.setOnClickListener(listener);
		btn_activity_setting_show.setOnClickListener(listener);
	}

	private class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_activity_setting_back: {
				// Saves all six values, then returns the delay, dialect and show values to the
				// caller; yuedu and ilanguage are saved but not returned.
				service.save(strYuedu, strBefore, strBack, strLanguage, strShow, iLanguage + "");
				Intent intentAuto = new Intent(mContext, MainActivity.class);
				intentAuto.putExtra("before", strBefore);
				intentAuto.putExtra("back", strBack);
				intentAuto.putExtra("language", strLanguage);
				intentAuto.putExtra("show", strShow);
				setResult(1, intentAuto);
				onBackPressed();
				break;
			}
			// Flips the "true"/"false" string and swaps the button image to match; nothing is
			// saved until the activity is left.
			case R.id.btn_activity_setting_show: {
				if (strShow.equals("true")) {
					strShow = "false";
					btn_activity_setting_show.setBackgroundResource(R.drawable.image_close);
				} else {
					strShow = "true";
					btn_activity_setting_show.setBackgroundResource(R.drawable.image_open);
				}
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	/**
	 * Maps a display label to its stored code and picker index; any unknown label falls back to
	 * mandarin at index 0.
	 */
	private void chooseLanguage(String language) {
		switch (language) {
		case "普通话": {
			strLanguage = "mandarin";
			iLanguage = 0;
			break;
		}
		case "粤语": {
			strLanguage = "cantonese";
			iLanguage = 1;
			break;
		}
		case "河南话": {
			strLanguage = "henanese";
			iLanguage = 2;
			break;
		}
		case "英语": {
			strLanguage = "en_us";
			iLanguage = 3;
			break;
		}
		default: {
			strLanguage = "mandarin";
			iLanguage = 0;
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the back-button save and result steps, so the two exits must be kept identical.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			service.save(strYuedu, strBefore, strBack, strLanguage, strShow, iLanguage + "");
			Intent intentAuto = new Intent(mContext, MainActivity.class);
			intentAuto.putExtra("before", strBefore);
			intentAuto.putExtra("back", strBack);
			intentAuto.putExtra("language", strLanguage);
			intentAuto.putExtra("show", strShow);
			setResult(1, intentAuto);
			// onBackPressed releases the ads, then finishes.
			onBackPressed();
		}
		// Returns false for every key, including back after finishing.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Releases the insert ad and passes the back press to the banner before the default
		// handling.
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
		// Results the ad SDK reports as handled are not passed on to the superclass.
		if (MyAdView.mmuSDK.accountServiceHandleResult(requestCode,
				resultCode, data, this)) {
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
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
