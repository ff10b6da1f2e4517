/*
 * Robolectric tests for three speech helpers: PrintResult joining dictation parts,
 * PreferencesService defaults and saves, and SetSpeakParam setting recognizer parameters. part
 * builds a result string in the shape PrintResult reads. Recorder catches the parameters in place
 * of the speech service.
 */
package com.valnorix.flydoumethod;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.AutoCompleteTextView;

import cn.itcast.service.PreferencesService;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpeechRulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each word becomes one "ws" entry with a single "cw" candidate, so the words are joined
	 * exactly as given, spaces included.
	 */
	private static RecognizerResult part(int sn, String... words) {
		StringBuilder ws = new StringBuilder();
		for (String word : words) {
			ws.append(ws.length() == 0 ? "" : ",").append("{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":\"").append(word)
					.append("\"}]}");
		}
		return new RecognizerResult("{\"sn\":" + sn + ",\"ls\":false,\"bg\":0,\"ed\":0,\"ws\":[" + ws + "]}");
	}

	@Test
	public void dictationPartsAreJoinedBySequenceNumber() {
		AutoCompleteTextView box = new AutoCompleteTextView(app);
		HashMap<String, String> parts = new LinkedHashMap<String, String>();
		// Part 2 arrives first, yet the text comes out in sequence order.
		parts = PrintResult.printResult(part(2, " to", " you"), box, parts);
		parts = PrintResult.printResult(part(1, "Nice", " meet"), box, parts);
		assertEquals("Nice meet to you", box.getText().toString());
		assertEquals(box.length(), box.getSelectionStart());
		// Keys are sorted as numbers, so "10" follows "2"; sorted as strings, it would come first.
		parts = PrintResult.printResult(part(10, "."), box, parts);
		assertEquals("Nice meet to you.", box.getText().toString());
		assertEquals(3, parts.size());
		// A result that is not JSON leaves both the box and the map as they were.
		PrintResult.printResult(new RecognizerResult("not json"), box, parts);
		assertEquals("Nice meet to you.", box.getText().toString());
	}

	@Test
	public void preferencesHaveUsableDefaultsUntilSaved() {
		Map<String, String> defaults = new PreferencesService(app).getPreferences();
		assertEquals("4000", defaults.get("before"));
		assertEquals("1000", defaults.get("back"));
		assertEquals("mandarin", defaults.get("language"));
		assertEquals("0", defaults.get("ilanguage"));
		assertEquals("true", defaults.get("show"));

		// The arguments are, in order: yuedu, before, back, language, show, ilanguage.
		new PreferencesService(app).save("1", "2000", "3000", "cantonese", "false", "1");
		Map<String, String> saved = new PreferencesService(app).getPreferences();
		assertEquals("2000", saved.get("before"));
		assertEquals("3000", saved.get("back"));
		assertEquals("cantonese", saved.get("language"));
		assertEquals("false", saved.get("show"));
	}

	/** Records the parameters the app sets, in place of the service. */
	private static final class Recorder extends SpeechRecognizer {
		final Map<String, String> params = new HashMap<String, String>();

		@Override
		public void setParameter(String key, String value) {
			params.put(key, value);
		}
	}

	@Test
	public void speechParametersFollowTheLanguage() {
		Recorder english = new Recorder();
		// The third argument is expected under vad_eos and the fourth under vad_bos, with no
		// accent set for English.
		assertTrue(SetSpeakParam.setSpeakParam(app, true, "2000", "5000", "en_us", english));
		assertEquals("en_us", english.params.get("language"));
		assertNull(english.params.get("accent"));
		assertEquals("5000", english.params.get("vad_bos"));
		assertEquals("2000", english.params.get("vad_eos"));

		new PreferencesService(app).save("", "3000", "1000", "cantonese", "false", "1");
		Recorder saved = new Recorder();
		// With empty arguments, the test expects the settings saved just before: 3000 from
		// "before" as vad_bos, and cantonese as the accent under zh_cn. It also expects false as
		// the return value.
		assertFalse(SetSpeakParam.setSpeakParam(app, true, "", "", "", saved));
		assertEquals("zh_cn", saved.params.get("language"));
		assertEquals("cantonese", saved.params.get("accent"));
		assertEquals("3000", saved.params.get("vad_bos"));
	}
}
