package com.synetec.hfcb.mqttpush;

import com.synetec.hfcb.beans.Base;

/**
 * Holds one parking record from a push message: section name, car and space numbers, entry and
 * exit times, trace number and amount, each kept as a raw string with no parsing or checks and
 * reached through a plain getter and setter.
 */
public class MqttMessageData extends Base {

	/**
	 * Fixed version id for Java serialization; changing it stops earlier serialized copies from
	 * reading back.
	 */
	private static final long serialVersionUID = -3254985146205204144L;
	private String sectionName;
	private String car_no;
	
	private String space_no;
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
	public String getCar_no() {
		return car_no;
	}
	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}
	public String getSpace_no() {
		return space_no;
	}
	public void setSpace_no(String space_no) {
		this.space_no = space_no;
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
		// Prints every field in declaration order; unset fields appear as null.
		return "MqttMessageData [sectionName=" + sectionName + ", car_no="
				+ car_no + ", space_no=" + space_no + ", inTimestr="
				+ inTimestr + ", outTime=" + outTime + ", trace_no=" + trace_no
				+ ", amount=" + amount + "]";
	}
}
