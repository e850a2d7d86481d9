// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.BitmapDescriptor: a marker image, kept as its
// drawable resource id or its bitmap.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** Test hook: the drawable id given to fromResource, 0 for a bitmap. */
	public int getResourceId() {
		return resourceId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
