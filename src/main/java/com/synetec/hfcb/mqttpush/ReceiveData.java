/*
 * Runs a background thread that subscribes to the topic named by the client id, acknowledges each
 * message, parses its JSON payload into MqttMessage and pushes it into DataChannel under its
 * business id, where MqttSendData polls for replies. Every start() call builds a new instance
 * whose constructor starts another such thread. On an exception the thread disconnects and
 * reconnects, and it stops when a new connection cannot be made.
 */
package com.synetec.hfcb.mqttpush;

import com.alibaba.fastjson.JSONObject;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

public class ReceiveData {
	private ReceiveData() {
		new DataReceive().start();
	}

	public static void start() {
		new ReceiveData();
	}

	class DataReceive extends Thread {
		@Override
		public void run() {
			BlockingConnection connection = getConnection();
			if (connection == null) {
				// 连接出错直接返回，退出
				return;
			}
			Message message = null;
			String msg = null;
			JSONObject json;
			MqttMessage receiveMsg;
			while (true) {
				try {
					// 开始对接收MQTT数据
					message = connection.receive();
					// 给服务器端回执
					message.ack();
					msg = new String(message.getPayload());
					json = JSONObject.parseObject(msg);
					receiveMsg = JSONObject.toJavaObject(json,
							MqttMessage.class);
					// 将接收到的数据加入管道队列中
					DataChannel.getInstance().push(
							receiveMsg.getBusinessID(), receiveMsg);
					System.out.println(message.getTopic() + "---APP接收的数据"
							+ msg);
				} catch (Exception e) {
					System.out.println("MQTT数据接收出现了异常！");
					// Any failure, including bad JSON, closes the connection and opens a new one.
					try {
						connection.disconnect();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					connection = getConnection();
					if (connection == null) {
						// 连接出错直接返回，退出
						break;
					}
				}
			}
		}

		/**
		 * Returns a connected, subscribed connection, or null if any step throws, so callers treat
		 * null as the signal to stop.
		 */
		private BlockingConnection getConnection() {
			// 初始化连接对象
			BlockingConnection connection = null;
			try {
				connection = Mqtt
						.getInstance(MqttConfig.getClientId()).getMQTT()
						.blockingConnection();
				connection.connect();
				// 定义消息的topic
				Topic[] topics = { new Topic(MqttConfig.getClientId(),
						QoS.AT_LEAST_ONCE) };
				connection.subscribe(topics);
			} catch (Exception e) {
				System.out.println("连接MQTT出现了异常！");
				e.printStackTrace();
				// 连接失败时返回null，由调用方退出
				connection = null;
			}
			return connection;
		}
	}
}
