/*
 * Drives the park screens end to end under Robolectric. Each test builds an activity with the
 * extras its caller would pass and lets the TestBackend rule answer its requests. It then polls
 * with waitFor until the asynchronous result reaches the views. Checks read adapters, text views
 * and the intents recorded by the shadow activity, so the next screen is judged by its started
 * intent unless it is built from that intent. Server data is read and edited through
 * backend.server.data(), and edits change what later requests return. Helpers below build beans
 * from that same data, check distance order and pick coloured spans out of the fee text.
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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.TestBackend;
import com.synetec.hfcb.beans.LandMark;
import com.synetec.hfcb.beans.Park;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.widget.NumberSeekBar;
import com.synetec.hfcb.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Park list, park and landmark details, driving route with its step list, navigation and the offline map, against
 * the stand-in back end; the fix is the location stand-in's default point (31.8206, 117.2272).
 */
@RunWith(RobolectricTestRunner.class)
public class ParksTest {

	/**
	 * The location every test expects; assertNavigatorOpened compares both the stored and the
	 * passed start latitude against LAT.
	 */
	private static final double LAT = 31.8206, LNG = 117.2272;

	/**
	 * JUnit makes a new test instance per method, so each test gets its own back end and its edits
	 * to the JSON data stay inside that test.
	 */
	@Rule
	public final TestBackend backend = new TestBackend();

	@Test
	public void parkListSortedByDistanceRefreshedPagedAndOpensDetails() {
		// as HomeActivityFragment: the landmark types in AppContext, the filters and the point as extras
		AppContext.instances().setObject(JsonHelper.getLandMarkTypeList(backend.server.data().getString("landmarkTypes")));
		// With landMarkChecked 0 the rows mix parks and landmarks, 10 of each per page; the next
		// test's value 2 yields parks alone.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkListActivity.class).putExtra("distance", 5000)
				.putExtra("isFree", 3).putExtra("landMarkChecked", 0).putExtra("currentLandMarkType", 0)
				.putExtra("lat", LAT).putExtra("lng", LNG);
		ParkListActivity list = Robolectric.buildActivity(ParkListActivity.class, intent).setup().get();
		ListView listView = list.findViewById(R.id.listview);
		// The adapter is read live, so counts polled by waitFor grow as pages arrive.
		ListAdapter rows = rows(listView);
		waitFor(() -> rows.getCount() == 20); // page 1: 10 parks and 10 landmarks
		// Parks and landmarks must come as one list in ascending distance, not as two blocks.
		assertSorted(rows);
		assertEquals("天鹅湖东停车场", rowText(listView, rows, 0, R.id.parkName));
		assertEquals("约200米", rowText(listView, rows, 0, R.id.distanceText));
		// Row 1 being a landmark after a park in row 0 shows the two kinds are merged by distance.
		assertEquals("合肥市第二人民医院", ((LandMark) rows.getItem(1)).getName());

		// The count rising from 20 to 22 shows page 2 is appended, not swapped in.
		listView.setSelection(rows.getCount() - 1); // pulled up to the footer: page 2 brings the last 2 parks
		waitFor(() -> rows.getCount() == 22);
		assertSorted(rows);

		// Editing the server's first park gives the refresh something visible to change: both old
		// and new page 1 have 20 rows, and only parkNow tells them apart.
		backend.server.data().getJSONArray("parks").getJSONObject(0).put("parkNow", "85");
		listView.setSelection(0); // pulled down from the top: page 1 again, with the new count
		((PullToRefreshLayout) list.findViewById(R.id.refresh_view)).startRefreshing();
		// The count falling back to 20 shows a refresh replaces the list rather than appending to
		// it.
		waitFor(() -> rows.getCount() == 20 && "85".equals(((Park) rows.getItem(0)).getParkNow()));

		// Position 0 holds a Park and position 1 a LandMark, so each click must start a different
		// details screen under its own extra key.
		listView.performItemClick(null, 0, 0);
		Intent park = shadowOf(list).getNextStartedActivity();
		assertEquals(ParkDetailsActivity.class.getName(), park.getComponent().getClassName());
		assertEquals("1", ((Park) park.getSerializableExtra("park")).getParkId());
		listView.performItemClick(null, 1, 1);
		Intent landMark = shadowOf(list).getNextStartedActivity();
		assertEquals(LandMarkDetailsActivity.class.getName(), landMark.getComponent().getClassName());
		assertEquals("1", ((LandMark) landMark.getSerializableExtra("currentLandMark")).getId());
	}

