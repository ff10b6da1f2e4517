/* Stand-in for the ad SDK's settings; the stand-in sends no requests, so the hook is never called. */
package com.alimama.mobile.sdk.config;

import com.alimama.mobile.sdk.lab.AlimmFlowTest;

public class ExchangeConstants {
	public static AlimmFlowTest alimmFlowTest = null;
}
