/*
 * Tests the site parsers, the DBDaoUtils tables for saves and search history, and CrashHandler.
 * Fetches answer through a handler on the main looper that collects each message's object, and
 * answered waits until a given total has arrived. Each wait counts one message for every fetch
 * made so far in the test, Refresh calls included; Refresh results are checked without waiting.
 * The isWebConnect flags are static, so each test sets them before checking them.
 */
package com.valnorix.flydoumethod;

import static com.valnorix.speakenglish.Host.waitFor;
import static org.junit.Assert.*;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoudata.InfoBeans;
import com.valnorix.flydoudata.RecordBeans;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.speakenglish.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The site parsers' rows, next-page links and connection flag, and how rows are stored. */
@RunWith(RobolectricTestRunner.class)
public class WebFetchTest {
	/**
	 * Page addresses are made by adding the page number and ".html".
	 */
	static final String LISTEN = "http://listen.tingclass.net/list-8201-";
	static final String CATEGORY = "http://m.tingclass.net/list-8201-";
	static final String SEARCH = "http://m.tingclass.net/search/%E8%8B%B1%E8%AF%AD";
	/**
	 * Empty at the start of each test, because JUnit makes a new instance for each test.
	 */
	private final List<Object> answers = new ArrayList<Object>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answers.add(msg.obj);
		}
	};
	private DBDaoUtils db;

	@Before
	public void setUp() throws Exception {
		Application app = Host.setUp();
		db = new DBDaoUtils(app);
	}

	private void answered(int count) throws InterruptedException {
		// Waits for exactly count messages in all, not for count more.
		waitFor(count + " answers", () -> answers.size() == count);
	}

	@Test
	public void listenListPagesOnAndStoresEachTitleOnce() throws Exception {
		ArrayList<ContentBeans> list = new ArrayList<ContentBeans>();
		GetContentFromWeb.getContentFromWeb(LISTEN + "1.html", list, "C新概念英语", db, handler);
		answered(1);
		assertTrue(GetContentFromWeb.isWebConnect);
		assertEquals(6, list.size());
		assertEquals("http://listen.tingclass.net/show-8201-1001-1.html", list.get(0).strHref);
		assertEquals("第一册 第1课", list.get(0).strContent);
		assertEquals(LISTEN + "2.html", list.get(0).strNextHref);

		// Page 1 again appends its six rows, and page 2 then adds one. That makes 6 + 6 + 1 = 13
		// rows in the list, while the table holds 6 + 1 = 7 for this type.
		GetContentFromWeb.getContentFromWeb(LISTEN + "1.html", list, "C新概念英语", db, handler);
		answered(2);
		GetContentFromWeb.getContentFromWeb(LISTEN + "2.html", list, "C新概念英语", db, handler);
		answered(3);
		assertEquals(13, list.size());
		// Rows from the last page have an empty next link.
		assertEquals("", list.get(12).strNextHref);
		assertEquals(7, db.getCountContentByOne(new String[] { "C新概念英语" }));

		// Refresh replaces both the list and the stored rows of the type with page 1 alone: 6 and
		// 6.
		GetContentFromWeb.getContentFromWebRefresh(LISTEN + "1.html", list, "C新概念英语", db, handler);
		assertEquals(6, list.size());
		assertEquals(LISTEN + "2.html", list.get(0).strNextHref);
		assertEquals(6, db.getCountContentByOne(new String[] { "C新概念英语" }));
	}

	@Test
	public void categoryAndSearchPagesGiveTheirNextPage() throws Exception {
		ArrayList<ContentBeans> list = new ArrayList<ContentBeans>();
		GetListFromWeb.getListFromWeb(CATEGORY + "1.html", list, "L新概念英语", db, handler);
		answered(1);
		assertEquals("1.Lesson 1 A new friend", list.get(0).strTitle);
		assertEquals("http://m.tingclass.net/show-8201-1001-1.html", list.get(0).strHref);
		assertEquals("http://www.tingclass.net/list-8201-2.html", list.get(0).strNextHref);
		GetListFromWeb.getListFromWebRefresh(CATEGORY + "2.html", list, "L新概念英语", db, handler);
		assertEquals("7.Lesson 7 A letter home", list.get(0).strTitle);
		assertEquals("", list.get(0).strNextHref);

		ArrayList<ContentBeans> hits = new ArrayList<ContentBeans>();
		GetSearchFromWeb.getSearchFromWebRefresh(SEARCH, hits, "S英语", db, handler);
		assertEquals(6, hits.size());
		assertEquals("http://m.tingclass.net/list-8201-1.html", hits.get(0).strHref);
		// Search pages continue at the search address plus "/2".
		assertEquals(SEARCH + "/2", hits.get(0).strNextHref);
		GetSearchFromWeb.getSearchFromWeb(SEARCH + "/2", hits, "S英语", db, handler);
		// One answer each for the four fetches so far, Refresh calls included.
		answered(4);
		// The second search page adds one hit, and as the last page it has no next link.
		assertEquals(7, hits.size());
		assertEquals("", hits.get(6).strNextHref);

		// Three pages: the next page is the one that the next-page label links to.
		String reading = "http://m.tingclass.net/list-8301-";
		ArrayList<ContentBeans> lessons = new ArrayList<ContentBeans>();
		GetListFromWeb.getListFromWeb(reading + "1.html", lessons, "L双语阅读", db, handler);
		answered(5);
		assertEquals("http://www.tingclass.net/list-8301-2.html", lessons.get(0).strNextHref);
		GetListFromWeb.getListFromWebRefresh(reading + "1.html", lessons, "L双语阅读", db, handler);
		assertEquals(reading + "2.html", lessons.get(0).strNextHref);
		String letter = "http://m.tingclass.net/search/e";
		// The refresh replaces hits with the results for "e".
		GetSearchFromWeb.getSearchFromWebRefresh(letter, hits, "Se", db, handler);
		assertEquals(letter + "/2", hits.get(0).strNextHref);
		ArrayList<ContentBeans> more = new ArrayList<ContentBeans>();
		GetSearchFromWeb.getSearchFromWeb(letter, more, "Se", db, handler);
		answered(8);
		// The plain search fetch gives the same "/2" next page as the refresh.
		assertEquals(letter + "/2", more.get(0).strNextHref);
	}

	@Test
	public void lyricsTheSiteLacksStayEmpty() throws Exception {
		String plain = "http://listen.tingclass.net/show-8301-1201-1.html";
		String news = "http://listen.tingclass.net/show-8301-1203-1.html";
		GetInfoFromWeb.getInfoFromWeb(plain, "公园", db, handler);
		GetInfoFromWeb.getInfoFromWeb(news, "新闻", db, handler);
		ArrayList<InfoBeans> shows = new ArrayList<InfoBeans>();
		GetShowFromWeb.getShowFromWeb("http://m.tingclass.net/show-8301-1203-1.html", shows, "新闻", db, handler);
		ArrayList<RecordBeans> tabs = new ArrayList<RecordBeans>();
		GetShowInfoFromWeb.getShowInfoFromWeb("<h1>原文</h1><div><p>Good morning.</p></div><h1>译文</h1>", tabs, handler);
		answered(4);
		// The page without lyrics is stored with an empty lrc, and the news page with empty
		// content.
		assertEquals("", db.getInfoByHref(new String[] { plain }).get(0).strLrc);
		assertEquals("", db.getInfoByHref(new String[] { news }).get(0).strContent);
		assertEquals("http://m.tingclass.net/mp3/1203.mp3", shows.get(0).strVoice);
		// The show has its audio address but no lyrics, so strLrc stays empty.
		assertEquals("", shows.get(0).strLrc);
		// The text under the 原文 heading becomes strTitleBak.
		assertEquals("Good morning.", tabs.get(0).strTitleBak);

		// A page without the player keeps what is stored for it.
		String page = "http://m.tingclass.net/show-8201-1001-1.html";
		InfoBeans stored = new InfoBeans();
		stored.strHref = page;
		db.insertinfo(stored);
		// The refresh leaves the one stored row in place: it neither adds a second row nor deletes
		// this one.
		GetInfoFromWeb.getInfoFromWebRefresh(page, new ArrayList<InfoBeans>(), "", db, handler);
		assertEquals(1, db.getCountInfoByHref(new String[] { page }));
	}

	@Test
	public void articlesAreMarkedByTheirAudio() throws Exception {
		ArrayList<InfoBeans> list = new ArrayList<InfoBeans>();
		GetShowFromWeb.getShowFromWeb("http://m.tingclass.net/show-8209-231509-1.html", list, "第1课", db, handler);
		GetShowFromWeb.getShowFromWeb("http://m.tingclass.net/show-8301-1201-1.html", list, "公园", db, handler);
		answered(2);
		// The two fetches may answer in either order, so the audio article is picked by its iScore
		// of 1.
		InfoBeans audio = list.get(0).iScore == 1 ? list.get(0) : list.get(1);
		InfoBeans text = list.get(0) == audio ? list.get(1) : list.get(0);
		assertEquals("http://m.tingclass.net/mp3/231509.mp3", audio.strVoice);
		assertTrue(audio.strLrc.contains("[00:02.50]The sound /i:/ is long."));
		assertEquals(0, text.iScore);
		assertEquals("", text.strLrc);
		// Either of two passages is accepted as the text article's content.
		assertTrue(text.strContent.contains("The market") || text.strContent.contains("The leaves were red"));
	}

	@Test
	public void failedFetchesReportNoConnection() throws Exception {
		String missing = "http://m.tingclass.net/missing.html";
		// Each class clears its own flag after the missing page, checked right after the Refresh
		// call.
		GetContentFromWeb.getContentFromWebRefresh(missing, new ArrayList<ContentBeans>(), "C", db, handler);
		assertFalse(GetContentFromWeb.isWebConnect);
		GetListFromWeb.getListFromWebRefresh(missing, new ArrayList<ContentBeans>(), "L", db, handler);
		assertFalse(GetListFromWeb.isWebConnect);
		GetSearchFromWeb.getSearchFromWebRefresh(missing, new ArrayList<ContentBeans>(), "S", db, handler);
		assertFalse(GetSearchFromWeb.isWebConnect);
		GetShowFromWeb.getShowFromWeb(missing, new ArrayList<InfoBeans>(), "", db, handler);
		GetInfoFromWeb.getInfoFromWeb(missing, "", db, handler);
		answered(5);
		assertFalse(GetShowFromWeb.isWebConnect);
		// At least one of the five answers is Boolean.FALSE.
		assertTrue(answers.contains(Boolean.FALSE));

		GetListFromWeb.getListFromWebRefresh(CATEGORY + "1.html", new ArrayList<ContentBeans>(), "L", db, handler);
		// A good fetch sets the flag back to true.
		assertTrue(GetListFromWeb.isWebConnect);
		// An address that is not http is skipped and leaves the flag as it was.
		GetListFromWeb.getListFromWebRefresh("ftp://m.tingclass.net/", new ArrayList<ContentBeans>(), "L", db, handler);
		assertTrue(GetListFromWeb.isWebConnect);
	}

	@Test
	public void savesAndHistoryAreDeletedByTitle() {
		db.insertSave("A", "http://a/1", "0");
		db.insertSave("A", "http://a/2", "1");
		db.insertSave("B", "http://b/1", "0");
		// Deleting by title removes both rows under A and returns 2.
		assertEquals(2, db.deleteSave(new String[] { "A" }));
		assertEquals("B", db.getSaveAll().get(0).strTitle);
		assertEquals(1, db.getSaveAll().size());

		db.insertRecord("voa", "http://m.tingclass.net/search/voa");
		db.insertRecord("voa慢速", "http://m.tingclass.net/search/voa2");
		db.insertRecord("bbc", "http://m.tingclass.net/search/bbc");
		// The like array matches both voa and voa慢速; the one array matches only the exact title
		// voa.
		assertEquals(2, db.getRecordByTitle(GetArrLike.getArrLike("voa")).size());
		assertEquals(1, db.getCountRecordByTitle(GetArrOne.getArrOne("voa")));
		assertEquals(1, db.deleteRecord(GetArrOne.getArrOne("voa")));
		assertEquals(2, db.getRecordAll().size());
	}

	@Test
	public void crashesAreHandedOnToTheHandlerBefore() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> seen = new ArrayList<Throwable>();
		// A collecting handler stands in as the handler found before, so the handing on can be
		// seen.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> seen.add(ex));
		try {
			CrashHandler.getInstance().init(Host.setUp());
			// init installs the singleton and keeps the collector as the earlier handler.
			assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			});
			crashing.start();
			// The uncaught handler runs on the crashing thread before it ends, so after join the
			// collector already holds the exception.
			crashing.join();
			assertEquals("boom", seen.get(0).getMessage());
		} finally {
			// Puts back the default handler from before the test, so later tests run with it.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
