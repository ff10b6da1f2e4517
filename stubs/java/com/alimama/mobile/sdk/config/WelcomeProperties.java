/* Stand-in for the ad SDK's splash slot: it reports that no splash ad came (onWelcomeError). */
package com.alimama.mobile.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

import com.alimama.listener.MMUWelcomeListener;

public class WelcomeProperties extends MmuProperties {
	private final MMUWelcomeListener listener;

	public WelcomeProperties(Activity activity, String slotId, long minTime, long maxTime,
			MMUWelcomeListener listener) {
		this.listener = listener;
	}

	public void setStyle(int style) {
	}

	public void setAnimations(int animations) {
	}

	public void setWelcomeContainer(ViewGroup container) {
	}

	@Override
	public void noAd() {
		listener.onWelcomeError("no ad");
	}
}
