/* Stand-in for the update SDK's callback. */
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
	void onResult(int error, UpdateInfo result);
}
