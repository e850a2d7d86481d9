/*
 * Serializable holder for one map landmark: id, name, address, type id, distance and parking
 * counts as text, a flag for whether it carries parking data, and its position. typeId points to a
 * LandMarkType by that type's id. localInfo stays null until set, so it must be checked before
 * coordinates are read.
 */
package com.synetec.hfcb.beans;

/**
 * 地标
 */
public class LandMark extends Base {
	private static final long serialVersionUID = 1L;

	/** 地标 id（整数文本） */
	private String id;
	private String name;
	/** 地址 */
	private String addr;
	/** 地标类型 id */
	private String typeId;
	/** 距离（米，数字文本） */
	private String distance;
	/** 已作停车场使用（有车位数） */
	private boolean used;
	/** 总车位 */
	private String parkTotal;
	/** 剩余车位 */
	private String parkNow;
	/** 位置 */
	private LocalInfo localInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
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

	public LocalInfo getLocalInfo() {
		return localInfo;
	}

	public void setLocalInfo(LocalInfo localInfo) {
		this.localInfo = localInfo;
	}
}
