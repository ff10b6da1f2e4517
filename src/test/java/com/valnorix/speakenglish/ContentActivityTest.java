/*
 * Drives ContentActivity under Robolectric through the Host helpers. Each test launches it with
 * title, href and choose extras and runs the main looper until fetched rows reach the adapter. It
 * then acts as a user would (scrolling to the end, tapping a row, pulling down, picking from the
 * popup) and checks the row titles, the heading, the intents started and the network prompt.
 * Host.setUp runs before each test and starts ListeningSite, which answers these hrefs.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnorix.flydoutips.TipsActivity;
import com.valnorix.flydouview.MyListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** A category's lessons, stored or fetched, with paging, refresh and sibling categories. */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {
	/**
	 * Host.setUp first lets any fetch thread left by the previous test end, so that thread cannot
	 * write into this test's database.
	 */
	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	/**
	 * Builds the intent a category list would send: title becomes the heading and href is the
	 * first list page. Every test here passes choose as 1.
	 */
	private static ContentActivity open(String title, String href) {
		return launch(ContentActivity.class, new Intent().putExtra("title", title).putExtra("href", href)
				.putExtra("choose", 1));
	}

	/**
	 * Landscape is needed because scrollToEndAndDrawAgain requires the first screen to show the
	 * opening rows without the second-to-last one. In landscape six rows show three.
	 */
	@Test
	@Config(qualifiers = "land")
	public void categoryLoadsFromTheSiteAndPagesOnScroll() throws Exception {
		ContentActivity activity = open("新概念英语", "http://listen.tingclass.net/list-8201-1.html");
		MyListView list = (MyListView) activity.findViewById(R.id.lv_activity_content);
		// The layout pass runs a second time while the page-two request is still held, so
		// assertEachOnce below fails if that pass made the page load twice.
		scrollToEndAndDrawAgain(list);
		// Lesson 7 is on the second page, so its title shows that paging on scroll came back.
		waitFor("the second page", () -> titles(list).contains("Lesson 7 A letter home"));
		assertTrue(titles(list).startsWith("Lesson 1 A new friend\n"));
		assertEachOnce(list);
		assertEquals("新概念英语", ((TextView) activity.findViewById(R.id.tv_activity_content_title)).getText());

		// Position 2 opens Lesson 2 because position 0 is a header row, which tapRow counts.
		tapRow(list, 2);
		Intent lesson = next(activity);
		assertEquals(InfoActivity.class.getName(), lesson.getComponent().getClassName());
		assertEquals("Lesson 2 At the station", lesson.getStringExtra("title"));
		assertEquals("http://listen.tingclass.net/show-8201-1002-1.html", lesson.getStringExtra("href"));
		// type is the category title with a C in front. num is the zero-based lesson index:
		// position 2, Lesson 2, gives 1.
		assertEquals("C新概念英语", lesson.getStringExtra("type"));
		assertEquals(1, lesson.getIntExtra("num", -1));
	}

	@Test
	public void storedRowsShowWithoutFetching() throws Exception {
		ContentActivity first = open("日常口语", "http://listen.tingclass.net/list-8191-1.html");
		MyListView firstList = (MyListView) first.findViewById(R.id.lv_activity_content);
		// Waiting for a later row lets the first fetch finish before the second launch.
		waitFor("the rows", () -> titles(firstList).contains("Asking the way"));

		// The address no longer answers, yet the stored rows show at once.
		ContentActivity again = open("日常口语", "http://listen.tingclass.net/list-9999-1.html");
		// There is no waitFor here: the check runs straight after launch. Only the title matches
		// the first launch, yet the rows are already in the adapter.
		assertTrue(titles((ListView) again.findViewById(R.id.lv_activity_content)).contains("Good morning"));
	}

	@Test
	public void pullToRefreshReloadsAndKeepsPaging() throws Exception {
		ContentActivity activity = open("新概念英语", "http://listen.tingclass.net/list-8201-1.html");
		MyListView list = (MyListView) activity.findViewById(R.id.lv_activity_content);
		waitFor("the second page", () -> titles(list).contains("Lesson 7 A letter home"));
		// The refresh clears and refills the list, so page two is awaited again. The checks after
		// it fail if old rows stayed in front or a page was added twice.
		pullToRefresh(list);
		waitFor("the second page after the refresh", () -> titles(list).contains("Lesson 7 A letter home"));
		assertTrue(titles(list).startsWith("Lesson 1 A new friend\n"));
		assertEachOnce(list);
	}

	@Test
	public void moreButtonSwitchesToASiblingCategory() throws Exception {
		ContentActivity activity = open("新概念英语", "http://listen.tingclass.net/list-8201-1.html");
		MyListView list = (MyListView) activity.findViewById(R.id.lv_activity_content);
		waitFor("the second page", () -> titles(list).contains("Lesson 7 A letter home"));

		// The more button shows a PopupWindow and starts no activity, so the test takes the window
		// from the application's shadow.
		click(activity, R.id.btn_activity_content_more);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Picking position 2 must close the popup and change the heading and rows in place,
		// without starting a new activity.
		tapRow((ListView) popup.getContentView().findViewById(R.id.lv_activity_choose), 2);

		assertFalse(popup.isShowing());
		assertEquals("英语故事", ((TextView) activity.findViewById(R.id.tv_activity_content_title)).getText());
		waitFor("the sibling's rows", () -> titles(list).contains("The fox and the grapes"));
		// No Lesson row may remain, so the sibling's rows replace the old ones and are not added
		// to them.
		assertFalse(titles(list).contains("Lesson 1"));
	}

	@Test
	public void failedFetchOpensTheNetworkPrompt() throws Exception {
		// The site serves no list-9999 page, so the fetch fails and TipsActivity is started.
		ContentActivity activity = open("无此分类", "http://listen.tingclass.net/list-9999-1.html");
		assertPromptOpens(activity);
		// Pulling the empty list down tries again.
		pullToRefresh((ListView) activity.findViewById(R.id.lv_activity_content));
		assertPromptOpens(activity);

		// Robolectric only records the started intent, so the prompt is launched by hand to test
		// its two buttons.
		TipsActivity prompt = launch(TipsActivity.class, new Intent());
		click(prompt, R.id.button_dialog_set);
		// The set button opens wireless settings and finishes the prompt. The restart button
		// finishes it and starts nothing.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next(prompt).getAction());
		assertTrue(prompt.isFinishing());
		TipsActivity closed = launch(TipsActivity.class, new Intent());
		click(closed, R.id.button_dialog_restart);
		assertTrue(closed.isFinishing());
		assertNull(next(closed));
	}
}
