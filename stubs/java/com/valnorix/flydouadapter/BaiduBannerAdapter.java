/* Stand-in for the custom banner ad adapter registered with the ad SDK; no ad network is reached. */
package com.valnorix.flydouadapter;

public class BaiduBannerAdapter {
}
