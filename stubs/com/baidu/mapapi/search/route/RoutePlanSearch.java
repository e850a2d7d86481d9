// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.route.RoutePlanSearch: plans a driving route from
// the two points alone, as a north/south leg and then an east/west leg (legs under 10 m are left out) and an
// arrival step; the answer comes from the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RoutePlanSearch {
	private static final double MIN_LEG = 10;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/** Releases the search: no result is reported after this. */
	public void destroy() {
		listener = null;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		LatLng start = option.from == null ? null : option.from.location;
		LatLng end = option.to == null ? null : option.to.location;
		final DrivingRouteResult result = new DrivingRouteResult(
				start == null || end == null ? null : Collections.singletonList(plan(start, end)));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	private static DrivingRouteLine plan(LatLng start, LatLng end) {
		LatLng corner = new LatLng(end.latitude, start.longitude);
		double northSouth = DistanceUtil.getDistance(start, corner);
		double eastWest = DistanceUtil.getDistance(corner, end);
		String first = end.latitude >= start.latitude ? "北" : "南";
		String second = end.longitude >= start.longitude ? "东" : "西";
		List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
		if (northSouth >= MIN_LEG) {
			steps.add(new DrivingRouteLine.DrivingStep(RouteNode.location(start), "从起点向" + first + "行驶约" + distanceText(northSouth)));
		}
		if (eastWest >= MIN_LEG) {
			String text = "向" + second + "行驶约" + distanceText(eastWest);
			if (steps.isEmpty()) {
				steps.add(new DrivingRouteLine.DrivingStep(RouteNode.location(start), "从起点" + text));
			} else {
				// Heading north, east is to the right; heading south, it is to the left.
				boolean right = first.equals("北") == second.equals("东");
				steps.add(new DrivingRouteLine.DrivingStep(RouteNode.location(corner), (right ? "右转，" : "左转，") + text));
			}
		}
		steps.add(new DrivingRouteLine.DrivingStep(RouteNode.location(end), "到达终点"));
		return new DrivingRouteLine(RouteNode.location(start), RouteNode.location(end), steps);
	}

	private static String distanceText(double metres) {
		if (metres >= 1000) {
			return String.format(Locale.US, "%.1f公里", metres / 1000);
		}
		return Math.round(metres / 10) * 10 + "米";
	}
}
