/* Stand-in for the ad SDK's interstitial slot: it reports that no interstitial came. */
package com.alimama.mobile.sdk.config;

import android.app.Activity;

import com.alimama.listener.MMUInterstitialListener;

public class InsertProperties extends MmuProperties {
	private MMUInterstitialListener listener;
	private final InsertController<Activity> controller = new InsertController<Activity>();

	/**
	 * The activity and slot id are ignored here; the real SDK loads this slot's ad.
	 */
	public InsertProperties(Activity activity, String slotId) {
	}

	public void setShowMask(boolean mask) {
	}

	public void setCanThrough(boolean through) {
	}

	public void setManualRefresh(boolean manual) {
	}

	public void setMMUInterstitialListener(MMUInterstitialListener listener) {
		this.listener = listener;
	}

	public InsertController<?> getController() {
		return controller;
	}

	@Override
	public void noAd() {
		if (listener != null) {
			listener.onInterstitialFailed();
		}
	}
}
