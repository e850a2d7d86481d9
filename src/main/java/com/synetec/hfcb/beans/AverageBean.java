/*
 * Serializable record of one unpaid parking charge: road section, entry and exit times and amount,
 * all kept as text, plus a selection flag. The flag starts false and is flipped by the list
 * adapter when a row is tapped; it is not transient, so it is serialized with the other fields.
 */
package com.synetec.hfcb.beans;

/**
 * 欠费记录
 */
public class AverageBean extends Base {
	private static final long serialVersionUID = 1L;

	/** 欠费 id */
	private String arrearageId;
	/** 欠费金额（元，数字文本） */
	private String arrearage;
	/** 路段名 */
	private String sectionName;
	/** 驶入时间 */
	private String inTime;
	/** 驶出时间 */
	private String outTime;
	/** 列表中是否选中（不来自服务端） */
	private boolean check;

	public String getArrearageId() {
		return arrearageId;
	}

	public void setArrearageId(String arrearageId) {
		this.arrearageId = arrearageId;
	}

	public String getArrearage() {
		return arrearage;
	}

	public void setArrearage(String arrearage) {
		this.arrearage = arrearage;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
