/*
 * Shows a prompt screen with two buttons: one opens the device's wireless settings and then closes
 * the prompt, the other only closes it. ContentActivity opens this screen when its handler finds
 * no network connection.
 */
package com.valnorix.flydoutips;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valnorix.speakenglish.R;

public class TipsActivity extends Activity{
	private Button button_dialog_restart,button_dialog_set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips);
		
		button_dialog_restart =(Button) findViewById(R.id.button_dialog_restart);
		button_dialog_set =(Button) findViewById(R.id.button_dialog_set);
		
		button_dialog_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SetNetWork();
				// The prompt closes right after starting settings, so coming back from settings
				// lands on the screen beneath it, not on this prompt.
				finish();
				System.gc();
			}
		});
		
		button_dialog_restart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				System.gc();
			}
		});
	}
	
	/**
	 * 设置网络连接
	 */
	private void SetNetWork(){
		// API levels above 10 use the public wireless-settings action; older builds open the
		// settings app's WirelessSettings screen by explicit component with a VIEW action instead.
		if(Build.VERSION.SDK_INT > 10 ){
            Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
        }else{
             Intent intent = new Intent();
             ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
             intent.setComponent(comp);
             intent.setAction("android.intent.action.VIEW");
             startActivity(intent);
        }
	}
}
