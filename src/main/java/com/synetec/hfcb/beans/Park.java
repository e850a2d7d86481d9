/*
 * Serializable holder for one parking lot: id, name, address, total and remaining spaces, fee
 * flag, distance, opening hours and position. Counts and distance are text and are not parsed
 * here, so they must be converted before numeric comparison. isFree is an int code where only 1
 * means free; an unset value is 0 and so reads as charging. localInfo is null until set.
 */
package com.synetec.hfcb.beans;

/**
 * 停车场
 */
public class Park extends Base {
	private static final long serialVersionUID = 1L;

	/** 停车场 id（整数文本） */
	private String parkId;
	private String parkName;
	/** 地址 */
	private String parkLocation;
	/** 总车位 */
	private String parkTotal;
	/** 剩余车位 */
	private String parkNow;
	/** 1 免费，其他收费 */
	private int isFree;
	/** 距离（米，数字文本） */
	private String distance;
	/** 营业时间 */
	private String businessTime;
	/** 位置 */
	private LocalInfo localInfo;

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getParkLocation() {
		return parkLocation;
	}

	public void setParkLocation(String parkLocation) {
		this.parkLocation = parkLocation;
	}

	public String getParkTotal() {
		return parkTotal;
	}

	public void setParkTotal(String parkTotal) {
		this.parkTotal = parkTotal;
	}

	public String getParkNow() {
		return parkNow;
	}

	public void setParkNow(String parkNow) {
		this.parkNow = parkNow;
	}

	public int getIsFree() {
		return isFree;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public LocalInfo getLocalInfo() {
		return localInfo;
	}

	public void setLocalInfo(LocalInfo localInfo) {
		this.localInfo = localInfo;
	}
}
