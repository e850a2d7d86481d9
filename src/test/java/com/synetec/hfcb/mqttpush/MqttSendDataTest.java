/*
 * Runs a peer MQTT client that waits on a per-run topic, answers the first message it gets by
 * filling in its data, and publishes the answer on that message's sendTopic. The test then checks
 * that MqttSendData.sendData returns within 9 s with the answer stored in DataChannel under its
 * business id. ReceiveData is started before sending, so its receiver is in place to store the
 * answer.
 */
package com.synetec.hfcb.mqttpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.Test;

/**
 * sendData publishes and returns as soon as ReceiveData's receiver has put the peer's answer (same
 * business id) into DataChannel, well before its 10 s wait runs out. The broker is at mqtt.host / mqtt.port.
 */
public class MqttSendDataTest {

	@Test
	public void sendDataGetsTheAnswerThroughReceiveData() throws Exception {
		// A random hex suffix keeps topics and client ids apart from earlier runs, whose retained
		// messages the broker may still hold.
		final String run = Integer.toHexString(new Random().nextInt(0xFFFFFF));
		final BlockingConnection peer = Mqtt.getInstance("peer-" + run).getMQTT().blockingConnection();
		peer.connect();
		peer.subscribe(new Topic[] { new Topic("srv-" + run, QoS.AT_LEAST_ONCE) });
		ReceiveData.start();
		Thread answering = new Thread() {
			@Override
			public void run() {
				try {
					// Waits up to 10 s for the message sendData publishes; any failure in this
					// thread is only printed, and the main assertions then fail.
					Message m = peer.receive(10, TimeUnit.SECONDS);
					m.ack();
					MqttMessage answer = JSONObject.parseObject(new String(m.getPayload(), "UTF-8"), MqttMessage.class);
					answer.setData("已处理");
					// retained, as the app answers: the receiver gets it even if it subscribes later
					peer.publish(answer.getSendTopic(), JSONObject.toJSONString(answer).getBytes("UTF-8"),
							QoS.AT_LEAST_ONCE, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		answering.start();

		MqttMessage msg = new MqttMessage();
		msg.setBusinessID("b-send-" + run);
		msg.setCode("0001");
		msg.setSendTopic(MqttConfig.getClientId());
		long start = System.currentTimeMillis();
		MqttSendData.sendData("srv-" + run, msg);

		// Under 9 s shows that sendData returned on the answer rather than at the end of its wait.
		assertTrue(System.currentTimeMillis() - start < 9000);
		assertEquals("已处理", DataChannel.getInstance().get("b-send-" + run).getData());
		answering.join(1000);
		// Publishing an empty retained payload clears the retained message on the topic, so later
		// runs do not receive it.
		peer.publish("srv-" + run, new byte[0], QoS.AT_LEAST_ONCE, true);
		peer.disconnect();
	}
}
