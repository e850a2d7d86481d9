/*
 * JUnit rule that starts a BackendServer before each test and routes the app's HTTP traffic to it
 * as proxy. Afterwards it stops the server and clears the JVM proxy properties. It also holds the
 * polling and view-reading helpers the UI tests share.
 */
package com.synetec.hfcb;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

/** The tests' stand-in back end, one per test (@Rule: the app's hosts reach it as proxy), and their shared helpers. */
public class TestBackend extends ExternalResource {

	public BackendServer server;

	@Override
	protected void before() throws Exception {
		server = BackendServer.start(0);
		server.useAsProxy();
	}

	@Override
	protected void after() {
		server.stop();
		// Clearing the proxy properties keeps a later test that runs without the rule from sending
		// requests to a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs the main looper 20 ms at a time (HTTP answers arrive there) until done, for up to 5 s. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			// The timeout is checked before each round, so a condition that is already true
			// returns at once, and one still false after 5 s fails the test.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A list's rows without its header and footer. */
	public static ListAdapter rows(ListView list) {
		// The cast assumes the list has header or footer views, which is when ListView wraps its
		// adapter in a HeaderViewListAdapter.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}
}
