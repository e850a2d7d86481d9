/*
 * Background service that keeps one MQTT subscription on a per-car topic, turns each incoming JSON
 * message into a system notification and replies to the sender with "OK". onCreate registers a
 * login/logout receiver and starts the DataReceive thread. The thread has no connection at first,
 * so it waits 10 s and calls getConnection, which reads the stored car number, connects and
 * subscribes. From then on it blocks in receive, acks each message, calls showNotify and publishes
 * a reply. The static connection is shared by the thread, the logout receiver and onDestroy:
 * setting it to null sends the thread back into its wait-and-reconnect path, and flag false ends
 * the loop.
 */
package com.synetec.hfcb.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.mqttpush.DataChannel;
import com.synetec.hfcb.mqttpush.Mqtt;
import com.synetec.hfcb.mqttpush.MqttMessage;
import com.synetec.hfcb.mqttpush.MqttMessageData;
import com.synetec.hfcb.mqttpush.MqttMessageDataAnother;
import com.synetec.hfcb.ui.MyParkingCarInfoActivity;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.StringUtils;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

/**
 * 订阅MQTT推送消息
 */

public class MQTTPushService extends Service {

	private static String DEBUG_TAG = "MQTTBlockingService";

	/**
	 * Running notification id, post-incremented in showNotify so each message gets its own id and
	 * never replaces an earlier notification.
	 */
	private static int NOTIF_CONNECTED = 0;

	/**
	 * One connection shared by every code path; null means "not connected" and makes DataReceive
	 * sleep and then call getConnection.
	 */
	private static BlockingConnection connection = null;

	/**
	 * Holds the single subscription topic, rebuilt in getConnection for the current car number.
	 */
	private static Topic[] topics = new Topic[1];

	private static String NOTIF_TITLE = "合肥停车";


	private DataReceive dataReceiveThread;

	private AppContext appContext;

	private String carNo;

	//0001是缴费业务：表示缴费成功
	//0002是驶入业务：表示驶入开始收费
	private static String NOTIF_CODE_DRIVEIN = "0002";
	private static String NOTIF_CODE_PAY = "0001";

	/**
	 * Keeps the receive loop running and allows getConnection to build connections; only onDestroy
	 * sets it to false.
	 */
	private boolean flag = true;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(DEBUG_TAG, "MQTTBlockingService 创建");
		appContext = (AppContext) getApplication();
		registerBoradcastReceiver();
		// The thread starts before any connection exists, so its first pass takes the
		// sleep-then-getConnection branch.
		dataReceiveThread = new DataReceive();
		dataReceiveThread.start();
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Plain action strings broadcast elsewhere in the app; onDestroy unregisters this
		// receiver.
		myIntentFilter.addAction("login");
		myIntentFilter.addAction("logout");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/***
	 * 广播接收器 注销时断开连接
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Nothing is done on login; connecting is left to the receive thread's 10 s retry
			// loop, which reads the car number again.
			if (action.equals("login")) {
			} else if (action.equals("logout")) {
				try {
					// Disconnecting and clearing the shared connection sends the receive thread to
					// its reconnect branch, and the interrupt cuts short a pending sleep.
					if (null != connection) {
						connection.disconnect();
						connection = null;
					}
					dataReceiveThread.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};


	/**
	 * Reads car_no from the app properties on every call, so a different login gives a new client
	 * id and topic. With no car number, or once flag is false, it returns the current connection
	 * unchanged, which may be null. Otherwise it closes any old connection and connects a client
	 * named "app-"+carNo. That client subscribes at exactly-once QoS to a topic of the same name,
	 * so car number A12345 gives client id and topic "app-A12345". Any failure leaves connection
	 * null, so the thread retries after its next 10 s wait.
	 */
	private BlockingConnection getConnection() {
		carNo = appContext.getProperty("car_no");
		System.out.println("carNo:" + carNo);
		if (StringUtils.isEmpty(carNo) || !flag) {
			return connection;
		}

		try {
			if (null != connection) {
				connection.disconnect();
			}
			connection = Mqtt.getInstance("app-" + carNo).getMQTT()
					.blockingConnection();
			topics[0] = new Topic("app-" + carNo, QoS.EXACTLY_ONCE);
			connection.connect();
			connection.subscribe(topics);
			System.out.println("已订阅：" + topics[0].name());
			flag = true;
		} catch (Exception e) {
			System.out.println("连接MQTT出现了异常！");
			connection = null;
		}
		return connection;
	}

