// Stand-in for the Baidu map demo's overlay helper com.baidu.mapapi.overlayutil.DrivingRouteOverlay (own small
// version): a marker at each step's entrance (z-index = step index), plus start and terminal markers unless their
// icons are null.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (route == null) {
			return options;
		}
		// No polyline is added, while the demo's overlay also draws the route as a line.
		BitmapDescriptor stepIcon = dot(0xFF1E6FD9);
		List<DrivingRouteLine.DrivingStep> steps = route.getAllStep();
		for (int i = 0; i < steps.size(); i++) {
			options.add(new MarkerOptions().position(steps.get(i).getEntrace().getLocation()).icon(stepIcon).zIndex(i));
		}
		BitmapDescriptor start = getStartMarker();
		if (start != null) {
			options.add(new MarkerOptions().position(route.getStarting().getLocation()).icon(start).zIndex(steps.size()));
		}
		BitmapDescriptor terminal = getTerminalMarker();
		if (terminal != null) {
			options.add(new MarkerOptions().position(route.getTerminal().getLocation()).icon(terminal).zIndex(steps.size()));
		}
		return options;
	}

	public BitmapDescriptor getStartMarker() {
		return dot(0xFF2E9D3A);
	}

	public BitmapDescriptor getTerminalMarker() {
		return dot(0xFFD93025);
	}

	private static BitmapDescriptor dot(int color) {
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}
}
