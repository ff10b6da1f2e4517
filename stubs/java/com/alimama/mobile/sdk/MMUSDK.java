/*
 * Stand-in for the ad SDK (no ad service can be reached here): it serves no ad. Each attached ad
 * slot is told, on the main thread, that no ad came; the account service handles no result.
 */
package com.alimama.mobile.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alimama.mobile.sdk.config.MmuProperties;

public class MMUSDK {
	public void init(Application application) {
	}

	public void attach(final MmuProperties properties) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				properties.noAd();
			}
		});
	}

	public boolean accountServiceHandleResult(int requestCode, int resultCode, Intent data, Activity activity) {
		return false;
	}
}
