/*
 * Drives the News tab of MainActivity, whose ProgressWebView is taken from the first fragment,
 * through link loading, back presses, pull-to-refresh and load errors, with ShadowWebView
 * recording loads and history. It also checks that a destroyed MainActivity leaves
 * NetBroadcastReceiver.netListHandler and lets its web view be garbage-collected. The area tests
 * read AreaActivityTab's list and AreaDetailsActivity's paged park list, adding park ids to an
 * area in the server data to force a second page. pullDown and back send the touch and key events
 * a user's gesture would.
 */
package com.synetec.hfcb.ui;

import static android.os.Looper.getMainLooper;
import static com.synetec.hfcb.TestBackend.rows;
import static com.synetec.hfcb.TestBackend.text;
import static com.synetec.hfcb.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.TestBackend;
import com.synetec.hfcb.fragment.NewsActivityFragment;
import com.synetec.hfcb.receiver.NetBroadcastReceiver;
import com.synetec.hfcb.widget.ProgressWebView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The News tab's page, its reload, 404 page and history; the areas and an area's parks page by page. */
@RunWith(RobolectricTestRunner.class)
public class NewsAreasTest {

	/**
	 * The address the News tab loads first; fetching it within the test returns the news list.
	 */
	private static final String NEWS = "http://api.sample-host.example:80/api/page/list";

	@Rule
	public final TestBackend backend = new TestBackend();

	@Test
	public void newsTabLoadsThePageReloadsShows404AndGoesBackBeforeTheExitPrompt() throws Exception {
		// res 1 with id 2 opens MainActivity on the News tab.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("res", 1).putExtra("id", 2))
				.setup().get();
		shadowOf(getMainLooper()).idle();
		// The News tab's fragment is the only one added, so it sits at index 0.
		ProgressWebView web = ((NewsActivityFragment) main.getSupportFragmentManager().getFragments().get(0)).getWebView();
		ShadowWebView shadow = shadowOf(web);
		assertEquals(NEWS, shadow.getLastLoadedUrl());
		try (InputStream in = new URL(NEWS).openStream()) { // the page the URL serves lists the news
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("政务区新增两处公共停车场"));
		}

		shadow.pushEntryToHistory(NEWS); // the history a WebView keeps of the pages it showed
		// The fragment's client loads a link inside the same WebView, so it becomes the last
		// loaded URL.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, NEWS + "?id=2"); // a link in the page
		assertEquals(NEWS + "?id=2", shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(NEWS + "?id=2");
		// With history to go back to, back goes back in the WebView and shows no exit toast.
		back(main);
		assertEquals(1, shadow.getGoBackInvocations());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		pullDown(main.findViewById(R.id.swipe_container)); // reloads the page shown now
		assertEquals(NEWS, shadow.getLastLoadedUrl());

		// This back press shows the exit prompt instead of going back in the page.
		back(main);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());

