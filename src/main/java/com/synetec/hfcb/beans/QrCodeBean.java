/*
 * Payment details read from a scanned code: plate, times, space, section, amount, collector and
 * terminal numbers, arrearage ids, server time and order number. Only amount has a setter, so it
 * is the one field that can be changed here after the bean is filled. idListString holds all ids
 * as one comma-separated string rather than a list.
 */
package com.synetec.hfcb.beans;

/**
 * 扫码得到的缴费信息（二维码文本 key=value&...，键即字段名）
 */
public class QrCodeBean extends Base {
	private static final long serialVersionUID = 1L;

	/** 车牌号 */
	private String car_no;
	/** 驶入时间 */
	private String inTime;
	/** 驶出时间 */
	private String outTime;
	/** 泊位号 */
	private String space_no;
	/** 路段名 */
	private String sectionName;
	/** 金额（元，数字文本） */
	private String amount;
	/** 收费员编号 */
	private String emp_no;
	/** 收费终端编号 */
	private String pos_no;
	/** 欠费 id 列表（逗号分隔） */
	private String idListString;
	/** 服务器时间 */
	private String serverTime;
	/** 订单号 */
	private String order_no;

	public String getCar_no() {
		return car_no;
	}

	public String getInTime() {
		return inTime;
	}

	public String getOutTime() {
		return outTime;
	}

	public String getSpace_no() {
		return space_no;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEmp_no() {
		return emp_no;
	}

	public String getPos_no() {
		return pos_no;
	}

	public String getIdListString() {
		return idListString;
	}

	public String getServerTime() {
		return serverTime;
	}

	public String getOrder_no() {
		return order_no;
	}

}
