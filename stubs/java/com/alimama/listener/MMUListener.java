/* Stand-in for the ad SDK's banner listener; the stand-in serves no ad. */
package com.alimama.listener;

import android.view.ViewGroup;

public interface MMUListener {
	void onReceiveAd(ViewGroup adView);

	void onRequestAd();

	boolean onCloseAd();

	void onClickAd();

	void onInitFinish();

	void onFailedReceiveAd();
}
