/*
 * Serializable latitude/longitude pair in Baidu coordinates; unset fields read as 0.0, so an empty
 * instance places a point at 0,0.
 */
package com.synetec.hfcb.beans;

/**
 * 经纬度（百度坐标）
 */
public class LocalInfo extends Base {
	private static final long serialVersionUID = 1L;

	/** 纬度 */
	private double latitude;
	/** 经度 */
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
