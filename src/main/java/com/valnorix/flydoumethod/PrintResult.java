package com.valnorix.flydoumethod;

import android.widget.AutoCompleteTextView;

import com.iflytek.cloud.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/*
 * 显示听写结果
 */
public class PrintResult {

	/**
	 * Parses one dictation result of the speech service ({"sn":1,"ws":[{"cw":[{"w":"..."}]}]}),
	 * keeps its text under its sequence number, writes all parts joined in sequence order into the
	 * box with the cursor at the end, and returns the map.
	 */
	public static HashMap<String, String> printResult(RecognizerResult results, AutoCompleteTextView auto,
			HashMap<String, String> map) {
		try {
			JSONObject result = new JSONObject(results.getResultString());
			JSONArray words = result.getJSONArray("ws");
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < words.length(); i++) {
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
			map.put(String.valueOf(result.getInt("sn")), text.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return map;
		}

		TreeMap<Integer, String> ordered = new TreeMap<Integer, String>();
		for (Map.Entry<String, String> part : map.entrySet()) {
			ordered.put(Integer.valueOf(part.getKey()), part.getValue());
		}
		StringBuilder all = new StringBuilder();
		for (String part : ordered.values()) {
			all.append(part);
		}
		auto.setText(all.toString());
		InitAssignment.initAssignment(auto);
		return map;
	}
}
