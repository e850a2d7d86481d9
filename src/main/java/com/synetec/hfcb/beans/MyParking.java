/*
 * Serializable record of one of the user's parking orders: type, road or lot name, plate, space
 * number, entry and exit times, fee and amount already paid. Every value except breakPay is text
 * stored without parsing, so time and money formats are whatever the setter received. By its field
 * note, only parkType "0" is on-street and any other value is off-street. breakPay stays false
 * until set.
 */
package com.synetec.hfcb.beans;

/**
 * 我的停车记录（时间格式 yyyy-MM-dd HH:mm:ss）
 */
public class MyParking extends Base {
	private static final long serialVersionUID = 1L;

	/** 订单 id */
	private String orderId;
	/** 0 路内，其他路外 */
	private String parkType;
	/** 路段名 */
	private String roadName;
	/** 停车场名 */
	private String parkName;
	/** 车牌号 */
	private String carNo;
	/** 驶入时间 */
	private String inTime;
	/** 驶出时间 */
	private String outTime;
	/** 停车费（元，数字文本） */
	private String amount;
	/** 已缴金额（元） */
	private String payTotal;
	/** 泊位号 */
	private String spaceNo;
	/** 已超过支付次数限制 */
	private boolean breakPay;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getParkType() {
		return parkType;
	}

	public void setParkType(String parkType) {
		this.parkType = parkType;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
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

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayTotal() {
		return payTotal;
	}

	public void setPayTotal(String payTotal) {
		this.payTotal = payTotal;
	}

	public String getSpaceNo() {
		return spaceNo;
	}

	public void setSpaceNo(String spaceNo) {
		this.spaceNo = spaceNo;
	}

	public boolean isBreakPay() {
		return breakPay;
	}

	public void setBreakPay(boolean breakPay) {
		this.breakPay = breakPay;
	}
}
