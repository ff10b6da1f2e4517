/* Stand-in for the ad SDK's interstitial listener; the stand-in serves no ad. */
package com.alimama.listener;

public interface MMUInterstitialListener {
	void onShowInterstitialScreen();

	void onInterstitialReadyed();

	void onInterstitialFailed();

	void onInterstitialClickAd();

	void onInterstitialCloseAd(boolean autoclose);

	boolean onInterstitialClickCloseButton();

	void onInitFinish();

	boolean onInterstitialStaleDated();
}
