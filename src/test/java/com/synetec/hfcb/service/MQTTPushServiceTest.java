/*
 * setUp sets a fresh plate as car_no and creates SplashActivity to obtain the push service start
 * intent. It then starts MQTTPushService with that intent and connects a back-end client
 * subscribed to the per-run reply topic. Tests publish retained messages on "app-" plus the plate,
 * read the answers through reply, and inspect posted notifications through the Robolectric
 * notification manager shadow. tearDown logs out, destroys the service and clears the retained
 * messages on both topics so a later run does not get them.
 */
package com.synetec.hfcb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.mqttpush.Mqtt;
import com.synetec.hfcb.mqttpush.MqttMessage;
import com.synetec.hfcb.ui.MyParkingCarInfoActivity;
import com.synetec.hfcb.ui.SplashActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The splash screen starts the push service; with car_no set it takes the back end's messages from the
 * broker (mqtt.host / mqtt.port), shows each notice once per business id and answers "OK" on sendTopic.
 * Plate and topics are new each run, as the broker keeps retained messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MQTTPushServiceTest {
	/**
	 * The random suffix feeds the plate, the back-end client id and the reply topic.
	 */
	private final String run = Integer.toHexString(new Random().nextInt(0xFFFFFF));
	private final String plate = "皖A" + run.toUpperCase();
	private final String replyTopic = "srv-" + run;
	private AppContext app;
	private ServiceController<MQTTPushService> service;
	private BlockingConnection backEnd;

	@Before
	public void setUp() throws Exception {
		app = (AppContext) RuntimeEnvironment.getApplication();
		app.setProperty("car_no", plate);
		// Creating the activity is enough: the service must be started during onCreate.
		Robolectric.buildActivity(SplashActivity.class).create();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MQTTPushService.class.getName(), started.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and start id 1.
		service = Robolectric.buildService(MQTTPushService.class, started).create().startCommand(0, 1);
		backEnd = Mqtt.getInstance("backend-" + run).getMQTT().blockingConnection();
		backEnd.connect();
		backEnd.subscribe(new Topic[] { new Topic(replyTopic, QoS.AT_LEAST_ONCE) });
	}

	@After
	public void tearDown() throws Exception {
		logout();
		service.destroy();
		for (String topic : new String[] { "app-" + plate, replyTopic }) {
			backEnd.publish(topic, new byte[0], QoS.AT_LEAST_ONCE, true);
		}
		backEnd.disconnect();
	}

	@Test
	public void driveInNoticeShownOncePerBusinessIdAndEachMessageAnswered() throws Exception {
		String message = message("b-in-" + run, "0002", "{\"carNo\":\"" + plate + "\",\"sectionName\":\"长江中路\"}");
		publish(message);
		// 20 s leaves time for the service to connect and subscribe, while the retained message
		// waits on the broker.
		assertEquals("OK", reply(20).getData());
		// A second message with the same business id must still be answered, but must not post a
		// second notification.
		publish(message);
		MqttMessage answer = reply(5);
		assertEquals("b-in-" + run, answer.getBusinessID());
		assertEquals("0002", answer.getCode());

		List<Notification> shown = notifications();
		assertEquals(1, shown.size());
		assertEquals(plate + "驶入长江中路", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MyParkingCarInfoActivity.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void paidNoticeShownAndLogoutDisconnects() throws Exception {
		publish(message("b-pay-" + run, "0001", "{\"car_no\":\"" + plate + "\",\"amount\":\"5.00\"}"));
		assertEquals("OK", reply(20).getData());
		assertEquals("您已成功支付" + plate + "的停车费5.00元",
				notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// After logout the service must stop taking messages: no answer arrives within 2 s and the
		// notification count stays at 1.
		logout();
		publish(message("b-pay2-" + run, "0001", "{\"car_no\":\"" + plate + "\",\"amount\":\"6.00\"}"));
		assertNull(backEnd.receive(2, TimeUnit.SECONDS));
		assertEquals(1, notifications().size());
	}

	@Test
	public void destroyingTheServiceEndsItsReceiverAndTheNextServiceReceivesAgain() throws Exception {
		publish(message("b-in-" + run, "0002", "{\"carNo\":\"" + plate + "\",\"sectionName\":\"长江中路\"}"));
		assertEquals("OK", reply(20).getData());
		Field field = MQTTPushService.class.getDeclaredField("dataReceiveThread");
		field.setAccessible(true);
		// Reflection reads the private receiver thread so the test can check that it ends after
		// destroy.
		Thread receiver = (Thread) field.get(service.get());

		service.destroy();
		// Allows up to 15 s for the thread to notice the destroy and exit.
		receiver.join(15000);
		assertFalse(receiver.isAlive());

		// A new service, built without the splash intent, must receive the retained payment
		// message and answer it.
		service = Robolectric.buildService(MQTTPushService.class).create();
		publish(message("b-pay-" + run, "0001", "{\"car_no\":\"" + plate + "\",\"amount\":\"5.00\"}"));
		assertEquals("b-pay-" + run, reply(20).getBusinessID());
	}

	/** As the app logs out: the login properties go, then "logout" is broadcast. */
	private void logout() {
		// car_no is removed before the broadcast, and the idle delivers the broadcast to the
		// registered receivers.
		app.removeProperty("car_no");
		app.sendBroadcast(new Intent("logout"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String message(String businessId, String code, String data) {
		MqttMessage msg = new MqttMessage();
		msg.setBusinessID(businessId);
		msg.setCode(code);
		msg.setSendTopic(replyTopic);
		msg.setData(data);
		// toString is expected to give the JSON the service parses, and sendTopic set to the reply
		// topic brings the answers back here.
		return msg.toString();
	}

	/** Retained, as the back end sends: the service gets it once it has subscribed. */
	private void publish(String message) throws Exception {
		backEnd.publish("app-" + plate, message.getBytes("UTF-8"), QoS.AT_LEAST_ONCE, true);
	}

	private MqttMessage reply(int seconds) throws Exception {
		Message m = backEnd.receive(seconds, TimeUnit.SECONDS);
		// A null message means no answer arrived in time; ack confirms the QoS 1 delivery.
		assertNotNull("no answer on " + replyTopic, m);
		m.ack();
		return JSONObject.parseObject(new String(m.getPayload(), "UTF-8"), MqttMessage.class);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}
