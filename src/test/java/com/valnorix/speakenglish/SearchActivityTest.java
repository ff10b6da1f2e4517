/*
 * Checks the search screen under Robolectric: results fetched for a query with their paging,
 * refresh and empty case, a new search started from the box, history and voice input filling the
 * box, and a failed fetch. Result tests launch with the query in title and its URL in href, then
 * use waitFor because the rows arrive after launch. tearDown clears the heard-words property that
 * voice input reads, since system properties outlive a test.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.valnorix.flydoudatabase.DBDaoUtils;

import cn.itcast.service.PreferencesService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search and voice input in the search screen, and the way on to a category. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	/**
	 * The search URL for 英语, with the word percent-encoded as UTF-8.
	 */
	static final String HREF = "http://m.tingclass.net/search/%E8%8B%B1%E8%AF%AD";
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty(SpeechRecognizer.HEARD);
	}

	private static SearchActivity search(String title, String href) {
		return launch(SearchActivity.class, new Intent().putExtra("title", title).putExtra("href", href));
	}

	@Test
	@Config(qualifiers = "land")
	public void resultsComeFromTheSitePageOnAndOpenTheCategory() throws Exception {
		SearchActivity activity = search("英语", HREF);
		ListView list = (ListView) activity.findViewById(R.id.lv_activity_search);
		// Scrolling to the end asks for the next page; the wait lasts until a title from that page
		// shows.
		scrollToEndAndDrawAgain(list);
		waitFor("the second page", () -> titles(list).contains("新编英语国际音标"));
		// The first page keeps its order at the top, no title may be listed twice across the
		// pages, and 商务口语 must stay out.
		assertTrue(titles(list).startsWith("新概念英语\n英语故事\n"));
		assertEachOnce(list);
		assertFalse(titles(list).contains("商务口语"));
		assertEquals("英语", ((TextView) activity.findViewById(R.id.edt_activity_search)).getText().toString());

		// Position 2 must open 英语故事, the second title, so list positions run one ahead of the
		// titles as titles() gives them.
		tapRow(list, 2);
		Intent category = next(activity);
		assertEquals(ListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals("英语故事", category.getStringExtra("title"));
		assertEquals("http://m.tingclass.net/list-8190-1.html", category.getStringExtra("href"));
	}

	@Test
	public void pullToRefreshReloadsTheResults() throws Exception {
		SearchActivity activity = search("英语", HREF);
		ListView list = (ListView) activity.findViewById(R.id.lv_activity_search);
		waitFor("the second page", () -> titles(list).contains("新编英语国际音标"));
		// A pull after the first load reloads; the list must again start with the first title and
		// hold each title once, so refreshed rows replace the old ones instead of adding to them.
		pullToRefresh(list);
		waitFor("the second page again", () -> titles(list).contains("新编英语国际音标"));
		assertTrue(titles(list).startsWith("新概念英语\n"));
		assertEachOnce(list);
	}

	@Test
	public void searchWithNoHitsShowsNoRowsAndSearchesOn() throws Exception {
		SearchActivity activity = search("xyzzy", "http://m.tingclass.net/search/xyzzy");
		ListView list = (ListView) activity.findViewById(R.id.lv_activity_search);
		// A search with no hits still gets an adapter; waiting for it tells an empty result apart
		// from one not yet loaded.
		waitFor("the results", () -> list.getAdapter() != null);
		assertEquals("", titles(list));

		((TextView) activity.findViewById(R.id.edt_activity_search)).setText("voa");
		click(activity, R.id.btn_activity_search_search);
		assertEquals("http://m.tingclass.net/search/voa", next(activity).getStringExtra("href"));
	}

	@Test
	public void searchBoxKeepsHistoryOnceAndStartsANewSearch() throws Exception {
		SearchActivity activity = launch(SearchActivity.class, new Intent());
		AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.edt_activity_search);
		box.setText("  ");
		click(activity, R.id.btn_activity_search_search);
		assertEquals("抱歉！请输入文字后进行搜索！", toast());

		box.setText("voa");
		// Two searches for voa each start a SearchActivity with the voa URL, and the history holds
		// one record.
		click(activity, R.id.btn_activity_search_search);
		click(activity, R.id.btn_activity_search_search);
		Intent again = next(activity);
		assertEquals(SearchActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("http://m.tingclass.net/search/voa", again.getStringExtra("href"));
		assertEquals(1, new DBDaoUtils(app).getRecordAll().size());
	}

	@Test
	public void historyRowFillsTheSearchBox() throws Exception {
		new DBDaoUtils(app).insertRecord("voa慢速", "http://m.tingclass.net/search/voa");
		SearchActivity activity = launch(SearchActivity.class, new Intent());
		AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.edt_activity_search);
		box.setText("voa");
		waitFor("the filter", () -> box.getAdapter().getCount() == 1);
		// Here a history title fills the box with the full stored text voa慢速, not the typed voa,
		// while on the main screen it opens a search.
		box.getAdapter().getView(0, null, null).findViewById(R.id.tv_record_fill_title).performClick();
		assertEquals("voa慢速", box.getText().toString());
	}

	@Test
	public void voiceInputFillsTheSearchBox() throws Exception {
		System.setProperty(SpeechRecognizer.HEARD, "business");
		new PreferencesService(app).save("", "4000", "1000", "en_us", "false", "3");
		SearchActivity activity = launch(SearchActivity.class, new Intent());
		click(activity, R.id.btn_activity_search_speak);
		assertEquals("business", ((TextView) activity.findViewById(R.id.edt_activity_search)).getText().toString());
	}

	@Test
	public void failedFetchOpensTheNetworkPrompt() throws Exception {
		// An href with no page behind it must end in the network prompt.
		SearchActivity activity = search("英语", "http://m.tingclass.net/nothing-here");
		assertPromptOpens(activity);
	}
}
