/*
 * Drives ListActivity through the same Host helpers as ContentActivityTest: launch with title and
 * href, wait for fetched rows, then scroll, pull, tap and share. Its rows show numbered titles
 * such as "1.Lesson 1 A new friend". A tap starts ShowActivity with a type prefixed by L, and the
 * more button offers a share chooser instead of a category popup.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A found category's lessons, with paging, refresh and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {
	/**
	 * The first list page. The share text repeats it unchanged.
	 */
	static final String HREF = "http://m.tingclass.net/list-8201-1.html";

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	private static ListActivity open(String title, String href) {
		return launch(ListActivity.class, new Intent().putExtra("title", title).putExtra("href", href));
	}

	/**
	 * Landscape gives scrollToEndAndDrawAgain a screen that shows the first rows without the
	 * second-to-last one.
	 */
	@Test
	@Config(qualifiers = "land")
	public void lessonsPageOnAndOpenTheArticle() throws Exception {
		ListActivity activity = open("新概念英语", HREF);
		ListView list = (ListView) activity.findViewById(R.id.lv_activity_content);
		// The second layout pass runs while page two is held, so assertEachOnce catches a page
		// loaded twice.
		scrollToEndAndDrawAgain(list);
		waitFor("the second page", () -> titles(list).contains("7.Lesson 7 A letter home"));
		assertTrue(titles(list).startsWith("1.Lesson 1 A new friend\n"));
		assertEachOnce(list);

		// Position 1 is Lesson 1 because a header row comes first, and num counts from 0.
		tapRow(list, 1);
		Intent article = next(activity);
		assertEquals(ShowActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("http://m.tingclass.net/show-8201-1001-1.html", article.getStringExtra("href"));
		assertEquals("L新概念英语", article.getStringExtra("type"));
		assertEquals(0, article.getIntExtra("num", -1));
	}

	@Test
	public void pullToRefreshReloadsAndKeepsPaging() throws Exception {
		ListActivity activity = open("新概念英语", HREF);
		ListView list = (ListView) activity.findViewById(R.id.lv_activity_content);
		waitFor("the second page", () -> titles(list).contains("7.Lesson 7 A letter home"));
		// The refresh empties and refills the list, so page two is awaited again before checking
		// order and duplicates.
		pullToRefresh(list);
		waitFor("the second page again", () -> titles(list).contains("7.Lesson 7 A letter home"));
		assertTrue(titles(list).startsWith("1.Lesson 1 A new friend\n"));
		assertEachOnce(list);
	}

	@Test
	public void shareSendsTitleAndLink() throws Exception {
		ListActivity activity = open("新概念英语", HREF);
		waitFor("the rows", () -> ((ListView) activity.findViewById(R.id.lv_activity_content)).getCount() >= 8);
		click(activity, R.id.btn_activity_content_more);
		Intent chooser = next(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text joins the title and the href.
		assertEquals("听力课堂—名称：新概念英语\n听力课堂：" + HREF, send.getStringExtra(Intent.EXTRA_TEXT));

		// With an empty title the button only toasts and starts no chooser.
		ListActivity untitled = open("", HREF);
		waitFor("the rows", () -> ((ListView) untitled.findViewById(R.id.lv_activity_content)).getCount() >= 8);
		click(untitled, R.id.btn_activity_content_more);
		assertEquals("没有需要分享的内容", toast());
		assertNull(next(untitled));
	}

	@Test
	public void failedFetchOpensTheNetworkPrompt() throws Exception {
		// The site serves no list-9999 page, so the fetch fails and the prompt opens.
		ListActivity activity = open("无此分类", "http://m.tingclass.net/list-9999-1.html");
		assertPromptOpens(activity);
	}
}
