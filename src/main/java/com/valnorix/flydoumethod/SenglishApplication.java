/*
 * Application subclass that sets up app-wide services once at process start. It keeps itself in a
 * static field for getInstance, starts the MMU ad SDK, and registers the app's activity classes
 * with the SDK factory. It then installs the crash handler and sets an ad flow-test hook that logs
 * each request, response, report and config event.
 */
package com.valnorix.flydoumethod;

import android.app.Application;

import com.alimama.mobile.sdk.config.ExchangeConstants;
import com.alimama.mobile.sdk.config.MMUSDKFactory;
import com.alimama.mobile.sdk.config.system.MMLog;
import com.alimama.mobile.sdk.lab.AlimmFlowTest;
import com.valnorix.speakenglish.ContentActivity;
import com.valnorix.speakenglish.IndexActivity;
import com.valnorix.speakenglish.InfoActivity;
import com.valnorix.speakenglish.ListActivity;
import com.valnorix.speakenglish.MainActivity;
import com.valnorix.speakenglish.SaveActivity;
import com.valnorix.speakenglish.SearchActivity;
import com.valnorix.speakenglish.SettingActivity;
import com.valnorix.speakenglish.ShowActivity;

import java.util.Arrays;

public class SenglishApplication extends Application{
	
	/**
	 * Set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static SenglishApplication sInstance;

	
	@Override
	public void onCreate() {
		super.onCreate();
		sInstance=this;
		// Turns on the SDK's debug logging, which the flow-test hooks below write through.
		MMLog.DEBUG = true;
		MMUSDKFactory.getMMUSDK().init(this);
		// Each activity class is registered with the SDK factory one by one; a new activity is not
		// covered until it is added here.
		MMUSDKFactory.registerAcvitity(IndexActivity.class);
		MMUSDKFactory.registerAcvitity(ContentActivity.class);
		MMUSDKFactory.registerAcvitity(InfoActivity.class);
		MMUSDKFactory.registerAcvitity(MainActivity.class);
		MMUSDKFactory.registerAcvitity(SettingActivity.class);
		MMUSDKFactory.registerAcvitity(SaveActivity.class);
		MMUSDKFactory.registerAcvitity(ListActivity.class);
		MMUSDKFactory.registerAcvitity(SearchActivity.class);
		MMUSDKFactory.registerAcvitity(ShowActivity.class);
	    CrashHandler crashHandler = CrashHandler.getInstance();
	    crashHandler.init(this);
	    
	    // Each hook only logs its argument, prefixed with ####.
	    ExchangeConstants.alimmFlowTest = new AlimmFlowTest() {
			
			@Override
			public void onResponseDataReady(Object subType) {
				MMLog.i("#### " + subType);
			}
			
			@Override
			public void onRequestDataReady(Object adsMogoRequest) {
				MMLog.i("#### " + adsMogoRequest);
			}
			
			@Override
			public void onReportDataReady(String[] reportUrls) {
				MMLog.i("#### " + Arrays.toString(reportUrls));
				
			}
			
			@Override
			public void onConfigDataReady(Object adsMogoConfigData) {
				MMLog.i("#### " + adsMogoConfigData);
				
			}
		};
	}
	
	public static SenglishApplication getInstance() {  
        return sInstance;  
    }  
}
