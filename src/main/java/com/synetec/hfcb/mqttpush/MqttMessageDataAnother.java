package com.synetec.hfcb.mqttpush;

import com.synetec.hfcb.beans.Base;

/**
 * Same record as MqttMessageData, but the car and space numbers are spelled carNo and spaceNo, so
 * getter-based mapping sees those property names instead of car_no and space_no; all values stay
 * raw strings with no parsing or checks.
 */
public class MqttMessageDataAnother extends Base {

	/**
	 * Its own version id for Java serialization, separate from MqttMessageData's; changing it
	 * breaks reading earlier serialized copies.
	 */
	private static final long serialVersionUID = -2694136427000202274L;

	private String sectionName;
	private String carNo;
	
	private String spaceNo;
	private String inTimestr;
	private String outTime;
	private String trace_no;
	private String amount;
	
	public String getSectionName() {
		return sectionName;
	}
	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getSpaceNo() {
		return spaceNo;
	}
	public void setSpaceNo(String spaceNo) {
		this.spaceNo = spaceNo;
	}
	public String getInTimestr() {
		return inTimestr;
	}
	public void setInTimestr(String inTimestr) {
		this.inTimestr = inTimestr;
	}
	public String getOutTime() {
		return outTime;
	}
	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}
	public String getTrace_no() {
		return trace_no;
	}
	public void setTrace_no(String trace_no) {
		this.trace_no = trace_no;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	@Override
	public String toString() {
		// Prints every field, with null for unset ones.
		return "MqttMessageDataAnother [sectionName=" + sectionName
				+ ", carNo=" + carNo + ", spaceNo=" + spaceNo + ", inTimestr="
				+ inTimestr + ", outTime=" + outTime + ", trace_no=" + trace_no
				+ ", amount=" + amount + "]";
	}
}
