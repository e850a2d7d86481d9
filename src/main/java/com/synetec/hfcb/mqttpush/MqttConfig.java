package com.synetec.hfcb.mqttpush;

import java.util.UUID;

/**
 * MQTT服务器地址与客户端ID。地址取系统属性 mqtt.host / mqtt.port，默认本机 127.0.0.1:1883。
 */
public class MqttConfig {
	private static final String CLIENT_ID = "app-client-" + UUID.randomUUID().toString().substring(0, 8);

	public static String getClientId() {
		return CLIENT_ID;
	}

	public static String getHost() {
		return System.getProperty("mqtt.host", "127.0.0.1");
	}

	public static int getPort() {
		return Integer.parseInt(System.getProperty("mqtt.port", "1883"));
	}
}