	@Test
	public void aPageOfParksThatFailedEndsTheFootersLoading() {
		AppContext.instances().setObject(JsonHelper.getLandMarkTypeList(backend.server.data().getString("landmarkTypes")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkListActivity.class).putExtra("distance", 5000)
				.putExtra("isFree", 3).putExtra("landMarkChecked", 2).putExtra("currentLandMarkType", 0)
				.putExtra("lat", LAT).putExtra("lng", LNG);
		ParkListActivity list = Robolectric.buildActivity(ParkListActivity.class, intent).setup().get();
		ListView listView = list.findViewById(R.id.listview);
		ListAdapter rows = rows(listView);
		waitFor(() -> rows.getCount() == 10); // page 1 of 2
		// The active network is saved so it can be restored; setting it to null makes the page-2
		// request fail with the unavailable-network toast.
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		listView.setSelection(rows.getCount() - 1); // pulled up to the footer: page 2 cannot be had
		waitFor(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast()));
		// Once the failure is toasted, the footer's spinner must be gone, so a failed page does
		// not leave the footer loading.
		assertEquals(View.GONE, listView.findViewById(R.id.loading_icon).getVisibility());

		shadowOf(cm).setActiveNetworkInfo(network); // pulled down from the top, then up again
		listView.setSelection(0);
		((PullToRefreshLayout) list.findViewById(R.id.refresh_view)).startRefreshing();
		// The footer's state text showing again marks the refresh as finished before the second
		// pull-up, which must now bring the last 2 parks.
		waitFor(() -> listView.findViewById(R.id.loadstate_tv).getVisibility() == View.VISIBLE);
		listView.setSelection(rows.getCount() - 1);
		waitFor(() -> rows.getCount() == 12);
	}

