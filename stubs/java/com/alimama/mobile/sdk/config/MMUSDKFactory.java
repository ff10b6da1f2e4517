/* Stand-in for the ad SDK's entry point; see MMUSDK: no ad is served. */
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.MMUSDK;

public class MMUSDKFactory {
	private static final MMUSDK SDK = new MMUSDK();

	public static MMUSDK getMMUSDK() {
		return SDK;
	}

	public static void registerAcvitity(Class<?> activity) {
	}
}
