package com.valnorix.speakenglish;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import site.ListeningSite;

/**
 * Starts the app the way Android does, with Robolectric as the host: the website stand-in runs
 * behind the proxy settings, the launcher activity (after SenglishApplication) shows the splash
 * and moves on to the main screen, whose tabs and first tab's rows are printed.
 * Run: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		ListeningSite.start();
		// The host's leak reports would bury the screen: cursors the app leaves open are not shown.
		CloseGuard.setEnabled(false);
		IndexActivity splash = Robolectric.buildActivity(IndexActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		StringBuilder screen = new StringBuilder(main.getString(R.string.app_name)).append('\n');
		for (int id : new int[] { R.id.tv_activity_main_primary, R.id.tv_activity_main_intermediate,
				R.id.tv_activity_main_advanced, R.id.tv_activity_main_phonogram }) {
			screen.append("[ ").append(((TextView) main.findViewById(id)).getText()).append(" ] ");
		}
		screen.append('\n');
		ListView rows = (ListView) main.findViewById(R.id.lv_main_fragment);
		ListAdapter adapter = rows.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, rows);
			screen.append("  ").append(((TextView) row.findViewById(R.id.tv_main_other_fill)).getText())
					.append("  -  ").append(((TextView) row.findViewById(R.id.tv_main_other_fill_bak)).getText())
					.append('\n');
		}
		System.out.print(screen);
	}
}
