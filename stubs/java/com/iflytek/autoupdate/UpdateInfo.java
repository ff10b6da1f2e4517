/* Stand-in for the update SDK's answer: no update is needed. */
package com.iflytek.autoupdate;

public class UpdateInfo {
	public UpdateType getUpdateType() {
		return UpdateType.NoNeed;
	}
}
