package com.garnodor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

/** Runs the main looper until a condition holds (AQuery's callbacks arrive on it), at most 30 s. */
public class Wait {

	public interface Condition {
		boolean holds();
	}

	public static void until(Condition condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// The looper runs before each check, so the condition sees what has been posted so
			// far; the condition is always checked at least once before the deadline can fail the
			// test.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Until the latest toast reads text. */
	public static void toast(final String text) {
		until(new Condition() {
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Clicks v and returns the screen it opens from activity a. */
	public static Intent opened(final Activity a, View v) {
		// Intents started earlier are drained first, so the one returned below comes from this
		// click.
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
		v.performClick();
		until(new Condition() {
			public boolean holds() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		});
		// get, unlike peek, removes the intent, so the next opened() starts clean.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Lets the shared serial AsyncTask queue run out: Home, behind MainActivity's tab 0, queues a one-second task
	 * each time Main opens, and the queue outlives the test.
	 */
	public static void asyncTasksDone() throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks in order, so this runnable runs only after every task
		// queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// This returns after 30 s even if the queue never reached the runnable, and the test does
		// not fail.
		done.await(30, TimeUnit.SECONDS);
	}
}