	@Test
	public void parkDetailsColourTheFeeSignsAndLeadToRouteAndNavigation() {
		// The distance is set on the bean because the details screen shows it as given: "200"
		// becomes 约200米.
		ParkDetailsActivity details = Robolectric.buildActivity(ParkDetailsActivity.class,
				new Intent().putExtra("park", park(0, "200"))).setup().get();
		// Details fill in asynchronously, so the first check waits for a non-empty name.
		waitFor(() -> text(details, R.id.parkNameText).length() > 0);
		assertEquals("天鹅湖东停车场", text(details, R.id.parkNameText));
		assertEquals("蜀山区天鹅湖路与潜山路交口", text(details, R.id.parkAddressText));
		assertEquals("约200米", text(details, R.id.distanceText));
		assertEquals("300", text(details, R.id.total_space));
		assertEquals("86", text(details, R.id.free_space));
		assertEquals("00:00-24:00", text(details, R.id.time_text));
		assertEquals("首小时5元，之后每小时2元，24小时内最高30元", text(details, R.id.charge_message_text));
		// Only the amounts in the fee text carry this colour; coloured lists them in the order
		// getSpans returns the spans.
		assertEquals("[5元, 2元, 30元]", coloured(details, 0xff006ebf).toString());

		details.findViewById(R.id.round_line_layout).performClick();
		Intent route = shadowOf(details).getNextStartedActivity();
		assertEquals(ParkNavigationActivity.class.getName(), route.getComponent().getClassName());
		// The route targets the park's own coordinates from the data, not the user's location at
		// LAT, LNG.
		assertEquals(31.822156, route.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(117.228257, route.getDoubleExtra("lng", 0), 1e-9);
		assertEquals("天鹅湖东停车场", route.getStringExtra("endLoadName"));

		details.findViewById(R.id.navigation_layout).performClick();
		assertNavigatorOpened(details, "天鹅湖东停车场");
	}

	@Test
	public void navigationTappedTwiceOpensOnceAndNothingOnceTheScreenIsLeft() {
		// The controller is kept so the activity can be torn down between a tap and the
		// navigator's start.
		ActivityController<ParkDetailsActivity> controller = Robolectric.buildActivity(ParkDetailsActivity.class,
				new Intent().putExtra("park", park(0, "200"))).setup();
		ParkDetailsActivity details = controller.get();
		waitFor(() -> text(details, R.id.parkNameText).length() > 0);
		details.findViewById(R.id.navigation_layout).performClick();
		details.findViewById(R.id.navigation_layout).performClick();
		// Two quick taps must start exactly one navigator: assertNavigatorOpened takes the first,
		// and after the looper is drained nothing else has started.
		assertNavigatorOpened(details, "天鹅湖东停车场");
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(details).getNextStartedActivity());

		// A tap followed by destroy before the looper runs: pending work must not start a
		// navigator from a screen that is gone.
		details.findViewById(R.id.navigation_layout).performClick();
		controller.pause().stop().destroy(); // left before the fix
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void freeParkDetailsShowFreeParkingInGrey() {
		ParkDetailsActivity details = Robolectric.buildActivity(ParkDetailsActivity.class,
				new Intent().putExtra("park", park(2, "460"))).setup().get();
		waitFor(() -> text(details, R.id.parkNameText).length() > 0);
		assertEquals("市民广场停车场", text(details, R.id.parkNameText));
		assertEquals("免费停车", text(details, R.id.time_flag_text));
		// A free park hides the free-space block and the opening hours, and only the total count
		// remains.
		assertEquals(View.GONE, details.findViewById(R.id.free_layout).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.time_text).getVisibility());
		assertEquals("120", text(details, R.id.total_space));
		// For a free park the whole fee text is a single grey span.
		assertEquals("[本停车场免费停放，请按车位停车]", coloured(details, 0xff4a4a4a).toString());
	}

