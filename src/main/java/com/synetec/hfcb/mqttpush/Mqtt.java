package com.synetec.hfcb.mqttpush;

import org.fusesource.mqtt.client.MQTT;

/**
 * 按客户端ID创建MQTT连接配置，服务器地址取自MqttConfig
 */
public class Mqtt {
	private final String clientId;

	private Mqtt(String clientId) {
		this.clientId = clientId;
	}

	public static Mqtt getInstance(String clientId) {
		return new Mqtt(clientId);
	}

	public MQTT getMQTT() throws Exception {
		MQTT mqtt = new MQTT();
		mqtt.setHost(MqttConfig.getHost(), MqttConfig.getPort());
		mqtt.setClientId(clientId);
		mqtt.setDispatchQueue(ZYCJDispatchQueue.getInstance().getDispatchQueue());
		// 连接失败或断开时抛出异常，由调用方的重连逻辑处理
		mqtt.setConnectAttemptsMax(1);
		mqtt.setReconnectAttemptsMax(0);
		return mqtt;
	}
}
