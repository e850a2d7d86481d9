// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.geocode.GeoCoder: finds an address among the Hefei
// places of com.baidu.mapapi.search.Places; the answer comes from the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.Places;

public class GeoCoder {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		Places.Place place = Places.geocode(option.city, option.address);
		final GeoCodeResult result = place == null ? new GeoCodeResult(null, option.address)
				: new GeoCodeResult(place.location, place.name);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}
}
