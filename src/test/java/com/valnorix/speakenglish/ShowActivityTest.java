/*
 * Checks the article screen under Robolectric. open launches ShowActivity with title, href, type
 * and num, and waits until a fragment fills the content area: ShowFragment for an article with
 * audio, WebFragment for a plain page. setUp registers ShadowMediaPlayer media info for one mp3
 * URL, and playback time is moved by idling the main looper. Other tests cover saving,
 * downloading, previous and next, a failed fetch, and an activity left while its article was
 * loading.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnorix.flydoudatabase.DBDaoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** An article with audio or as a page, and saving it. */
@RunWith(RobolectricTestRunner.class)
public class ShowActivityTest {
	static final String HREF = "http://m.tingclass.net/show-8209-231509-1.html";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
		// The mp3 gets a length of 6000 ms and no preparation delay, so the timings below count
		// from 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://m.tingclass.net/mp3/231509.mp3"),
				new ShadowMediaPlayer.MediaInfo(6000, 0));
	}

	private static ShowActivity open(String href, String type, int num) throws Exception {
		ShowActivity show = launch(ShowActivity.class, new Intent().putExtra("title", "第1课").putExtra("href", href)
				.putExtra("type", type).putExtra("num", num));
		waitFor("the article", () -> show.getFragmentManager().findFragmentById(R.id.rl_activity_show_content) != null);
		return show;
	}

	private static String text(ShowActivity show, int id) {
		return ((TextView) show.findViewById(id)).getText().toString();
	}

	@Test
	public void articleWithAudioPlaysWithLyricsAndContentTabs() throws Exception {
		ShowActivity show = open(HREF, "ReadyOne", 0);
		assertTrue(show.getFragmentManager().findFragmentById(R.id.rl_activity_show_content) instanceof ShowFragment);
		assertEquals("see, tea, meet", text(show, R.id.tv_show_fragment_lrc_show));
		LinearLayout tabs = (LinearLayout) show.findViewById(R.id.ll_show_fragment_type);
		waitFor("the content tabs", () -> tabs.getChildCount() == 2);
		assertEquals("原文", ((TextView) tabs.getChildAt(0)).getText());
		assertTrue(text(show, R.id.tv_show_fragment_content).startsWith("see, tea, meet\nThe sound /i:/ is long.\n"));
		tabs.getChildAt(1).performClick();
		assertTrue(text(show, R.id.tv_show_fragment_content).startsWith("例词：看见，茶，遇见\n/i:/ 是长音。\n"));

		click(show, R.id.tv_show_fragment_play);
		// 2495 ms of playback then a wait must bring the second lyric line; 2000 ms more, 4495 ms
		// of the 6000 ms track, must bring the last.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2495));
		waitFor("the second lyric line", () -> text(show, R.id.tv_show_fragment_lrc_show).startsWith("The sound"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor("the last lyric line", () -> text(show, R.id.tv_show_fragment_lrc_show).startsWith("Say it again"));

		// Hiding and showing the lyrics again must keep the last line, now in full.
		click(show, R.id.tv_show_fragment_lrc);
		assertEquals(View.INVISIBLE, show.findViewById(R.id.tv_show_fragment_lrc_show).getVisibility());
		click(show, R.id.tv_show_fragment_lrc);
		assertEquals(View.VISIBLE, show.findViewById(R.id.tv_show_fragment_lrc_show).getVisibility());
		assertEquals("Say it again: see, tea, meet.", text(show, R.id.tv_show_fragment_lrc_show));

		SeekBar bar = (SeekBar) show.findViewById(R.id.sb_show_fragment);
		// The listener is driven as a user drag would drive it, so the seek falls between the
		// start and the stop of tracking.
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(1000);
		drag.onStopTrackingTouch(bar);
		// Seeking to 1000 ms restores the first line at once; 1495 ms more reaches 2495 ms, the
		// point at which the second line came up before.
		assertEquals("see, tea, meet", text(show, R.id.tv_show_fragment_lrc_show));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1495));
		waitFor("the second lyric line again", () -> text(show, R.id.tv_show_fragment_lrc_show).startsWith("The sound"));
	}

	@Test
	public void audioThatCannotLoadIsReported() throws Exception {
		// This article's audio must fail to play, show the failure message and put the play icon
		// back.
		ShowActivity show = open("http://m.tingclass.net/show-8301-1203-1.html", "L双语阅读", 0);
		click(show, R.id.tv_show_fragment_play);
		assertEquals("播放失败", toast());
		// Index 1 of getCompoundDrawables is the drawable above the text.
		assertEquals(R.drawable.image_play, shadowOf(((TextView) show.findViewById(R.id.tv_show_fragment_play))
				.getCompoundDrawables()[1]).getCreatedFromResId());
	}

	@Test
	public void leftArticleTakesItsAnswerAndLetsCallsGo() throws Exception {
		Intent intent = new Intent(app, ShowActivity.class).putExtra("title", "第1课").putExtra("href", HREF)
				.putExtra("type", "ReadyOne").putExtra("num", 0);
		ActivityController<ShowActivity> left = Robolectric.buildActivity(ShowActivity.class, intent);
		// The first activity is paused, saved and stopped inside holdingTheSite and only then
		// waited on, so its article result must still be taken in after the activity has stopped.
		holdingTheSite(() -> left.setup().pause().saveInstanceState(new Bundle()).stop());
		waitFor("the article", () -> left.get().getFragmentManager().findFragmentById(R.id.rl_activity_show_content) != null);

		// A second activity plays, gets a ringing call, is destroyed and then sees the call end;
		// nothing is asserted after the wait, so the test passes as long as none of this throws.
		ActivityController<ShowActivity> closed = Robolectric.buildActivity(ShowActivity.class, intent).setup();
		waitFor("the article", () -> closed.get().findViewById(R.id.tv_show_fragment_play) != null);
		click(closed.get(), R.id.tv_show_fragment_play);
		TelephonyManager phone = closed.get().getSystemService(TelephonyManager.class);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		closed.pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
	}

	@Test
	public void previousAndNextFollowTheList() throws Exception {
		ShowActivity show = open(HREF, "ReadyOne", 0);
		// At num 0 there is no previous article; next opens the following one with num 1 and the
		// same type.
		click(show, R.id.tv_show_fragment_previous);
		assertEquals("已是第一篇", toast());
		click(show, R.id.tv_show_fragment_next);
		Intent second = next(show);
		assertEquals("http://m.tingclass.net/show-8209-231523-1.html", second.getStringExtra("href"));
		assertEquals("ReadyOne", second.getStringExtra("type"));
		assertEquals(1, second.getIntExtra("num", -1));
	}

	@Test
	public void downloadIsSavedUnderTheNameThePlayerLooksFor() throws Exception {
		ShowActivity show = open(HREF, "ReadyOne", 0);
		click(show, R.id.tv_show_fragment_download);
		waitFor("the download", () -> "下载完成".equals(toast()));
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				"com.valnorix.speakenglish/show/m.tingclass.netmp3231509.mp3").isFile());
	}

	@Test
	public void articleWithoutAudioShowsThePage() throws Exception {
		String href = "http://m.tingclass.net/show-8301-1201-1.html";
		ShowActivity show = open(href, "L双语阅读", 0);
		assertTrue(show.getFragmentManager().findFragmentById(R.id.rl_activity_show_content) instanceof WebFragment);
		assertEquals(href, shadowOf((WebView) show.findViewById(R.id.wv_show_web_fragment)).getLastLoadedUrl());
	}

	@Test
	public void saveKeepsTheArticleOnce() throws Exception {
		ShowActivity show = open(HREF, "ReadyOne", 0);
		// The second save is refused, and strTitleBak 1 is the value with which SaveActivityTest's
		// favourites open in ShowActivity.
		click(show, R.id.btn_activity_show_save);
		assertEquals("保存成功", toast());
		click(show, R.id.btn_activity_show_save);
		assertEquals("已经保存", toast());
		assertEquals("1", new DBDaoUtils(app).getSaveAll().get(0).strTitleBak);
	}

	@Test
	public void failedFetchOpensTheNetworkPrompt() throws Exception {
		// An href with no page and an empty type must end in the network prompt.
		ShowActivity show = launch(ShowActivity.class, new Intent().putExtra("title", "无此文")
				.putExtra("href", "http://m.tingclass.net/show-8209-1-1.html").putExtra("type", "").putExtra("num", 0));
		assertPromptOpens(show);
	}
}
