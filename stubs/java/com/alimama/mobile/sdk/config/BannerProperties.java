/* Stand-in for the ad SDK's banner slot: it reports that no banner came, so the banner hides. */
package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUListener;

public class BannerProperties extends MmuProperties {
	private MMUListener listener;
	private final BannerController<ViewGroup> controller = new BannerController<ViewGroup>();

	public BannerProperties(Activity activity, String slotId, ViewGroup container) {
	}

	public void setStretch(boolean stretch) {
	}

	public void setManualRefresh(boolean manual) {
	}

	public void setMMUListener(MMUListener listener) {
		this.listener = listener;
	}

	public BannerController<?> getController() {
		return controller;
	}

	@Override
	public void noAd() {
		if (listener != null) {
			listener.onFailedReceiveAd();
		}
	}
}
