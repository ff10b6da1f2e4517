/*
 * Checks the launch flow and the main screen under Robolectric. Each test gets the Application
 * from Host.setUp, launches an activity, acts on it through Host helpers such as click and tapRow,
 * and then checks the Intent that next reports, the text toast() gives, the DBDaoUtils database or
 * the saved preferences. Voice tests set the system property named by SpeechRecognizer.HEARD, and
 * tearDown clears it because system properties last for the whole JVM and would reach later tests.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.itcast.service.PreferencesService;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.valnorix.flydoudatabase.DBDaoUtils;
import com.valnorix.flydoumethod.CrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start, the main screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = Host.setUp();
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty(SpeechRecognizer.HEARD);
	}

	/**
	 * A tab's highlight is read as its background colour; the cast needs a plain ColorDrawable
	 * background, otherwise the test fails with ClassCastException.
	 */
	private static int color(TextView tab) {
		return ((ColorDrawable) tab.getBackground()).getColor();
	}

	@Test
	public void splashMovesOnToTheMainScreenWithTheAppSetUp() throws Exception {
		IndexActivity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// The splash must start MainActivity and finish itself, and by then CrashHandler must be
		// the default handler for uncaught exceptions.
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
	}

	@Test
	public void tabsSwitchPagesAndHighlight() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_activity_main);
		TextView primary = (TextView) main.findViewById(R.id.tv_activity_main_primary);
		TextView advanced = (TextView) main.findViewById(R.id.tv_activity_main_advanced);
		TextView phonogram = (TextView) main.findViewById(R.id.tv_activity_main_phonogram);
		int selected = main.getResources().getColor(R.color.light_blue);
		int plain = main.getResources().getColor(R.color.view_bg);

		// Pages count from 0 in the tab order primary, intermediate, advanced, phonogram, so the
		// advanced tab selects page 2, takes the selected colour and starts the cursor animation.
		click(main, R.id.tv_activity_main_advanced);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(selected, color(advanced));
		assertEquals(plain, color(primary));
		assertNotNull(main.findViewById(R.id.iv_activity_main_cursor).getAnimation());

		// Setting the page from code must move the highlight as well, so the colours follow the
		// pager and not only tab clicks.
		pager.setCurrentItem(3); // a swipe
		assertEquals(selected, color(phonogram));
		assertEquals(plain, color(advanced));

		pager.setCurrentItem(0);
		// Row 0 of the first page opens ContentActivity with the row's title, its list URL as href
		// and choose set to 1.
		tapRow((ListView) pager.getChildAt(0).findViewById(R.id.lv_main_fragment), 0);
		Intent content = next(main);
		assertEquals(ContentActivity.class.getName(), content.getComponent().getClassName());
		assertEquals("新概念英语", content.getStringExtra("title"));
		assertEquals("http://listen.tingclass.net/list-8201-1.html", content.getStringExtra("href"));
		assertEquals(1, content.getIntExtra("choose", 0));
	}

	@Test
	public void phonogramTabSwitchesListsAndOpensArticles() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		((ViewPager) main.findViewById(R.id.vp_activity_main)).setCurrentItem(3);
		ListView list = (ListView) main.findViewById(R.id.lv_main_other_fragment);

		tapRow(list, 0);
		Intent first = next(main);
		assertEquals(ShowActivity.class.getName(), first.getComponent().getClassName());
		assertEquals("http://m.tingclass.net/show-8209-231509-1.html", first.getStringExtra("href"));
		assertEquals("ReadyOne", first.getStringExtra("type"));

		// The second button switches the same ListView to the other set, where row 1 gives type
		// ReadyTwo and passes its position 1 as num.
		click(main, R.id.btn_main_other_fragment_two);
		tapRow(list, 1);
		Intent second = next(main);
		assertEquals("第2课:新编英语国际音标Unit Two", second.getStringExtra("title"));
		assertEquals("ReadyTwo", second.getStringExtra("type"));
		assertEquals(1, second.getIntExtra("num", -1));
	}

	@Test
	public void searchBoxKeepsHistoryOnceAndOpensResults() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		// With an empty box the button only warns, and next must give null.
		click(main, R.id.btn_activity_main_search);
		assertEquals("抱歉！请输入文字后进行搜索！", toast());
		assertNull(next(main));

		((TextView) main.findViewById(R.id.actv_activity_main_search)).setText(" 英语 ");
		// Two searches for " 英语 " check that the query is trimmed, that href carries 英语
		// percent-encoded as UTF-8, and that the repeat leaves one history record, not two.
		click(main, R.id.btn_activity_main_search);
		click(main, R.id.btn_activity_main_search);
		Intent search = next(main);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("英语", search.getStringExtra("title"));
		assertEquals("http://m.tingclass.net/search/%E8%8B%B1%E8%AF%AD", search.getStringExtra("href"));
		assertEquals(1, new DBDaoUtils(app).getRecordAll().size());
	}

	@Test
	public void historyCompletesTheBoxAndRowsCanBeDeleted() throws Exception {
		DBDaoUtils db = new DBDaoUtils(app);
		db.insertRecord("voa", "http://m.tingclass.net/search/voa");
		db.insertRecord("英语", "http://m.tingclass.net/search/%E8%8B%B1%E8%AF%AD");
		MainActivity main = launch(MainActivity.class, new Intent());
		AutoCompleteTextView box = (AutoCompleteTextView) main.findViewById(R.id.actv_activity_main_search);
		ListAdapter history = box.getAdapter();

		box.setText("vo");
		// waitFor polls because the filtered count changes only after the filter has run; typing
		// vo must leave the voa record of the two.
		waitFor("the filter", () -> history.getCount() == 1);
		TextView row = (TextView) history.getView(0, null, null).findViewById(R.id.tv_record_fill_title);
		assertEquals("voa", row.getText());
		row.performClick();
		assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());

		// Deleting that row empties the filtered list and also removes the record from the
		// database: two stored, one left.
		history.getView(0, null, null).findViewById(R.id.btn_record_fill_del).performClick();
		assertEquals(0, history.getCount());
		assertEquals(1, db.getRecordAll().size());
	}

	@Test
	public void voiceInputFillsTheBoxWithOrWithoutTheDialog() throws Exception {
		System.setProperty(SpeechRecognizer.HEARD, "voa slow");
		MainActivity main = launch(MainActivity.class, new Intent());
		TextView box = (TextView) main.findViewById(R.id.actv_activity_main_search);

		click(main, R.id.btn_activity_main_voice_in);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RecognizerDialog);
		assertEquals("voa slow", box.getText().toString());

		// reset drops the dialog of the first click, so the null check below sees only what the
		// second click opens.
		ShadowDialog.reset();
		// Once these preferences, which include false, are saved, voice input must fill the box
		// with no dialog; the box is emptied first so its text must come from this click.
		new PreferencesService(app).save("", "4000", "1000", "en_us", "false", "3");
		box.setText("");
		click(main, R.id.btn_activity_main_voice_in);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("voa slow", box.getText().toString());

		// With the property cleared nothing is heard, so the box stays empty and the error message
		// is shown.
		System.clearProperty(SpeechRecognizer.HEARD);
		click(main, R.id.btn_activity_main_voice_in);
		assertEquals("", box.getText().toString());
		assertEquals("您好像没有说话哦(错误码:10118)", toast());
	}

	@Test
	public void withoutNetworkTheUserIsWarned() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch(MainActivity.class, new Intent());
		assertEquals("网络未打开，如果进行下面操作程序将会自动终止！", toast());
	}

	@Test
	public void menuOpensScreensAboutAndBack() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.tv_activity_main_my);
		assertEquals(SaveActivity.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.tv_activity_main_setting);
		assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
		click(main, R.id.tv_activity_main_feedback);
		click(main, R.id.tv_activity_main_about);
		assertEquals("软件作者：SampleDev，联系QQ:10000001.最终解释权归其所有！", toast());

		// A single back press shows the exit hint and must leave the activity running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
	}
}
