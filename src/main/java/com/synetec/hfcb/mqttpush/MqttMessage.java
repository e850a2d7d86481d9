package com.synetec.hfcb.mqttpush;

import com.alibaba.fastjson.JSONObject;

/**
 * MQTT推送消息：业务ID、业务代码、回复主题、数据
 */
public class MqttMessage {
	private String businessID;
	private String code;
	private String sendTopic;
	private String data;

	public MqttMessage() {
	}

	public String getBusinessID() {
		return businessID;
	}

	public void setBusinessID(String businessID) {
		this.businessID = businessID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSendTopic() {
		return sendTopic;
	}

	public void setSendTopic(String sendTopic) {
		this.sendTopic = sendTopic;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}
}
