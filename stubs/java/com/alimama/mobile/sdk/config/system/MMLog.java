/* Stand-in for the ad SDK's logger: writes to the Android log while DEBUG is on. */
package com.alimama.mobile.sdk.config.system;

import android.util.Log;

public class MMLog {
	public static boolean DEBUG = false;

	public static void i(String message) {
		if (DEBUG) {
			Log.i("MMLog", message);
		}
	}
}
