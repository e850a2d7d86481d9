// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BaiduMap: keeps what the app puts on the map (markers,
// status, my-location data, the shown info window, listeners) so that it can be read back; draws nothing but the
// info window, which it shows in the middle of its MapView.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BaiduMap {
	private static final float MAX_ZOOM = 19;
	private static final float MIN_ZOOM = 3;

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	/**
	 * The listener is kept but never called here, because this view takes no taps; the SDK calls
	 * it when the user taps the map.
	 */
	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	/** Moves at once; the status listener hears of the change from the main looper, as after the SDK's animation. */
	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update);
	}

	private void changeStatus(MapStatusUpdate update) {
		MapStatus next = update.applyTo(status);
		final MapStatus applied = new MapStatus(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
		status = applied;
		// All three callbacks run together, once per change and with the final status, while the
		// SDK keeps calling onMapStatusChange as the map moves.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener listener = statusChangeListener;
				if (listener != null) {
					listener.onMapStatusChangeStart(applied);
					listener.onMapStatusChange(applied);
					listener.onMapStatusChangeFinish(applied);
				}
			}
		});
	}

	/** The SDK ignores the flag for data given by the app; the data is kept either way. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	/**
	 * Returns a Marker here, while the SDK's addOverlay returns an Overlay that the app casts.
	 */
	public Marker addOverlay(OverlayOptions options) {
		Marker marker = options.create();
		markers.add(marker);
		return marker;
	}

	/** Test hook: the markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.showWindowView(window.getView());
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.getView());
			infoWindow = null;
		}
	}

	/** Test hook: the info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** Test hook: a tap on a marker of this map, handed to the marker click listener; false when no listener takes it. */
	public boolean performMarkerClick(Marker marker) {
		if (!markers.contains(marker)) {
			throw new IllegalArgumentException("marker is not on this map");
		}
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
