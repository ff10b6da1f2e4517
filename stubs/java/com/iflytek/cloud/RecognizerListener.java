/* Stand-in for the speech SDK's dictation callback. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume, byte[] data);

	void onEvent(int eventType, int eventArg1, int eventArg2, Bundle obj);
}
