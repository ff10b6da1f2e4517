/*
 * Keeps the speech settings as six strings in the private "speech" preferences file and returns
 * them as a map under the same six keys. save puts all six into one editor and commits them
 * together. getPreferences gives a default for each key that was never saved, so callers can read
 * every key before the first save.
 */
package cn.itcast.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音设置的保存与读取
 */
public class PreferencesService {
	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	public void save(String yuedu, String before, String back, String language, String show, String ilanguage) {
		SharedPreferences.Editor editor = context.getSharedPreferences("speech", Context.MODE_PRIVATE).edit();
		editor.putString("yuedu", yuedu);
		editor.putString("before", before);
		editor.putString("back", back);
		editor.putString("language", language);
		editor.putString("show", show);
		editor.putString("ilanguage", ilanguage);
		editor.commit();
	}

	/**
	 * Before anything is saved: 4 s before speech, 1 s after it, Mandarin (picker index 0) and the
	 * dictation dialog shown.
	 */
	public Map<String, String> getPreferences() {
		// Opens the same "speech" file that save writes, so saved values replace the defaults
		// below.
		SharedPreferences preferences = context.getSharedPreferences("speech", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		params.put("yuedu", preferences.getString("yuedu", ""));
		params.put("before", preferences.getString("before", "4000"));
		params.put("back", preferences.getString("back", "1000"));
		params.put("language", preferences.getString("language", "mandarin"));
		params.put("show", preferences.getString("show", "true"));
		params.put("ilanguage", preferences.getString("ilanguage", "0"));
		return params;
	}
}
