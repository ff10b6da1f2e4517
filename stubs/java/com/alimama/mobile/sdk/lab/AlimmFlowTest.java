/* Stand-in for the ad SDK's traffic hook; the stand-in sends no requests, so it is never called. */
package com.alimama.mobile.sdk.lab;

public interface AlimmFlowTest {
	void onResponseDataReady(Object subType);

	void onRequestDataReady(Object request);

	void onReportDataReady(String[] reportUrls);

	void onConfigDataReady(Object configData);
}
