// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapView: a plain view in the map's place (no tiles are
// drawn here); it holds the BaiduMap and shows the map's info window in its middle.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DD);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** This view has no zoom controls to show. */
	public void showZoomControls(boolean show) {
	}

	/**
	 * Does nothing here, while the SDK resumes map drawing, as its onPause pauses it.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	void showWindowView(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
}
