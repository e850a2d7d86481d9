/*
 * Serializable holder for one stored-value card transaction; title, signed amount text and time
 * are stored and returned unchanged, so a top-up keeps its leading "+".
 */
package com.synetec.hfcb.beans;

/**
 * 储值卡交易明细
 */
public class DealDetail extends Base {
	private static final long serialVersionUID = 1L;

	/** 交易类型 */
	private String title;
	/** 金额，充值带 +，如 +20.00 */
	private String amount;
	/** 交易时间 */
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
