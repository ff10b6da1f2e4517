/*
 * Tests InfoActivity, the lesson screen, and its play, contrast and score pages in a ViewPager.
 * Most tests reach it through openLesson, which loads the first category in ContentActivity, taps
 * a row and launches the intent that tap recorded, so the extras are the ones the list really
 * sends. setUp gives ShadowMediaPlayer a length for the lesson audio so that playback can start.
 * Stored lessons are read and written through DBDaoUtils, keyed by GetArrOne.getArrOne of the
 * href. Checks use icon resource ids, toasts, started intents, pager positions and stored rows.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.GetArrOne;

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

/** A lesson's play, contrast and score pages, and saving it. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {
	/**
	 * The show page of Lesson 1 that ContentActivity's first lesson row links to.
	 */
	static final String HREF = "http://listen.tingclass.net/show-8201-1001-1.html";
	/**
	 * The voice URL that fetching HREF stores, and the source that ShadowMediaPlayer knows.
	 */
	static final String MP3 = "http://listen.tingclass.net/mp3/1001.mp3";
	/**
	 * Three lines of lesson text. Typed in full they score 100. Its first 49 characters, two
	 * 24-character lines plus "N", score 71.
	 */
	static final String ORIGINAL = "Hello, my name is Anna.\nNice to meet you, Anna.\nNice to meet you too.";
	/**
	 * Kept from setUp so that DBDaoUtils opens the same application's database that the activities
	 * use.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
		// Registers an 8000 ms length for MP3, so a player given that URL can prepare. The seek
		// bar's max then shows 8000.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(8000, 0));
	}

	/** Opens row `row` of the first category the way its list does, and waits for the pages. */
	private static InfoActivity openLesson(int row) throws Exception {
		ContentActivity list = launch(ContentActivity.class, new Intent().putExtra("title", "新概念英语")
				.putExtra("href", "http://listen.tingclass.net/list-8201-1.html").putExtra("choose", 1));
		// At least 8 entries means the header plus seven lessons across both pages, so
		// openLesson(6), Lesson 7, exists.
		waitFor("the lessons", () -> ((android.widget.ListView) list.findViewById(R.id.lv_activity_content))
				.getCount() >= 8);
		// row + 1 skips the header row, so row 0 opens Lesson 1.
		tapRow((android.widget.ListView) list.findViewById(R.id.lv_activity_content), row + 1);
		return openPages(next(list));
	}

	private static InfoActivity openPages(Intent intent) throws Exception {
		InfoActivity lesson = launch(InfoActivity.class, intent);
		// A non-null pager adapter is taken as the sign that the lesson has loaded and its pages
		// exist.
		waitFor("the pages", () -> ((ViewPager) lesson.findViewById(R.id.vp_activity_info)).getAdapter() != null);
		return lesson;
	}

	private static TextView find(Object root, int id) {
		// Takes either an Activity or a View, because contrast-page fields are looked up under the
		// pager's child view.
		return (TextView) (root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id));
	}

	private static String text(Object root, int id) {
		return find(root, id).getText().toString();
	}

	private static int topIcon(Object root, int id) {
		// Index 1 of getCompoundDrawables is the top drawable. The resource it came from tells the
		// play icon from the pause icon.
		return shadowOf(find(root, id).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void lessonIsFetchedStoredAndShownInThreePages() throws Exception {
		InfoActivity lesson = openLesson(0);
		assertEquals("Lesson 1 A new friend", text(lesson, R.id.tv_activity_info_title));
		assertEquals("Lesson 1 A new friend", text(lesson, R.id.tv_play_fragment_title));
		assertEquals(3, ((ViewPager) lesson.findViewById(R.id.vp_activity_info)).getAdapter().getCount());
		// Reading the lesson back by its key shows that fetching stored the voice URL, the lyric
		// URL and the timed lyric text.
		InfoBeans stored = new DBDaoUtils(app).getInfoByHref(GetArrOne.getArrOne(HREF)).get(0);
		assertEquals(MP3, stored.strVoice);
		assertEquals("http://listen.tingclass.net/lrc/1001.lrc", stored.strLrc);
		assertTrue(stored.strContent.contains("[00:02.50]Nice to meet you, Anna."));

		// The score tab moves the pager to index 2, the third page, and colours that tab light
		// blue.
		click(lesson, R.id.tv_activity_info_score);
		assertEquals(2, ((ViewPager) lesson.findViewById(R.id.vp_activity_info)).getCurrentItem());
		assertEquals(lesson.getResources().getColor(R.color.light_blue),
				((android.graphics.drawable.ColorDrawable) lesson.findViewById(R.id.tv_activity_info_score)
						.getBackground()).getColor());
	}

	@Test
	public void sentenceModePausesAtTheEndOfEachSentence() throws Exception {
		InfoActivity lesson = openLesson(0);
		click(lesson, R.id.tv_play_fragment_play);
		assertEquals(R.drawable.image_pause, topIcon(lesson, R.id.tv_play_fragment_play));
		assertEquals(8000, ((SeekBar) lesson.findViewById(R.id.sb_play_fragment)).getMax());

		// 2495 ms leaves playback just short of [00:02.50], where the second sentence starts. In
		// sentence mode the app must then pause at that mark, and the icon turns back to play.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2495));
		waitFor("the pause before the second sentence",
				() -> topIcon(lesson, R.id.tv_play_fragment_play) == R.drawable.image_play);
	}

	@Test
	public void lessonWithoutLyricsOrPlayableAudioSaysSo() throws Exception {
		InfoActivity lesson = openPages(new Intent().putExtra("title", "Morning news")
				.putExtra("href", "http://listen.tingclass.net/show-8301-1203-1.html").putExtra("type", "C双语阅读")
				.putExtra("num", 0));
		// Both mode buttons are clicked before play so that each handles a lesson without lyrics.
		// No media info is registered for this lesson's audio, so play ends in a toast and the
		// icon stays on play.
		click(lesson, R.id.r_play_fragment_play);
		click(lesson, R.id.r_play_fragment_pause);
		click(lesson, R.id.tv_play_fragment_play);
		assertEquals("播放失败", toast());
		assertEquals(R.drawable.image_play, topIcon(lesson, R.id.tv_play_fragment_play));
	}

	@Test
	public void callEndingAfterTheLessonClosedIsLetGo() throws Exception {
		// Built with a controller instead of launch so the test can take the activity through
		// pause, stop and destroy.
		ActivityController<InfoActivity> closed = Robolectric.buildActivity(InfoActivity.class, new Intent(app,
				InfoActivity.class).putExtra("title", "Lesson 1 A new friend").putExtra("href", HREF)
				.putExtra("type", "C新概念英语").putExtra("num", 0)).setup();
		waitFor("the pages", () -> ((ViewPager) closed.get().findViewById(R.id.vp_activity_info)).getAdapter() != null);
		click(closed.get(), R.id.tv_play_fragment_play);
		TelephonyManager phone = closed.get().getSystemService(TelephonyManager.class);
		// A ringing call pauses playback, so the icon returns to play.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(R.drawable.image_play, topIcon(closed.get(), R.id.tv_play_fragment_play));
		closed.pause().stop().destroy();
		// The idle state arrives after destroy. The test passes if handling it for the closed
		// activity throws nothing.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
	}

	@Test
	public void wholeTextModePlaysOnAndTheVolumePanelToggles() throws Exception {
		InfoActivity lesson = openLesson(0);
		// This button switches to whole-text playback. After the same 2495 ms and a short
		// real-time wait, the icon must still be pause, unlike in sentence mode.
		click(lesson, R.id.r_play_fragment_play);
		click(lesson, R.id.tv_play_fragment_play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2495));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.image_pause, topIcon(lesson, R.id.tv_play_fragment_play));

		// The tips button shows and then hides the volume panel.
		click(lesson, R.id.tv_play_fragment_tips);
		assertEquals(View.VISIBLE, lesson.findViewById(R.id.rl_play_fragment_voice).getVisibility());
		click(lesson, R.id.tv_play_fragment_tips);
		assertEquals(View.GONE, lesson.findViewById(R.id.rl_play_fragment_voice).getVisibility());
	}

	@Test
	public void previousAndNextLessonFollowTheCategory() throws Exception {
		InfoActivity first = openLesson(0);
		// Lesson 1 has nothing before it, so only a toast appears. Next starts Lesson 2 with num 1
		// and finishes this activity.
		click(first, R.id.tv_play_fragment_previous);
		assertEquals("已是第一篇", toast());
		click(first, R.id.tv_play_fragment_next);
		Intent second = next(first);
		assertEquals("Lesson 2 At the station", second.getStringExtra("title"));
		assertEquals(1, second.getIntExtra("num", -1));
		assertTrue(first.isFinishing());

		// Row 6 is Lesson 7, the last in the category, so next only toasts.
		InfoActivity last = openLesson(6);
		click(last, R.id.tv_play_fragment_next);
		assertEquals("已是最后一篇", toast());
	}

	@Test
	public void downloadShowsProgressAndIsPlayedFromStorage() throws Exception {
		InfoActivity lesson = openLesson(0);
		click(lesson, R.id.tv_play_fragment_download);
		waitFor("the download", () -> "下载完成".equals(toast()));
		// The progress view ends at 100% and is hidden once the download completes.
		assertEquals("100%", text(lesson, R.id.resultView));
		assertEquals(View.GONE, lesson.findViewById(R.id.resultView).getVisibility());
		// The saved name is the MP3 URL without its scheme and slashes: .../mp3/1001.mp3 becomes
		// listen.tingclass.netmp31001.mp3.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"com.valnorix.speakenglish/play/listen.tingclass.netmp31001.mp3");
		assertTrue(saved.length() > 0);

		// A different length, 7777 ms, for the saved path makes the seek bar show which source
		// play used.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getPath()), new ShadowMediaPlayer.MediaInfo(7777, 0));
		click(lesson, R.id.tv_play_fragment_play);
		assertEquals(7777, ((SeekBar) lesson.findViewById(R.id.sb_play_fragment)).getMax());
	}

	@Test
	public void dictationIsSubmittedContrastedAndScored() throws Exception {
		InfoActivity lesson = openLesson(0);
		ViewPager pager = (ViewPager) lesson.findViewById(R.id.vp_activity_info);
		// An empty dictation is refused with a toast.
		click(lesson, R.id.btn_play_fragment_submit);
		assertEquals("请输入内容后再提交", toast());

		((TextView) lesson.findViewById(R.id.edt_play_fragment)).setText(ORIGINAL);
		click(lesson, R.id.btn_play_fragment_submit);
		assertEquals("提交成功，请向左滑动，查看原文及翻译信息等！", toast());

		// Index 1 is the contrast page, read from the pager's child at 1.
		pager.setCurrentItem(1);
		View contrast = pager.getChildAt(1);
		assertEquals(ORIGINAL, text(contrast, R.id.tv_contrast_fragment_original));
		assertEquals("你好，我叫安娜。\n很高兴认识你，安娜。\n我也很高兴认识你。", text(contrast, R.id.tv_contrast_fragment_translate));
		// The view button fills in the user's own dictation, here the same as the original.
		click(lesson, R.id.btn_contrast_fragment_view);
		assertEquals(ORIGINAL, text(contrast, R.id.tv_contrast_fragment_my));

		pager.setCurrentItem(2);
		// Scoring finishes later, so the text is awaited. An exact copy scores 100 with the happy
		// face.
		click(lesson, R.id.btn_score_fragment_score);
		waitFor("the score", () -> text(lesson, R.id.tv_score_fragment).startsWith("恭喜您！得分：100分"));
		assertEquals(R.drawable.image_happy, face(lesson));
	}

	private static int face(InfoActivity lesson) {
		// The resource the score image came from tells the happy, lose and sad faces apart.
		return shadowOf(((ImageView) lesson.findViewById(R.id.iv_score_fragment)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void scoreGradesBySimilarity() throws Exception {
		InfoActivity lesson = openLesson(0);
		// Each stored dictation is paired with the text and face expected. Empty gives a message
		// and the sad face. The 49-character prefix scores 71 with the lose face. "x" scores 0
		// with the sad face.
		String[] dictations = { "", ORIGINAL.substring(0, 49), "x" };
		String[] starts = { "由于我们或者您的某些原因", "得分：71分", "得分：0分" };
		int[] faces = { R.drawable.image_sad, R.drawable.image_lose, R.drawable.image_sad };
		DBDaoUtils db = new DBDaoUtils(app);
		for (int i = 0; i < dictations.length; i++) {
			// The dictation is written straight to the database, and reopening with the same
			// intent makes the page read it from storage.
			db.updateInfoMy(dictations[i], GetArrOne.getArrOne(HREF));
			InfoActivity stored = openPages(lesson.getIntent());
			((ViewPager) stored.findViewById(R.id.vp_activity_info)).setCurrentItem(2);
			click(stored, R.id.btn_score_fragment_score);
			String start = starts[i];
			waitFor(start, () -> text(stored, R.id.tv_score_fragment).startsWith(start));
			assertEquals(faces[i], face(stored));
		}
	}

	@Test
	public void saveKeepsTheLessonOnce() throws Exception {
		InfoActivity lesson = openLesson(0);
		click(lesson, R.id.btn_activity_info_save);
		assertEquals("保存成功", toast());
		click(lesson, R.id.btn_activity_info_save);
		assertEquals("已经保存", toast());
		// The second save is refused, so exactly one row is kept. Its strTitleBak is "0", the same
		// value as this lesson's num.
		assertEquals(1, new DBDaoUtils(app).getSaveAll().size());
		assertEquals("0", new DBDaoUtils(app).getSaveAll().get(0).strTitleBak);
	}

	@Test
	public void failedFetchOpensTheNetworkPrompt() throws Exception {
		// The site serves no lesson 9999, so the fetch fails. The prompt still opens with an empty
		// type and a num of -100.
		InfoActivity lesson = launch(InfoActivity.class, new Intent().putExtra("title", "无此课")
				.putExtra("href", "http://listen.tingclass.net/show-8201-9999-1.html").putExtra("type", "")
				.putExtra("num", -100));
		assertPromptOpens(lesson);
	}
}
