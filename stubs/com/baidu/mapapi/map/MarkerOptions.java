// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MarkerOptions: position, icon, z-index, extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;
	private int zIndex;
	private Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	/** Markers here are never dragged. */
	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	@Override
	Marker create() {
		// A missing icon is let through here, though the SDK also refuses a marker without one.
		if (position == null) {
			throw new IllegalArgumentException("when you add marker, you must set the position");
		}
		return new Marker(position, icon, zIndex, extraInfo);
	}
}