	/**
	 * 显示通知信息
	 * @param receiveMsg
	 */
	@SuppressLint("NewApi")
	public void showNotify(MqttMessage receiveMsg) {
		// 如果缓存数据中存在该ID，说明已经显示通知栏了，不再显示
		if (null != DataChannel.getInstance().get(receiveMsg.getBusinessID()) || appContext.containsProperty(receiveMsg.getBusinessID())) {
			// A business id already in DataChannel or stored as an app property was shown before,
			// so a redelivered message gives no second notification.
			return;
		}

		// Stays empty for codes other than 0001 and 0002; those still post a notification, with
		// empty text.
		String notifyText = "";

		Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder mBuilder = new Notification.Builder(getApplicationContext());
		PendingIntent pi = null;
		// Drive-in (0002): the data field is itself a JSON string, parsed into
		// MqttMessageDataAnother. Tapping the notification opens MyParkingCarInfoActivity.
		if (NOTIF_CODE_DRIVEIN.equals(receiveMsg.getCode())) {
			JSONObject json = JSONObject.parseObject(receiveMsg.getData());
			MqttMessageDataAnother data = JSONObject.toJavaObject(json, MqttMessageDataAnother.class);
			LogUtil.e(DEBUG_TAG, data.toString());
			Intent i = new Intent(this, MyParkingCarInfoActivity.class);
			pi = PendingIntent.getActivity(this, 0, i, 0);
			notifyText = data.getCarNo() + "驶入" + data.getSectionName();

		} else if (NOTIF_CODE_PAY.equals(receiveMsg.getCode())) {
			// Payment (0001): parsed into MqttMessageData. No tap intent is built, so pi stays
			// null.
			JSONObject json = JSONObject.parseObject(receiveMsg.getData());
			MqttMessageData data = JSONObject.toJavaObject(json, MqttMessageData.class);
			LogUtil.e(DEBUG_TAG, data.toString());
			notifyText = "您已成功支付" + data.getCar_no() + "的停车费" + data.getAmount() + "元";
		}

		mBuilder.setTicker(notifyText);
		mBuilder.setContentText(notifyText);
		mBuilder.setSmallIcon(R.drawable.push);//小图标
		mBuilder.setContentTitle(NOTIF_TITLE);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo));
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mBuilder.setSound(alert);
		bigTextStyle.setBigContentTitle(NOTIF_TITLE).bigText(notifyText);
		mBuilder.setStyle(bigTextStyle);
		mBuilder.setContentIntent(pi);
		mBuilder.setAutoCancel(true);
		mNotificationManager.notify(NOTIF_CONNECTED ++, mBuilder.build());
		// Recording the business id in both DataChannel and the app properties is what the
		// duplicate check at the top of this method reads.
		DataChannel.getInstance().push(receiveMsg.getBusinessID(), receiveMsg);
		appContext.setProperty(receiveMsg.getBusinessID(), receiveMsg.toString());
	}


	/**
	 * Single background loop: with a connection it blocks in receive, otherwise it sleeps 10 s and
	 * calls getConnection. Any exception, such as a parse failure or a dropped link, also waits 10
	 * s and calls getConnection. getConnection closes the old connection before opening a new one.
	 */
	class DataReceive extends Thread {
		@Override
		public void run() {
			while(flag) {
				System.err.println("进入循环...");
				try {
					if(null != connection) {
						// Blocks until a message arrives. The message is acked before it is parsed
						// or shown.
						Message message = connection.receive();
						// ack the message.
						message.ack();

						String msg = new String(message.getPayload());
						JSONObject json = JSONObject.parseObject(msg);
						MqttMessage receiveMsg = JSONObject.toJavaObject(json, MqttMessage.class);
						System.out.println("APP端接收的数据" + msg);

						//显示通知信息
						showNotify(receiveMsg);

						// The reply copies the business id, code and send topic, with data "OK".
						// It is published to the sender's sendTopic at at-least-once QoS with the
						// retain flag set.
						MqttMessage resposeMsg = new MqttMessage();
						resposeMsg.setBusinessID(receiveMsg.getBusinessID());
						resposeMsg.setCode(receiveMsg.getCode());
						resposeMsg.setSendTopic(receiveMsg.getSendTopic());
						resposeMsg.setData("OK");
						// 向发送方回复响应
						connection.publish(receiveMsg.getSendTopic(),
								JSONObject.toJSONString(resposeMsg).toString().getBytes(),
								QoS.AT_LEAST_ONCE, true);
						System.out.println("发送响应数据：" + JSONObject.toJSONString(resposeMsg).toString());
					}else{
						Thread.sleep(10000);
						getConnection();
					}
				} catch (Exception e) {
					System.out.println("MQTT数据接收出现了异常！");
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					getConnection();
				}
			}
			System.out.println("DataReceive 结束");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(DEBUG_TAG, "MQTTBlockingService 启动");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (null != connection) {
				connection.disconnect();
			}
			// Clearing flag stops the loop after its current pass, and the interrupt ends a 10 s
			// sleep early.
			flag = false;
			dataReceiveThread.interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		unregisterReceiver(mBroadcastReceiver);
		Log.e(DEBUG_TAG, "MQTTBlockingService 销毁");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound, so no binder is returned.
		return null;
	}
}
