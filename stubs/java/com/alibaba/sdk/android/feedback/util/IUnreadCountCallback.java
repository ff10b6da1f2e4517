/* Stand-in for the feedback SDK's unread-count callback. */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
	void onSuccess(int unreadCount);

	void onError(int errorCode, String errorMessage);
}
