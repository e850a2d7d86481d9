// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor: a marker image, kept as its
// drawable resource id (0 for a bitmap).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Test hook: the drawable id given to fromResource, 0 for a bitmap. */
	public int getResourceId() {
		return resourceId;
	}
}