	@Test
	public void landMarkDetailsShowSpacesWhenUsedAndRefuseNoCoordinates() {
		// Landmark 0 carries space counts in the data, which makes the spaces block visible.
		LandMark used = landMark(0);
		used.setDistance("300");
		LandMarkDetailsActivity details = Robolectric.buildActivity(LandMarkDetailsActivity.class,
				new Intent().putExtra("currentLandMark", used)).setup().get();
		assertEquals("合肥市第二人民医院", text(details, R.id.landMarkName));
		assertEquals("约300米", text(details, R.id.landMarkDistance));
		assertEquals("蜀山区怀宁路与长江西路交口", text(details, R.id.landMarkAddr));
		assertEquals(View.VISIBLE, details.findViewById(R.id.ll_spacedetail).getVisibility());
		assertEquals("150", text(details, R.id.total_space));
		assertEquals("32", text(details, R.id.free_space));
		details.findViewById(R.id.round_line_layout).performClick();
		assertEquals("合肥市第二人民医院", shadowOf(details).getNextStartedActivity().getStringExtra("endLoadName"));
		details.findViewById(R.id.navigation_layout).performClick();
		assertNavigatorOpened(details, "合肥市第二人民医院");

		LandMark nowhere = landMark(1);
		// With no location info the screen toasts and finishes during setup, before route or
		// navigation can be used.
		nowhere.setLocalInfo(null);
		LandMarkDetailsActivity refused = Robolectric.buildActivity(LandMarkDetailsActivity.class,
				new Intent().putExtra("currentLandMark", nowhere)).setup().get();
		assertEquals("经纬度数据错误", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
	}

	@Test
	public void routeDrawnWithStepsSteppedAndListed() {
		// to 银泰购物中心: south, then east, then arrival
		Intent intent = new Intent().putExtra("lat", 31.819508).putExtra("lng", 117.234488).putExtra("endLoadName", "");
		ParkNavigationActivity route = Robolectric.buildActivity(ParkNavigationActivity.class, intent).setup().get();
		View next = route.findViewById(R.id.next_tab), pre = route.findViewById(R.id.pre_tab);
		// next_tab becomes visible only once the route is planned, so it marks the end of the
		// asynchronous search.
		waitFor(() -> next.getVisibility() == View.VISIBLE);
		BaiduMap map = ((MapView) route.findViewById(R.id.bmapView)).getMap();
		// One marker per step, matching the three step texts listed below.
		assertEquals(3, map.getMarkers().size());

		route.findViewById(R.id.top_list_imageview).performClick();
		Intent steps = shadowOf(route).getNextStartedActivity();
		assertEquals(NavigationListInfoActivity.class.getName(), steps.getComponent().getClassName());
		ArrayList<String> texts = steps.getStringArrayListExtra("route");
		assertEquals(3, texts.size());
		assertTrue(texts.get(0).startsWith("从起点向南行驶约"));
		assertEquals("到达终点", texts.get(2));

		// From the start, two taps on next land on step 1, so the info window sits on marker 1 and
		// the toast repeats that step's text; one tap on pre goes back to step 0.
		next.performClick();
		next.performClick();
		assertEquals(map.getMarkers().get(1).getPosition(), map.getInfoWindow().getPosition());
		assertEquals(texts.get(1), ShadowToast.getTextOfLatestToast());
		pre.performClick();
		assertEquals(map.getMarkers().get(0).getPosition(), map.getInfoWindow().getPosition());
		assertEquals(texts.get(0), ShadowToast.getTextOfLatestToast());

		// The step list is built from the very intent the route screen sent and numbers its rows
		// from 1, so row 2 reads "3. 到达终点".
		NavigationListInfoActivity list = Robolectric.buildActivity(NavigationListInfoActivity.class, steps).setup().get();
		ListView listView = list.findViewById(R.id.listview);
		assertEquals(3, listView.getAdapter().getCount());
		assertEquals("3. 到达终点", rowText(listView, listView.getAdapter(), 2, R.id.text));
	}

	@Test
	public void offlineMapDownloadsToTheEndAndUpdateDownloadsAgain() {
		// Removing the map first makes the screen open in its not-downloaded state.
		new MKOfflineMap().remove(127);
		OfflineMapActivity offline = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
		assertEquals("下载地图", text(offline, R.id.button));
		assertEquals("点击下载合肥市离线地图", text(offline, R.id.infoTxt));
		download(offline);

		// Setting update on a new MKOfflineMap instance reaches the activity's map, so the map
		// state is shared between instances; the check below relies on the same sharing.
		new MKOfflineMap().getUpdateInfo(127).update = true; // a newer map is out
		offline = Robolectric.buildActivity(OfflineMapActivity.class).setup().get();
		assertEquals("更新地图", text(offline, R.id.button));
		download(offline);
		// A completed download clears the update flag.
		assertFalse(new MKOfflineMap().getUpdateInfo(127).update);
	}

	/**
	 * Runs one download: the button switches to the downloading label, the looper runs task by
	 * task until progress first moves, which must be exactly 10, then the test waits for
	 * completion at 100 and the done toast.
	 */
	private void download(OfflineMapActivity offline) {
		offline.findViewById(R.id.button).performClick();
		assertEquals("正在下载", text(offline, R.id.button));
		NumberSeekBar bar = offline.findViewById(R.id.numberseekbar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The cap of 20 tasks makes a download that never reports progress fail on the next check
		// instead of looping forever.
		for (int i = 0; i < 20 && bar.getProgress() == 0; i++) {
			shadowOf(getMainLooper()).runOneTask(); // up to the first 10%
		}
		assertEquals(10, bar.getProgress());
		waitFor(() -> "下载完成".equals(text(offline, R.id.button)));
		assertEquals(100, bar.getProgress());
		assertEquals("地图下载完成", ShadowToast.getTextOfLatestToast());
	}

	/** The fix is stored, the navigator started with it and SdkNavigationActivity shows its guidance. */
	private void assertNavigatorOpened(Activity from, String end) {
		// A one-element array lets the lambda keep the intent it polled, since a local captured by
		// a lambda must be effectively final.
		Intent[] nav = new Intent[1];
		// getNextStartedActivity consumes what it returns, so the first non-null intent must be
		// kept when it is polled.
		waitFor(() -> (nav[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(SdkNavigationActivity.class.getName(), nav[0].getComponent().getClassName());
		// The location is stored in AppContext as a string, hence the comparison through
		// String.valueOf.
		assertEquals(String.valueOf(LAT), AppContext.instances().getProperty("lat"));
		assertEquals(LAT, nav[0].getDoubleExtra("start_lat", 0), 1e-9);
		// The navigator is built from the recorded intent to check what it shows; the second child
		// of its root layout holds the end label, and an empty end reads 目的地.
		ViewGroup guidance = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(SdkNavigationActivity.class, nav[0])
				.setup().get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("终点：" + (end.isEmpty() ? "目的地" : end), ((TextView) guidance.getChildAt(1)).getText().toString());
	}

	private Park park(int index, String distance) {
		// Beans are parsed from the same JSON the server answers with, so expectations and screens
		// share data. Each call parses afresh, so setDistance changes only this copy.
		Park park = JsonHelper.getParksList(backend.server.data().getJSONArray("parks").toJSONString()).get(index);
		park.setDistance(distance);
		return park;
	}

	private LandMark landMark(int index) {
		return JsonHelper.getLandMarkList(backend.server.data().getJSONArray("landmarks").toJSONString()).get(index);
	}

	/**
	 * Collects the text under each ForegroundColorSpan of exactly the given ARGB colour in
	 * charge_message_text. Other colours and unstyled text are skipped, and an empty list means no
	 * span has that colour.
	 */
	private static List<String> coloured(Activity a, int colour) {
		Spanned fee = (Spanned) ((TextView) a.findViewById(R.id.charge_message_text)).getText();
		List<String> pieces = new ArrayList<String>();
		for (ForegroundColorSpan span : fee.getSpans(0, fee.length(), ForegroundColorSpan.class)) {
			if (span.getForegroundColor() == colour) {
				pieces.add(fee.subSequence(fee.getSpanStart(span), fee.getSpanEnd(span)).toString());
			}
		}
		return pieces;
	}

	/**
	 * Requires non-decreasing distance over the whole adapter. Equal neighbours pass, and an empty
	 * or one-row list passes trivially.
	 */
	private static void assertSorted(ListAdapter rows) {
		for (int i = 1; i < rows.getCount(); i++) {
			assertTrue(distance(rows.getItem(i - 1)) <= distance(rows.getItem(i)));
		}
	}

	/**
	 * Rows must be Park or LandMark, and any other type throws ClassCastException. A null distance
	 * throws NullPointerException, and a non-numeric one throws NumberFormatException.
	 */
	private static double distance(Object o) {
		return Double.parseDouble(o instanceof Park ? ((Park) o).getDistance() : ((LandMark) o).getDistance());
	}

	/**
	 * A fresh row view is built from the adapter instead of reading the ListView's children, so
	 * rows that are off screen can be read too.
	 */
	private static String rowText(ListView listView, ListAdapter rows, int position, int id) {
		return text(rows.getView(position, null, listView), id);
	}
}
