/*
 * Stand-in for the feedback SDK (no feedback service can be reached here): there are never unread
 * replies, and opening the feedback screen is only logged.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
	public static void init(Application application, String appKey) {
	}

	public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
		callback.onSuccess(0);
	}

	public static void openFeedbackActivity() {
		Log.i("FeedbackAPI", "feedback screen opened");
	}
}
