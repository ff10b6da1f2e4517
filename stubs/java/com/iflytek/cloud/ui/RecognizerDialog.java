/*
 * Stand-in for the speech SDK's dictation dialog: a plain dialog that shows while the recognizer
 * stand-in listens, hands its result or error to the dialog listener and then closes.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {
	private final SpeechRecognizer recognizer;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		recognizer = SpeechRecognizer.createRecognizer(context, initListener);
		// Only a text label is shown here, where the SDK's dialog draws its own listening screen.
		TextView label = new TextView(context);
		label.setText("请说话…");
		setContentView(label);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		recognizer.startListening(new RecognizerListener() {
			@Override
			public void onBeginOfSpeech() {
			}

			@Override
			public void onError(SpeechError error) {
				dismiss();
				listener.onError(error);
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				listener.onResult(results, isLast);
				if (isLast) {
					dismiss();
				}
			}

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
			}

			@Override
			public void onEvent(int eventType, int eventArg1, int eventArg2, Bundle obj) {
			}
		});
	}
}
