// Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption. The stand-in's fixes are
// always bd09ll; only the address flag changes what a fix carries.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Hight_Accuracy
	}

	private boolean needAddress;

	/**
	 * Ignored here, while the SDK uses this flag to allow GPS fixes.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	boolean isNeedAddress() {
		return needAddress;
	}
}
