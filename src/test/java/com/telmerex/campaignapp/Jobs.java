package com.telmerex.campaignapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.Robolectric;

/** What the tests share: the stand-in server being up, the signed-in row, waiting and tapping. */
final class Jobs {

	/** A server address on this machine where nothing listens: every download from it fails. */
	static final String OFFLINE = "http://localhost:1/";

	private Jobs() {
	}

	/** The text the app's downloads show when OFFLINE refuses them: the client's own exception. */
	static String refusal() {
		try {
			new DefaultHttpClient().execute(new HttpGet(OFFLINE));
		} catch (Exception e) {
			return e.toString();
		}
		// This is reached only if something listens on port 1, and then none of the failure tests
		// can hold.
		throw new AssertionError(OFFLINE + " answered");
	}

	/**
	 * Runs the main looper, frames included, until the condition holds: the app's requests are
	 * real HTTP calls.
	 */
	static void waitFor(BooleanSupplier condition) {
		// The wait gives up after 20 seconds. Each round runs 20 ms of looper time, then sleeps 50
		// ms of real time so the download threads can finish.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// idleFor moves the paused looper's clock forward, so posted and delayed tasks run,
			// frames included.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// fail throws, so a caller never goes on after a timeout.
		fail("timed out waiting");
	}

	/** The build starts the stand-in server beside the tests; wait until it listens. */
	static void serverUp() {
		waitFor(() -> {
			// The connect succeeds once the server listens on port 80, and try-with-resources
			// closes the probe at once.
			try (Socket s = new Socket("127.0.0.1", 80)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
	}

	/** MainActivity with the fragment in its container, where its buttons put theirs. */
	static MainActivity show(Fragment fragment) {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		return activity;
	}

	/** Sign-in is not in this part of the app: the test writes the signed-in row itself. */
	static void signIn(Context context) {
		// Opening SQLiteDB first lets it create its tables under the name "SQLiteDB", so the
		// insert below finds table user. The five values follow that table's column order.
		new SQLiteDB(context).open().close();
		SQLiteDatabase db = context.openOrCreateDatabase("SQLiteDB", 0, null);
		db.execSQL("insert into user values (?,?,?,?,?)", new Object[] { "1", "Ramesh Kumar", "Head", "Uttar Pradesh", "1" });
		db.close();
	}

	/** The user picks an entry of a spinner. */
	static void choose(Spinner spinner, int position) {
		spinner.setSelection(position, true);
		// The selection listener runs through the looper, so the wait covers whatever it starts.
		waitFor(() -> spinner.getSelectedItemPosition() == position);
	}

	static void choose(Spinner spinner, String entry) {
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			// The first adapter item equal to the entry wins, so the adapter must hold plain
			// strings.
			if (spinner.getAdapter().getItem(i).equals(entry)) {
				choose(spinner, i);
				return;
			}
		}
		fail(entry + " is not offered");
	}

	/** A tap at (x, y) of the view, as the user makes it. */
	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP follows DOWN by 50 ms, well under the long-press timeout, so the view takes it as a
		// click.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view posts its click on ACTION_UP, so the looper must run before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on a pie chart, halfway out from its centre, at an angle clockwise from 12 o'clock. */
	static void tapPie(View chart, double degrees) {
		// This is half of the stub chart's pie radius, 0.35 of the smaller side. On a 400 x 600
		// view the pie radius is 140 and the tap lands 70 out.
		double r = 0.35 * Math.min(chart.getWidth(), chart.getHeight()) / 2;
		double a = Math.toRadians(degrees);
		// x uses sin and y uses minus cos because screen y grows downwards. For example, 90
		// degrees taps straight to the right of the centre.
		tap(chart, (float) (chart.getWidth() / 2.0 + r * Math.sin(a)), (float) (chart.getHeight() / 2.0 - r * Math.cos(a)));
	}
}
