// Stand-in for the Baidu map demo's overlay helper com.baidu.mapapi.overlayutil.OverlayManager (own small version):
// puts a set of markers on a BaiduMap and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap mBaiduMap;
	private final List<Marker> markers = new ArrayList<Marker>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * A second call adds the markers again, while the demo's addToMap first removes the markers it
	 * added before.
	 */
	public final void addToMap() {
		for (OverlayOptions options : getOverlayOptions()) {
			markers.add(mBaiduMap.addOverlay(options));
		}
	}

	/** Centres the map on the markers, zoomed so that their span fits (about 200 m across at zoom 19). */
	public void zoomToSpan() {
		if (markers.isEmpty()) {
			return;
		}
		double south = 90, north = -90, west = 180, east = -180;
		for (Marker marker : markers) {
			LatLng p = marker.getPosition();
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
		}
		double span = Math.max(200, DistanceUtil.getDistance(new LatLng(south, west), new LatLng(north, east)));
		float zoom = (float) (19 - Math.log(span / 200) / Math.log(2));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((south + north) / 2, (west + east) / 2), zoom));
	}

	/** Marker taps are left to the map's other handlers. */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
