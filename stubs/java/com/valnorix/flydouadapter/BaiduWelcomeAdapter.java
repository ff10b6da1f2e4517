/* Stand-in for the custom welcome ad adapter registered with the ad SDK; no ad network is reached. */
package com.valnorix.flydouadapter;

public class BaiduWelcomeAdapter {
}
