/*
 * Process-wide store of MQTT messages keyed by business ID; synchronized methods keep pushes and
 * reads from different threads from interleaving. get returns null both for an unknown ID and for
 * one registered with a null message, so get alone cannot tell the two apart.
 */
package com.synetec.hfcb.mqttpush;

import java.util.HashMap;
import java.util.Map;

/**
 * 按业务ID存放收到的MQTT消息（值可为null，表示已登记、尚未收到）
 */
public class DataChannel {
	private static final DataChannel instance = new DataChannel();
	private final Map<String, MqttMessage> messages = new HashMap<String, MqttMessage>();

	private DataChannel() {
	}

	public static DataChannel getInstance() {
		return instance;
	}

	public synchronized void push(String businessID, MqttMessage msg) {
		messages.put(businessID, msg);
	}

	public synchronized MqttMessage get(String businessID) {
		return messages.get(businessID);
	}
}
