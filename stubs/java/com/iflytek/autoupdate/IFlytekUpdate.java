/* Stand-in for the update SDK (no update service can be reached here): there is never an update. */
package com.iflytek.autoupdate;

import android.content.Context;

public class IFlytekUpdate {
	private static final IFlytekUpdate INSTANCE = new IFlytekUpdate();

	public static IFlytekUpdate getInstance(Context context) {
		return INSTANCE;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setParameter(String key, String value) {
	}

	public void autoUpdate(Context context, IFlytekUpdateListener listener) {
		if (listener != null) {
			listener.onResult(0, new UpdateInfo());
		}
	}

	public void showUpdateInfo(Context context, UpdateInfo info) {
	}
}