		// An error of code -2 makes the fragment show the bundled 404 page once the main looper
		// has run.
		shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", NEWS);
		shadowOf(getMainLooper()).idle();
		assertEquals("file:///android_asset/404.html", shadow.getLastLoadedUrl());
	}

	@Test
	public void pullingDownOnThe404PageReloadsThePageThatFailed() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("res", 1).putExtra("id", 2))
				.setup().get();
		shadowOf(getMainLooper()).idle();
		ProgressWebView web = ((NewsActivityFragment) main.getSupportFragmentManager().getFragments().get(0)).getWebView();
		ShadowWebView shadow = shadowOf(web);
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, NEWS + "?id=3");
		shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", NEWS + "?id=3");
		shadowOf(getMainLooper()).idle();
		assertEquals("file:///android_asset/404.html", shadow.getLastLoadedUrl());

		pullDown(main.findViewById(R.id.swipe_container)); // the network is back
		// The reload goes to the URL that failed, not to the 404 page on screen.
		assertEquals(NEWS + "?id=3", shadow.getLastLoadedUrl());
	}

	@Test
	public void leavingTheNewsTabLeavesNeitherTheActivityNorItsPageBehind() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("res", 1).putExtra("id", 2)).setup();
		shadowOf(getMainLooper()).idle();
		// A live screen is registered in the network receiver's list.
		assertTrue(NetBroadcastReceiver.netListHandler.contains(screen.get()));
		WeakReference<ProgressWebView> page = new WeakReference<>(
				((NewsActivityFragment) screen.get().getSupportFragmentManager().getFragments().get(0)).getWebView());
		screen.get().finish();
		// Destroying must remove it from netListHandler, which the class holds statically and
		// which would otherwise keep the activity reachable.
		screen.pause().stop().destroy();
		assertFalse(NetBroadcastReceiver.netListHandler.contains(screen.get()));

		// Drops the test's own reference so only the app could still hold the activity and its
		// page.
		screen = null;
		Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("res", 1).putExtra("id", 1)).setup(); // the next screen: the app drops the finished ones
		shadowOf(getMainLooper()).idle();
		// Gives the collector up to 20 rounds, about one second in all, to clear the weak
		// reference.
		for (int i = 0; i < 20 && page.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(page.get());
	}

	@Test
	public void areasShowTheirSpacesAndAnAreaListsItsParksPageByPage() {
		AreaActivityTab tab = Robolectric.buildActivity(AreaActivityTab.class).setup().get();
		ListView areas = tab.findViewById(R.id.listview);
		ListAdapter areaRows = rows(areas);
		// The data holds three areas.
		waitFor(() -> areaRows.getCount() == 3);
		View shushan = areaRows.getView(0, null, areas);
		assertEquals("蜀山区", text(shushan, R.id.areaName));
		assertEquals("2960", text(shushan, R.id.totalTxt));
		assertEquals("2210", text(shushan, R.id.parkNowTxt));
		// Total is parked plus free: 2210 + 750 = 2960.
		assertEquals("750", text(shushan, R.id.freeTxt));

		shadowOf(areas).performItemClick(0);
		Intent opened = shadowOf(tab).getNextStartedActivity();
		assertEquals(AreaDetailsActivity.class.getName(), opened.getComponent().getClassName());
		// The area id and name travel as string extras; the details screen shows the name as its
		// title.
		assertEquals("1", opened.getStringExtra("areaId"));
		assertEquals("蜀山区", opened.getStringExtra("areaName"));

		// two more parks in the area make a second page
		backend.server.data().getJSONArray("areas").getJSONObject(0).getJSONArray("parkIds").fluentAdd("11").fluentAdd("12");
		AreaDetailsActivity details = Robolectric.buildActivity(AreaDetailsActivity.class, opened).setup().get();
		assertEquals("蜀山区", text(details, R.id.titleTxt));
		ListView parks = details.findViewById(R.id.listview);
		ListAdapter parkRows = rows(parks);
		// The first page holds 10 parks; with the two added above the area has 12.
		waitFor(() -> parkRows.getCount() == 10);
		View charged = parkRows.getView(0, null, parks);
		assertEquals("天鹅湖东停车场", text(charged, R.id.parkName));
		assertEquals("86", text(charged, R.id.parkNowTxt));
		// A charged park shows the occupied-now block; a free park hides it.
		assertEquals(View.VISIBLE, charged.findViewById(R.id.nowLayout).getVisibility());
		View free = parkRows.getView(2, null, parks);
		assertEquals("市民广场停车场", text(free, R.id.parkName));
		assertEquals(View.GONE, free.findViewById(R.id.nowLayout).getVisibility());

		parks.setSelection(9); // the last row to the top: the footer comes into view
		// Reaching the footer requests page 2, which brings the last 2 parks.
		waitFor(() -> parkRows.getCount() == 12);
		assertEquals("滨湖会展中心停车场", text(parkRows.getView(11, null, parks), R.id.parkName));
	}

	@Test
	public void aPageOfAnAreaThatFailedEndsTheFootersLoading() {
		backend.server.data().getJSONArray("areas").getJSONObject(0).getJSONArray("parkIds").fluentAdd("11").fluentAdd("12");
		AreaDetailsActivity details = Robolectric.buildActivity(AreaDetailsActivity.class,
				new Intent().putExtra("areaId", "1").putExtra("areaName", "蜀山区")).setup().get();
		ListView parks = details.findViewById(R.id.listview);
		ListAdapter parkRows = rows(parks);
		waitFor(() -> parkRows.getCount() == 10); // page 1 of 2
		ConnectivityManager cm = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the page-2 request cannot be made.
		shadowOf(cm).setActiveNetworkInfo(null);
		parks.setSelection(9); // pulled up to the footer: page 2 cannot be had
		waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
		// The failure must reset the footer so its loading icon does not stay visible.
		assertEquals(View.GONE, parks.findViewById(R.id.loading_icon).getVisibility());
	}

	private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
		// Events start at time 0 and each later one comes 16 ms after the last.
		long t = 0;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Thirty moves of 30 px drag from y 10 to 900, far enough that lifting starts a refresh,
		// as asserted below.
		for (int y = 30; y <= 900; y += 30) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_UP, 100, 900, 0));
		assertTrue(swipe.isRefreshing());
		// views are not drawn here, so the spinner's animation never ends by itself: end it as drawing would
		Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
		// The listener is a private field of SwipeRefreshLayout, so it is reached by reflection.
		end.setAccessible(true);
		((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
	}

	private static void back(MainActivity main) {
		// Only a down event is sent, and the activity's back handling acts on it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
