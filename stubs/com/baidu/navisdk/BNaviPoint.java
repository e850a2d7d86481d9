// Stand-in for the Baidu navigation SDK class com.baidu.navisdk.BNaviPoint: a navigation start or end point. The
// stand-in keeps the numbers as given, whatever coordinate type they are tagged with.
package com.baidu.navisdk;

public class BNaviPoint {
	public enum CoordinateType {
		BD09_MC
	}

	private final double longitude;
	private final double latitude;
	private final String name;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}
}
