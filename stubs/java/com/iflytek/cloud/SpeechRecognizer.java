/*
 * Stand-in for the speech SDK's recognizer, in place of the microphone and the cloud service: it
 * "hears" the words of the system property speech.heard and hands them to the listener, on the
 * main thread, as the service's JSON dictation result. With nothing to hear it reports an error.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {
	public static final String HEARD = "speech.heard";
	private boolean destroyed = false;

	protected SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		listener.onInit(0);
		return new SpeechRecognizer();
	}

	public void setParameter(String key, String value) {
	}

	public int startListening(final RecognizerListener listener) {
		final String heard = System.getProperty(HEARD, "").trim();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (destroyed) {
					return;
				}
				listener.onBeginOfSpeech();
				if (heard.isEmpty()) {
					listener.onError(new SpeechError(10118, "您好像没有说话哦"));
					return;
				}
				listener.onEndOfSpeech();
				listener.onResult(new RecognizerResult(dictation(heard)), true);
			}
		});
		return 0;
	}

	/** Stops the recognizer for good: what it has not handed over yet is dropped. */
	public boolean destroy() {
		destroyed = true;
		return true;
	}

	private static String dictation(String heard) {
		try {
			JSONArray ws = new JSONArray();
			for (String word : heard.split("\\s+")) {
				JSONObject cw = new JSONObject().put("sc", 0).put("w", ws.length() == 0 ? word : " " + word);
				ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
			}
			return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws)
					.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
