/*
 * Serializable holder for a parking area's id, name and space counts; the counts are kept as text
 * exactly as set, and nothing checks them against each other.
 */
package com.synetec.hfcb.beans;

/**
 * 区域
 */
public class Area extends Base {
	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;
	/** 总车位 */
	private String totalSpace;
	/** 收费车位 */
	private String chargeSpace;
	/** 免费车位 */
	private String freeSpace;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getTotalSpace() {
		return totalSpace;
	}

	public void setTotalSpace(String totalSpace) {
		this.totalSpace = totalSpace;
	}

	public String getChargeSpace() {
		return chargeSpace;
	}

	public void setChargeSpace(String chargeSpace) {
		this.chargeSpace = chargeSpace;
	}

	public String getFreeSpace() {
		return freeSpace;
	}

	public void setFreeSpace(String freeSpace) {
		this.freeSpace = freeSpace;
	}
}
