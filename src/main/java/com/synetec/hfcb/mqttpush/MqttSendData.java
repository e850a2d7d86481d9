/*
 * Publishes one MqttMessage as JSON, then blocks until a reply with the same business id shows up
 * in DataChannel or the wait runs out, disconnecting afterwards either way.
 */
package com.synetec.hfcb.mqttpush;

import com.alibaba.fastjson.JSONObject;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.QoS;

public class MqttSendData {
	public static void sendData(String topic, final MqttMessage message)
			throws Exception {
		// The "-s" suffix gives this connection a client id unlike the one ReceiveData subscribes
		// with, since an MQTT broker drops an open session when the same id connects again.
		BlockingConnection connection = Mqtt.getInstance(
				MqttConfig.getClientId() + "-s").getMQTT().blockingConnection();
		connection.connect();
		try {
			connection.publish(topic,
					JSONObject.toJSONString(message).toString().getBytes(),
					QoS.AT_LEAST_ONCE, true);

			// 先向管道中添加数据，以便设置锁定
			DataChannel.getInstance().push(message.getBusinessID(), null);

			System.out.println("发送数据："
					+ JSONObject.toJSONString(message).toString());

			// 增加同步机制，等待服务器端返回的结果
			int index = 0;
			MqttMessage receiveMsg;
			do {
				Thread.sleep(100);// 睡眠0.1s，再去取一次数据看是否已经有数据返回
				receiveMsg = DataChannel.getInstance()
						.get(message.getBusinessID());
			} while (receiveMsg == null && ++index <= 100);

			if (receiveMsg == null) {
				System.out.println("没有收到数据响应的结果！");
			} else {
				System.out.println("响应结果：" + receiveMsg.getData());
			}
		} finally {
			connection.disconnect();
		}
	}
}
