/* Stand-in for the ad SDK's ad description; the stand-in serves no ad, so none is ever filled. */
package com.alimama.config;

public class MMUAdInfo {
}
