/* Stand-in for the ad SDK's interstitial controller: with no ad there is nothing to show. */
package com.alimama.mobile.sdk.config;

public class InsertController<T> {
	public void show(boolean now) {
	}

	public void destroy() {
	}
}
