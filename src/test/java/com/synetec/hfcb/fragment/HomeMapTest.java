/*
 * Exercises the map home tab of MainActivity against the rule's back end and compares the drawn
 * markers with the server's own data. setUp fetches the landmark types the way SplashActivity does
 * and stores them. It then builds MainActivity, waits for the type icons and the eleven markers of
 * the first load, and presses locate again so the markers are drawn with those icons. Each test
 * then drives filter popups, marker clicks, the search dialog or activity results, and calls
 * reloaded to wait for the expected marker count. find and type map markers back to back end items
 * and to LandMarkType objects.
 */
package com.synetec.hfcb.fragment;

import static android.os.Looper.getMainLooper;
import static com.synetec.hfcb.TestBackend.text;
import static com.synetec.hfcb.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.TestBackend;
import com.synetec.hfcb.beans.LandMark;
import com.synetec.hfcb.beans.LandMarkType;
import com.synetec.hfcb.beans.Park;
import com.synetec.hfcb.ui.LandMarkDetailsActivity;
import com.synetec.hfcb.ui.MainActivity;
import com.synetec.hfcb.ui.ParkDetailsActivity;
import com.synetec.hfcb.ui.ParkListActivity;
import com.synetec.hfcb.util.RsaCodeUtils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab of MainActivity against the stand-in back end, located at the default fix (31.8206, 117.2272). */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

	/**
	 * Distances and the list intent's coordinates are all checked against this point.
	 */
	private static final LatLng FIX = new LatLng(31.8206, 117.2272);

	@Rule
	public final TestBackend backend = new TestBackend();
	private MainActivity main;
	private BaiduMap map;
	private List<LandMarkType> types;

	@Before
	@SuppressWarnings("unchecked")
	public void setUp() throws Exception {
		// the landmark types as SplashActivity stores them
		URL url = new URL("http://api.parking.example:80/api/landmarkType/list/"
				+ RsaCodeUtils.encryptDataByRSA64("timestamp=1"));
		// The URL names the app's host, so the request reaches the server through the JVM proxy
		// the rule set.
		try (InputStream in = url.openStream()) {
			// Only the info field of the answer is stored, since that is what the app reads from
			// the landMark preference.
			String info = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("info");
			RuntimeEnvironment.getApplication().getSharedPreferences("landMark", Context.MODE_PRIVATE).edit()
					.putString("landMark", info).commit();
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		types = (List<LandMarkType>) AppContext.instances().getObject();
		// Both conditions are needed because the icons may arrive after the first markers were
		// already drawn without them.
		waitFor(() -> types.stream().allMatch(t -> t.getIcon() != null) && map.getMarkers().size() == 11);
		// located again now that the type icons are in: the markers drawn from this fix
		main.findViewById(R.id.locl_img).performClick();
		// Eleven markers lie within the default 1 km: 6 parks (2 free plus 4 charging, as counted
		// below) and 5 landmarks.
		reloaded(11);
	}

	@Test
	public void locatedShowsParksAndLandmarksWithinAKilometreWithTheirIcons() {
		int free = 0;
		int charging = 0;
		for (Marker m : map.getMarkers()) {
			// Every marker must lie within the default 1000 m radius of the fix.
			assertTrue(DistanceUtil.getDistance(FIX, m.getPosition()) <= 1000);
			int icon = m.getIcon().getResourceId();
			// Park markers carry no extra info and landmark markers do, which is how the two kinds
			// are told apart.
			if (m.getExtraInfo() == null) {
				JSONObject park = find("parks", m.getPosition());
				// Parks with isFree 1 get the free icon; every other value gets the charge icon.
				assertEquals(park.getIntValue("isFree") == 1 ? R.drawable.free_mark_icon : R.drawable.charge_mark_icon, icon);
				free += park.getIntValue("isFree") == 1 ? 1 : 0;
				charging += park.getIntValue("isFree") == 1 ? 0 : 1;
			} else {
				JSONObject landMark = find("landmarks", m.getPosition());
				// A landmark flagged used gets this fixed drawable instead of its type's icon.
				if (landMark.getBooleanValue("used")) {
					assertEquals(R.drawable.yintai_huaihe_icon, icon);
				} else {
					// assertSame requires the marker to reuse the exact icon object held by its
					// type.
					assertSame(type(landMark.getString("typeId")).getIcon(), m.getIcon());
				}
			}
		}
		assertEquals(2, free);
		assertEquals(4, charging);
	}

	@Test
	public void filtersReloadWithTheirChoiceAndTheListButtonCarriesThem() throws Exception {
		View distancePopup = openPopup(R.id.distancelayout);
		// Five markers remain within the 500 m radius.
		distancePopup.findViewById(R.id.relativeLayout1).performClick(); // 500 m
		reloaded(5);
		assertEquals("500m", text(main, R.id.tx_distance));

		// Free parks combined with 500 m leave a single marker.
		openPopup(R.id.type_layout).findViewById(R.id.relativeLayout3).performClick(); // free parks
		reloaded(1);
		assertEquals("免费停车场", text(main, R.id.tx_isfree));
		assertEquals(R.drawable.free_mark_icon, map.getMarkers().get(0).getIcon().getResourceId());

		// Type rows in the popup use the type id as their view id, so id 1 is the row of landmark
		// type "1".
		openPopup(R.id.type_layout).findViewById(1).performClick(); // landmark type 1
		reloaded(1);
		assertEquals(type("1").getName(), text(main, R.id.tx_isfree));
		assertEquals("1", find("landmarks", map.getMarkers().get(0).getPosition()).getString("typeId"));

		main.findViewById(R.id.top_list_imageview).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(ParkListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(500, list.getIntExtra("distance", 0));
		// The expected extras reflect the last choice made in each filter, and the list activity
		// receives them along with the fix.
		assertEquals(3, list.getIntExtra("isFree", 0));
		assertEquals(1, list.getIntExtra("landMarkChecked", 0));
		assertEquals(1, list.getIntExtra("currentLandMarkType", 0));
		assertEquals(FIX.latitude, list.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(FIX.longitude, list.getDoubleExtra("lng", 0), 1e-9);
	}

	@Test
	public void parkMarkerPopupFromDetailOpensParkDetails() throws Exception {
		Marker marker = map.getMarkers().stream().filter(m -> m.getExtraInfo() == null
				&& find("parks", m.getPosition()).getIntValue("isFree") != 1).findFirst().get();
		JSONObject park = find("parks", marker.getPosition());
		map.performMarkerClick(marker);
		// The park popup is not there right after the click, so the test waits until the info
		// window is set before reading it.
		waitFor(() -> map.getInfoWindow() != null);
		View popup = map.getInfoWindow().getView();
		// The popup fields must match the back end's park item: location, free spaces and total
		// spaces.
		assertEquals(park.getString("parkLocation"), ((TextView) popup.findViewById(R.id.park_name_text)).getText());
		assertEquals(park.getString("parkNow"), ((TextView) popup.findViewById(R.id.free_space_text)).getText());
		assertEquals(park.getString("parkTotal"), ((TextView) popup.findViewById(R.id.total_space_text)).getText());

		popup.performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ParkDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(park.getString("parkId"), ((Park) details.getSerializableExtra("park")).getParkId());
		// Clicking the popup must also close the info window.
		assertNull(map.getInfoWindow());
	}

	@Test
	public void landmarkMarkerPopupOpensLandmarkDetails() {
		Marker marker = map.getMarkers().stream().filter(m -> m.getExtraInfo() != null
				&& !find("landmarks", m.getPosition()).getBooleanValue("used")).findFirst().get();
		JSONObject landMark = find("landmarks", marker.getPosition());
		map.performMarkerClick(marker);
		// Unlike the park popup, the landmark popup is expected to be there immediately after the
		// click.
		View popup = map.getInfoWindow().getView();
		assertEquals(landMark.getString("name"), ((TextView) popup.findViewById(R.id.tv_pop_landmark)).getText());
		// The popup's background must be the type's own drawable object, not an equal copy.
		assertSame(type(landMark.getString("typeId")).getDra(), popup.findViewById(R.id.iv_pop_landmark).getBackground());

		popup.performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(LandMarkDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(landMark.getString("id"), ((LandMark) details.getSerializableExtra("currentLandMark")).getId());
	}

	@Test
	public void searchedPlaceBecomesTheCentreAndMarkersReloadAroundIt() throws Exception {
		main.findViewById(R.id.home_top_search_layout).performClick();
		shadowOf(getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.search_context_flag);
		// A query with no match must show the no-result text; the idle runs the search that the
		// text change starts.
		edit.setText("查无此处");
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.no_result_text).getVisibility());

		edit.setText("市政府");
		shadowOf(getMainLooper()).idle();
		ListView suggestions = (ListView) dialog.findViewById(R.id.suggestion_listview);
		assertEquals(View.GONE, dialog.findViewById(R.id.no_result_text).getVisibility());
		// Clicking the first suggestion must close the dialog, move the centre and reload; five
		// markers lie around the new place.
		suggestions.performItemClick(null, 0, 0);
		reloaded(5);
		assertFalse(dialog.isShowing());
		assertEquals("合肥市政府", text(main, R.id.addressTxt));
		LatLng centre = new LatLng(map.getLocationData().latitude, map.getLocationData().longitude);
		// The chosen place has latitude 31.8266, which is 0.006 degrees (roughly 670 m) north of
		// the fix.
		assertEquals(31.8266, centre.latitude, 1e-9);
		for (Marker m : map.getMarkers()) {
			assertTrue(DistanceUtil.getDistance(centre, m.getPosition()) <= 1000);
		}
		// At least one marker lies beyond 1 km of the old fix, which shows the load used the new
		// centre.
		assertTrue(map.getMarkers().stream().anyMatch(m -> DistanceUtil.getDistance(FIX, m.getPosition()) > 1000));
	}

	@Test
	public void aFilterChosenWhileTheFixLoadsReloadsOnceItsAnswersAreIn() throws Exception {
		View distancePopup = openPopup(R.id.distancelayout);
		main.findViewById(R.id.locl_img).performClick();
		// Runs main looper tasks one at a time, only until locate has cleared the map. The
		// distance choice therefore lands while the park and landmark requests are still
		// outstanding.
		while (!map.getMarkers().isEmpty()) { // up to the fix: the map cleared, its parks and landmarks asked for
			shadowOf(getMainLooper()).runOneTask();
		}
		// The late answers must not override the chosen filter: after the reload every marker is
		// within 500 m.
		distancePopup.findViewById(R.id.relativeLayout1).performClick(); // 500 m before they answer
		reloaded(5);
		assertEquals("500m", text(main, R.id.tx_distance));
		for (Marker m : map.getMarkers()) {
			assertTrue(DistanceUtil.getDistance(FIX, m.getPosition()) <= 500);
		}
	}

	@Test
	public void aPlaceChosenBecomesTheCentre() throws Exception {
		// 0.0027 degrees of latitude is about 300 m.
		LatLng place = new LatLng(31.8233, 117.2272); // 300 m north of the fix
		// The request code 101 with lat and lng extras is fed straight to the fragment, as though
		// a place picker had returned a result.
		home().onActivityResult(101, Activity.RESULT_OK,
				new Intent().putExtra("lat", place.latitude).putExtra("lng", place.longitude));
		// Nine markers lie within 1 km of the place 300 m north.
		reloaded(9);
		assertEquals(place.latitude, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(place.longitude, map.getMapStatus().target.longitude, 1e-9);
		main.findViewById(R.id.top_list_imageview).performClick();
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(place.latitude, list.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(place.longitude, list.getDoubleExtra("lng", 0), 1e-9);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@SuppressWarnings("unchecked")
	public void anIconThatIsNoImageLeavesOnlyItsTypesLandmarksOff() throws Exception {
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("landMark", Context.MODE_PRIVATE);
		JSONArray stored = JSON.parseArray(sp.getString("landMark", null));
		// Type 2's imgUrl is replaced by a URL whose answer is not an image, so its icon cannot be
		// decoded.
		String broken = "2"; // its landmark 550 m from the fix is not in use
		for (Object t : stored) {
			if (broken.equals(((JSONObject) t).getString("id"))) {
				((JSONObject) t).put("imgUrl", "http://api.sample-host.example:80/api/page/list"); // an HTML page
			}
		}
		sp.edit().putString("landMark", stored.toJSONString()).commit();
		// A second MainActivity reads the edited preference, so its types are rebuilt with the
		// broken URL.
		MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
		BaiduMap otherMap = ((MapView) other.findViewById(R.id.bmapView)).getMap();
		List<LandMarkType> otherTypes = (List<LandMarkType>) AppContext.instances().getObject();
		// The broken type is exempt from the wait because its icon is expected to stay null.
		waitFor(() -> otherTypes.stream().allMatch(t -> t.getIcon() != null || t.getId().equals(broken)));
		other.findViewById(R.id.locl_img).performClick();
		shadowOf(getMainLooper()).idle();
		// Of the eleven markers, only the broken type's unused landmarks within 1 km may be
		// missing; everything else, including a used landmark of that type with its fixed
		// drawable, must still be drawn.
		waitFor(() -> otherMap.getMarkers().size() == 11 - unusedLandmarksOf(broken, otherMap));
		for (Marker m : otherMap.getMarkers()) {
			// No marker may be drawn without an icon.
			assertTrue(m.getIcon() != null);
		}
	}

	@Test
	public void aHomeTabMadeAgainWithoutArgumentsStillListsTheTypes() {
		// A fresh fragment built without arguments replaces the home tab synchronously; its type
		// popup must still show type 1's name in the row with id 1.
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, new HomeActivityFragment()).commitNow();
		View typePopup = openPopup(R.id.type_layout);
		assertEquals(type("1").getName(), ((TextView) ((ViewGroup) typePopup.findViewById(1)).getChildAt(0)).getText());
	}

	@Test
	public void zoomButtonsStopAtTheirLimits() {
		View in = main.findViewById(R.id.zoomin);
		// At most 20 clicks; the loop stops once the button disables at the maximum zoom, which
		// must be 18.
		for (int i = 0; i < 20 && in.isEnabled(); i++) {
			in.performClick();
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(in.isEnabled());
		assertEquals("已经达到最大状态", ShadowToast.getTextOfLatestToast());
		assertEquals(18, map.getMapStatus().zoom, 0);

		View out = main.findViewById(R.id.zoomout);
		for (int i = 0; i < 20 && out.isEnabled(); i++) {
			out.performClick();
			shadowOf(getMainLooper()).idle();
		}
		assertFalse(out.isEnabled());
		assertTrue(in.isEnabled());
		assertEquals("已经达到最小状态", ShadowToast.getTextOfLatestToast());
		// The minimum zoom is 4, and reaching it must re-enable zoom in.
		assertEquals(4, map.getMapStatus().zoom, 0);
	}

	/** A filter bar lifted: its popup's content. */
	private View openPopup(int bar) {
		long now = SystemClock.uptimeMillis();
		// The bars react to the up event, so a single synthetic ACTION_UP opens the popup; the
		// idle lets it show before it is looked up.
		main.findViewById(bar).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** After a reload was asked for: waits until count markers are drawn, then for any late answer. */
	private void reloaded(int count) throws InterruptedException {
		shadowOf(getMainLooper()).idle();
		waitFor(() -> map.getMarkers().size() == count);
		// Once the count matches, a short sleep and another idle let any late answer land, and the
		// final assertion catches a reload that changes the count again.
		Thread.sleep(100);
		shadowOf(getMainLooper()).idle();
		assertEquals(count, map.getMarkers().size());
	}

	/** The home tab's fragment. */
	private HomeActivityFragment home() {
		return (HomeActivityFragment) main.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof HomeActivityFragment).findFirst().get();
	}

	/** How many landmarks of that type, not in use, lie within a kilometre of the fix. */
	private int unusedLandmarksOf(String typeId, BaiduMap on) {
		int n = 0;
		// Counts from the server's data rather than the map, so the expectation does not depend on
		// what the app drew.
		for (Object o : backend.server.data().getJSONArray("landmarks")) {
			JSONObject l = (JSONObject) o;
			JSONObject at = l.getJSONObject("localInfo");
			if (typeId.equals(l.getString("typeId")) && !l.getBooleanValue("used") && DistanceUtil.getDistance(FIX,
					new LatLng(at.getDoubleValue("latitude"), at.getDoubleValue("longitude"))) <= 1000) {
				n++;
			}
		}
		return n;
	}

	private LandMarkType type(String id) {
		return types.stream().filter(t -> t.getId().equals(id)).findFirst().get();
	}

	/** The item of the back end's data section at that position. */
	private JSONObject find(String section, LatLng at) {
		for (Object o : backend.server.data().getJSONArray(section)) {
			JSONObject info = ((JSONObject) o).getJSONObject("localInfo");
			// Exact double equality: the marker must carry the back end's coordinates unchanged.
			if (info.getDoubleValue("latitude") == at.latitude && info.getDoubleValue("longitude") == at.longitude) {
				return (JSONObject) o;
			}
		}
		// A marker with no matching item fails with its section and coordinates.
		throw new AssertionError("no " + section + " item at " + at.latitude + "," + at.longitude);
	}
}
