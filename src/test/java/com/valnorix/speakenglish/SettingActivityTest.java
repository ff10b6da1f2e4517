/*
 * Checks that speech settings persist across two runs of the settings screen and reach voice
 * input. The first run starts with the show switch open, drags two choosers, flips the switch and
 * leaves by the back key. The second run must find the switch closed, and after it leaves by its
 * own back button PreferencesService must hold all five values. With show saved as false, the main
 * screen's voice button must then fill the box with the heard word and open no dialog.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import cn.itcast.service.PreferencesService;

import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The speech settings are picked, saved on leaving and used by the next voice input. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@After
	public void tearDown() throws Exception {
		System.clearProperty(SpeechRecognizer.HEARD);
	}

	@Test
	public void settingsAreSavedOnLeavingAndUsedByVoiceInput() throws Exception {
		Application app = Host.setUp();
		SettingActivity first = launch(SettingActivity.class, new Intent());
		assertEquals(R.drawable.image_open,
				shadowOf(first.findViewById(R.id.btn_activity_setting_show).getBackground()).getCreatedFromResId());
		drag(first.findViewById(R.id.choose_activity_setting_before), -80); // 4 s -> 6 s
		drag(first.findViewById(R.id.choose_activity_setting_language), -120); // to English
		click(first, R.id.btn_activity_setting_show);
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(first.isFinishing());
		// Leaving by the back key finishes and returns the dragged 6 s as before, 6000, in the
		// result Intent.
		assertEquals("6000", shadowOf(first).getResultIntent().getStringExtra("before"));

		SettingActivity again = launch(SettingActivity.class, new Intent());
		// The switch now starts closed, so the click on the first screen was stored.
		assertEquals(R.drawable.image_close,
				shadowOf(again.findViewById(R.id.btn_activity_setting_show).getBackground()).getCreatedFromResId());
		drag(again.findViewById(R.id.choose_activity_setting_back), 40); // 1 s stays the lowest
		// Leaving by the on-screen back button also saves, and the stored values hold both changes
		// and the untouched back of 1000.
		click(again, R.id.btn_activity_setting_back);
		Map<String, String> saved = new PreferencesService(app).getPreferences();
		assertEquals("6000", saved.get("before"));
		assertEquals("1000", saved.get("back"));
		assertEquals("en_us", saved.get("language"));
		assertEquals("3", saved.get("ilanguage"));
		assertEquals("false", saved.get("show"));

		System.setProperty(SpeechRecognizer.HEARD, "news");
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.btn_activity_main_voice_in);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("news", ((android.widget.TextView) main.findViewById(R.id.actv_activity_main_search)).getText()
				.toString());
	}
}
