/* Stand-in for the ad SDK's splash listener; the stand-in serves no ad. */
package com.alimama.listener;

import com.alimama.config.MMUAdInfo;

public interface MMUWelcomeListener {
	void onWelcomeClickAd();

	void onWelcomeError(String error);

	void onWelcomeRealClickAd();

	void onWelcomeClose();

	void onWelcomeSucceed();

	void onRequestAdSuccess(MMUAdInfo adInfo);
}
