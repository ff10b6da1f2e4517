/*
 * Stores two favourites and checks the favourites screen: a row saved with "0" as its third value
 * opens InfoActivity with num -100, one saved with "1" opens ShowActivity, and the delete button
 * removes a row from the list and the database.
 */
package com.valnorix.speakenglish;

import static com.valnorix.speakenglish.Host.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valnorix.flydoudatabase.DBDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites list opens each item in its own screen and deletes items. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

	@Test
	public void favouritesOpenInTheirScreenAndAreDeleted() throws Exception {
		Application app = Host.setUp();
		DBDaoUtils db = new DBDaoUtils(app);
		db.insertSave("Lesson 1 A new friend", "http://listen.tingclass.net/show-8201-1001-1.html", "0");
		db.insertSave("第1课", "http://m.tingclass.net/show-8209-231509-1.html", "1");
		SaveActivity saved = launch(SaveActivity.class, new Intent());
		ListView list = (ListView) saved.findViewById(R.id.lv_activity_save);
		assertEquals(2, list.getAdapter().getCount());

		// The first row's view is kept so its delete button can be used after the second row was
		// opened.
		View lesson = list.getAdapter().getView(0, null, list);
		lesson.findViewById(R.id.tv_save_fill_title).performClick();
		Intent info = next(saved);
		assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(-100, info.getIntExtra("num", 0));
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_save_fill_title).performClick();
		assertEquals(ShowActivity.class.getName(), next(saved).getComponent().getClassName());

		// Deleting the first save leaves one row, and the remaining database entry is the second
		// one.
		lesson.findViewById(R.id.btn_save_fill_del).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("第1课", db.getSaveAll().get(0).strTitle);
	}
}
