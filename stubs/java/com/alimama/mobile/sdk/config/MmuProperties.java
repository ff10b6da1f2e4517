/* Stand-in for the ad SDK's common ad slot settings; see MMUSDK: no ad is served. */
package com.alimama.mobile.sdk.config;

public abstract class MmuProperties {
	public enum ACCT {
		VIEW
	}

	public void setAcct(ACCT acct) {
	}

	public void addCustomAdapter(int key, Class<?> adapter) {
	}

	/** Tells this slot's listener that no ad came. */
	public abstract void noAd();
}
