/*
 * Serializable record of one payment: type code, time and amount actually paid. An unset payType
 * is 0, which is not the self-payment code 1.
 */
package com.synetec.hfcb.beans;

/**
 * 缴费记录
 */
public class PayRecord extends Base {
	private static final long serialVersionUID = 1L;

	/** 1 自主缴费 */
	private int payType;
	/** 缴费时间 */
	private String payTime;
	/** 实付金额 */
	private String realPay;

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getRealPay() {
		return realPay;
	}

	public void setRealPay(String realPay) {
		this.realPay = realPay;
	}
}
