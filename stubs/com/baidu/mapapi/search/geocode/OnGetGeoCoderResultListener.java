// Stand-in for the Baidu map SDK interface com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (geocoding
// only; the app does no reverse geocoding).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);
}
