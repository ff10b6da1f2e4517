/* Stand-in for the ad SDK's banner controller: with no ad there is nothing to show. */
package com.alimama.mobile.sdk.config;

public class BannerController<T> {
	public void show() {
	}

	public void onBackPressed() {
	}
}
