/* Stand-in for the update SDK's update kinds; the stand-in only ever answers that none is needed. */
package com.iflytek.autoupdate;

public enum UpdateType {
	NoNeed
}
