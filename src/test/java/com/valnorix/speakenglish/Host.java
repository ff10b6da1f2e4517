package com.valnorix.speakenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valnorix.flydoudata.ContentBeans;
import com.valnorix.flydoutips.TipsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import site.ListeningSite;

/** What Android and the user would do around the app under test. */
public final class Host {
	private Host() {
	}

	/** The website stand-in behind the proxy settings, mounted storage and granted permissions. */
	public static Application setUp() throws Exception {
		// A fetch left by the test before would share the app's database helper with this one.
		awaitFetches();
		ListeningSite.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return app;
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/**
	 * Runs the main thread's queue, each task once the app's page fetches have ended, as a user acts
	 * on what a fetch brought: the fetch threads fill the very list a screen shows.
	 */
	public static void idle() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		awaitFetches();
		while (!main.isIdle()) {
			main.runOneTask();
			awaitFetches();
		}
	}

	private static void awaitFetches() throws InterruptedException {
		for (int i = 0; i < 1000 && fetching(); i++) {
			Thread.sleep(5);
		}
	}

	private static boolean fetching() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("com.valnorix.flydoumethod.Get")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Runs the main thread until the background work of the app has come back, or fails. */
	public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(15);
		}
		fail("timed out waiting for " + what + " (latest toast: " + toast() + ")");
	}

	/**
	 * Scrolls a list that shows its first rows to the end and lays the rows out once more before the
	 * next page that the last rows ask for has come back, as a second layout pass can: the site's
	 * answers wait until both passes are done. The screen must show the first rows without the
	 * second-to-last one (six rows in landscape show three).
	 */
	public static void scrollToEndAndDrawAgain(ListView list) throws InterruptedException {
		waitFor("the first rows", () -> list.getChildCount() > 1);
		holdingTheSite(() -> {
			list.setSelection(list.getCount() - 1);
			layOut(list);
			list.invalidateViews();
			layOut(list);
		});
	}

	/** Runs what a user does while the site has not answered yet; the site answers after it. */
	public static void holdingTheSite(Runnable action) {
		ProxySelector site = ProxySelector.getDefault();
		CountDownLatch done = new CountDownLatch(1);
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				try {
					done.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return site.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				site.connectFailed(uri, address, e);
			}
		});
		try {
			action.run();
		} finally {
			done.countDown();
			ProxySelector.setDefault(site);
		}
	}

	private static void layOut(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY));
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
	}

	/**
	 * Fails unless every row of a list shows a title that no other row shows, once the rows have been
	 * laid out again, as the next frame does, and what they fetched has come back.
	 */
	public static void assertEachOnce(ListView list) throws InterruptedException {
		layOut(list);
		idle();
		String[] rows = titles(list).split("\n");
		assertEquals(titles(list), rows.length, new HashSet<>(Arrays.asList(rows)).size());
	}

	/** Fails unless the activity opens the network prompt once its fetch has failed. */
	public static void assertPromptOpens(Activity activity) throws InterruptedException {
		Intent[] tips = new Intent[1];
		waitFor("the prompt", () -> (tips[0] = next(activity)) != null);
		assertEquals(TipsActivity.class.getName(), tips[0].getComponent().getClassName());
	}

	/**
	 * Pulls a list down until it refreshes and waits until the refresh has ended. The refresh runs at
	 * once: the app clears and refills the shown list off the main thread.
	 */
	public static void pullToRefresh(ListView list) throws InterruptedException {
		TextView tips = (TextView) list.findViewById(R.id.lvHeaderTipsTv);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		drag(list, 400);
		assertEquals("正在刷新…", tips.getText().toString());
		waitFor("the refresh", () -> tips.getText().toString().equals("下拉刷新"));
	}

	/** The titles of a list's rows, one a line. */
	public static String titles(ListView list) {
		StringBuilder all = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof ContentBeans) {
				all.append(((ContentBeans) adapter.getItem(i)).strTitle).append('\n');
			}
		}
		return all.toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void click(Activity activity, int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps row `position` of a list, counting any header rows. */
	public static void tapRow(ListView list, int position) throws InterruptedException {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Drags a view by dy pixels from its top and lets go. */
	public static void drag(View view, float dy) {
		long now = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 10 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}
}
