/*
 * Walks the payment flows that start from MainActivity's payment tab. Each step clicks a view,
 * drains the main looper and launches the recorded next intent with start, so the chain of screens
 * runs in the order a device would run it. QR codes are encoded with ZXing from key=value pairs
 * and fed to the scanner as a camera preview frame. Payment outcomes are steered by test switches
 * on PayTask and WXAPIFactory, which tearDown resets after every test. Arrears come from the
 * TestBackend rule and can be edited before an inquiry runs.
 */
package com.synetec.hfcb.ui;

import static android.os.Looper.getMainLooper;
import static com.synetec.hfcb.TestBackend.text;
import static com.synetec.hfcb.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.synetec.hfcb.R;
import com.synetec.hfcb.TestBackend;
import com.synetec.hfcb.beans.QrCodeBean;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The payment tab: a scanned QR code (a camera preview frame) paid by Alipay or WeChat, the arrears inquiry and list,
 * the result pages and the way back to the payment tab, against the stand-in back end and pay stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Rule
	public final TestBackend backend = new TestBackend();

	/**
	 * The pay switches are set on the classes, not on instances, so without this reset a later
	 * test would start already paid or with WeChat supported.
	 */
	@After
	public void tearDown() {
		PayTask.setPaidForTest(false);
		WXAPIFactory.setWXAppSupportAPIForTest(0);
		WXAPIFactory.setPaidForTest(false);
	}

	@Test
	public void scannedParkingCodePaidByAlipayFailsUnpaidSucceedsPaidAndGoesBackToThePaymentTab() throws Exception {
		// The pairs become the code's query string; in-time 08:00 and out-time 10:05 give the
		// 2小时5分钟 duration shown below.
		Activity park = scan(R.id.payment_park_relativelayout, "car_no", "皖A88888", "inTime", "2024-12-28 08:00:00",
				"outTime", "2024-12-28 10:05:00", "space_no", "B012", "sectionName", "长江中路", "amount", "6.00");
		assertEquals(PaymentParkActivity.class, park.getClass());
		assertEquals("皖A88888", text(park, R.id.car_no_textview));
		assertEquals("2小时5分钟", text(park, R.id.duration_textview));
		assertEquals("长江中路", text(park, R.id.sectionName_textview));
		assertEquals("6.00 元", text(park, R.id.money_textview));
		// payWay is reused: each start builds a new pay-way screen from it, so the failed attempt
		// and the paid attempt begin alike.
		Intent payWay = click(park, R.id.select_pay_button);

		// With the paid switch still off, Alipay answers unpaid and the result screen shows its
		// fail layout.
		Activity failed = start(pay(start(payWay), R.id.zhifubao_relativelayout));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.pay_fail_layout).getVisibility());
		assertEquals("缴费失败", text(failed, R.id.pay_fail_message_txt));

		PayTask.setPaidForTest(true);
		Activity done = start(pay(start(payWay), R.id.zhifubao_relativelayout));
		assertEquals(View.VISIBLE, done.findViewById(R.id.pay_success_layout).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.pay_fail_layout).getVisibility());
		assertEquals("皖A88888", text(done, R.id.car_number_text));
		assertEquals("6.00元", text(done, R.id.money_text));
		assertEquals("2小时5分钟", text(done, R.id.time_text));
		assertEquals("B012", text(done, R.id.park_number_text));

		// Back from the result leads to MainActivity with res 1 and id 1, the pair mainPaymentTab
		// also uses, and finishes the result screen.
		Intent back = click(done, R.id.top_back);
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("res", 0));
		assertEquals(1, back.getIntExtra("id", 0));
		assertTrue(done.isFinishing());
		assertEquals(View.VISIBLE, start(back).findViewById(R.id.payment_park_relativelayout).getVisibility());
	}

	@Test
	public void arrearsInquiryPagedBy10SelectTwoAndPay() throws Exception {
		// The plate is typed in lower case; the list shows it upper-cased.
		Activity list = inquire("皖a12345");
		ListView listView = list.findViewById(R.id.listview);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) listView.getAdapter();
		// The adapter counts one extra header or footer view, hence the minus one when counting
		// arrears.
		waitFor(() -> rows.getCount() - 1 == 10);
		assertEquals("皖A12345", text(list, R.id.car_no_textview));
		assertEquals("12 笔", text(list, R.id.car_num_textview));
		assertEquals("￥ 59.00 元", text(list, R.id.car_money_textview));
		// Scrolling in 50-pixel steps, at most 50 times, until position 10 (the extra row after
		// the 10 arrears) is visible stands for the pull-up that loads page 2.
		for (int i = 0; i < 50 && listView.getLastVisiblePosition() < 10; i++) {
			listView.scrollListBy(50); // pulled up to the footer: page 2 brings the last 2
		}
		waitFor(() -> rows.getCount() - 1 == 12);

		rows.getView(0, null, listView).performClick(); // 501: 2.00
		rows.getView(2, null, listView).performClick(); // 503: 6.00
		Intent payWay = click(list, R.id.pay_select_button);
		// money is a Float, 2.00 + 6.00 = 8.0f, and idListString joins the picked ids with commas
		// in list order.
		HashMap<?, ?> average = (HashMap<?, ?>) payWay.getSerializableExtra("average");
		assertEquals("501,503", average.get("idListString"));
		assertEquals(8.0f, average.get("money"));
		assertEquals(2, average.get("checkNum"));

		PayTask.setPaidForTest(true);
		Activity done = start(pay(start(payWay), R.id.zhifubao_relativelayout));
		assertEquals(View.VISIBLE, done.findViewById(R.id.arrear_success_layout).getVisibility());
		assertEquals("皖A12345", text(done, R.id.car_no_textview));
		// The amount is printed from the float, so 8.0 has one decimal rather than 8.00.
		assertEquals("8.0元", text(done, R.id.car_money_textview));
		assertEquals(average.get("serverTime"), text(done, R.id.car_time_textview));
	}

	@Test
	public void scannedArrearsCodeWeChatUnsupportedOrUnpaidPaidByAlipayAndAmountChecked() throws Exception {
		// The code's amount of 8.50 matches what this plate owes in the back end, which the
		// refused-amount check at the end relies on.
		Activity bujiao = scan(R.id.payment_park_relativelayout, "car_no", "皖B67890", "order_no", "2", "amount", "8.50",
				"emp_no", "E01", "pos_no", "P07", "idListString", "601,602", "serverTime", "2024-12-28 12:00:00");
		assertEquals(PaymentBujiaoActivity.class, bujiao.getClass());
		assertEquals("2 笔", text(bujiao, R.id.orderno_textview));
		assertEquals("8.50 元", text(bujiao, R.id.money_textview));
		Intent payWay = click(bujiao, R.id.select_bujiao_button);

		Activity select = start(payWay);
		// With the WeChat support level left at 0 by tearDown, the tap only toasts and starts
		// nothing.
		select.findViewById(R.id.weixin_relativelayout).performClick();
		assertEquals("设备不支持微信支付", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());

		WXAPIFactory.setWXAppSupportAPIForTest(0x22000001); // WeChat answers unpaid: its entry screen broadcasts "-1"
		Activity failed = start(pay(select, R.id.weixin_relativelayout));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.arrear_fail_layout).getVisibility());
		assertEquals("缴费失败", text(failed, R.id.arrear_fail_message_txt));

		PayTask.setPaidForTest(true);
		Activity done = start(pay(start(payWay), R.id.zhifubao_relativelayout));
		assertEquals(View.VISIBLE, done.findViewById(R.id.arrear_success_layout).getVisibility());
		assertEquals("皖B67890", text(done, R.id.car_no_textview));
		assertEquals("2024-12-28 12:00:00", text(done, R.id.car_time_textview));
		// The code's 8.50 is shown as 8.5, since the result screen prints it as a number.
		assertEquals("8.5元", text(done, R.id.car_money_textview));

		// a code whose amount is not what the arrears add up to is refused
		QrCodeBean wrong = (QrCodeBean) payWay.getSerializableExtra("codeBean");
		wrong.setAmount("9.00");
		select = start(new Intent(payWay).putExtra("codeBean", wrong));
		select.findViewById(R.id.zhifubao_relativelayout).performClick();
		// The refusal is toasted only after the amount is checked, so the test waits for it.
		waitFor(() -> "缴费金额与欠费金额不符，应缴8.50元".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void selectedDecimalArrearsAreSummedExactly() throws Exception {
		com.alibaba.fastjson.JSONArray owed = backend.server.data().getJSONObject("arrears").getJSONArray("皖B67890");
		// Only the first two arrears of this plate are edited, and the list below is expected to
		// hold just these two rows.
		owed.getJSONObject(0).put("arrearage", "4.10");
		owed.getJSONObject(1).put("arrearage", "3.30");
		Activity list = inquire("皖B67890");
		ListView listView = list.findViewById(R.id.listview);
		waitFor(() -> listView.getAdapter().getCount() - 1 == 2);
		listView.getAdapter().getView(0, null, listView).performClick();
		listView.getAdapter().getView(1, null, listView).performClick();
		Intent payWay = click(list, R.id.pay_select_button);
		// 4.10 + 3.30 must come out as 7.4 when boxed as a Float in the map.
		assertEquals(7.4f, ((HashMap<?, ?>) payWay.getSerializableExtra("average")).get("money"));
	}

	@Test
	public void anotherAppsBroadcastIsNoPaymentResultWeChatsIs() throws Exception {
		// The same kind of map the arrears list builds, passed directly so the test starts on the
		// pay-way screen with pay_type 2.
		HashMap<String, Object> average = new HashMap<String, Object>();
		average.put("idListString", "601,602");
		average.put("money", 8.5f);
		average.put("car_no", "皖B67890");
		average.put("serverTime", "2024-12-28 12:00:00");
		Activity select = start(new Intent(RuntimeEnvironment.getApplication(), SelectPayWayActivity.class)
				.putExtra("pay_type", 2).putExtra("average", average));
		// A broadcast with action "0" from elsewhere must not count as a pay result: nothing
		// starts and the screen stays open.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("0"));
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(select).getNextStartedActivity());
		assertFalse(select.isFinishing());

		WXAPIFactory.setWXAppSupportAPIForTest(0x22000001);
		// With WeChat supported and answering paid, the WeChat route reaches the arrears success
		// page.
		WXAPIFactory.setPaidForTest(true);
		Activity done = start(pay(select, R.id.weixin_relativelayout));
		assertEquals(View.VISIBLE, done.findViewById(R.id.arrear_success_layout).getVisibility());
	}

	@Test
	public void inquiryRefusesABadPlateAndAPlateWithoutArrears() throws Exception {
		Activity inquiry = start(click(mainPaymentTab(), R.id.payment_average_relativelayout));
		((EditText) inquiry.findViewById(R.id.car_no_edittext)).setText("皖A1234");
		inquiry.findViewById(R.id.send_inquiry_button).performClick();
		assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(inquiry).getNextStartedActivity());

		Activity list = inquire("皖C00000");
		// A plate with no arrears still opens the list screen, which toasts once the empty answer
		// arrives and leaves the count blank.
		waitFor(() -> "该车辆没有欠费记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(list, R.id.car_num_textview));
		// Paying all with an empty list only toasts.
		list.findViewById(R.id.pay_all_button).performClick();
		assertEquals("欠费记录为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	/** The payment tab's scan row, then a camera preview frame (NV21) showing the QR code of the pairs k, v, ... */
	private Activity scan(int row, String... pairs) throws Exception {
		// Query-string form: pairs are joined with & and values URL-encoded in UTF-8, so pairs a,
		// 1, b, 2 give a=1&b=2.
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			code.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		BitMatrix qr = new QRCodeWriter().encode(code.toString(), BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		// NV21 layout: a 300 by 300 luma plane followed by a half-size interleaved chroma plane,
		// 135000 bytes in all; 128 is neutral chroma, so the frame is grey-scale.
		byte[] frame = new byte[300 * 300 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		// Only the luma plane is written, row-major, so pixel i sits at x = i % 300, y = i / 300;
		// dark modules get 16 and light ones 235, the video-range black and white.
		for (int i = 0; i < 300 * 300; i++) {
			frame[i] = qr.get(i % 300, i / 300) ? (byte) 16 : (byte) 235;
		}
		Activity scanner = start(click(mainPaymentTab(), row));
		// The scanner's camera is read by reflection, and its preview size is set to match the
		// frame so the buffer is read as 300 by 300.
		Camera camera = ReflectionHelpers.getField(scanner, "camera");
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(300, 300);
		camera.setParameters(parameters);
		shadowOf(camera).invokePreviewCallback(frame);
		// A successful decode finishes the scanner and passes the raw string on as decodeString.
		assertTrue(scanner.isFinishing());
		Intent pay = next(scanner);
		assertEquals(code.toString(), pay.getStringExtra("decodeString"));
		return start(pay);
	}

	/**
	 * Types the plate and launches the list screen the send button starts; if the plate is refused
	 * nothing starts and start fails on the null intent.
	 */
	private Activity inquire(String plate) {
		Activity inquiry = start(click(mainPaymentTab(), R.id.payment_average_relativelayout));
		((EditText) inquiry.findViewById(R.id.car_no_edittext)).setText(plate);
		return start(click(inquiry, R.id.send_inquiry_button));
	}

	/**
	 * res 1 and id 1 open MainActivity on the payment tab, the same pair the result screen's back
	 * button sends.
	 */
	private static Activity mainPaymentTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("res", 1).putExtra("id", 1);
		return start(intent);
	}

	/** Taps the pay way's row on SelectPayWayActivity and waits for the result screen it starts. */
	private static Intent pay(Activity select, int row) {
		// WeChat goes through WXPayEntryActivity, which must itself be started to deliver its
		// answer to the pay-way screen; the second wait then picks up the result screen that
		// follows.
		select.findViewById(row).performClick();
		// peek leaves the intent in place for next to consume.
		waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
		Intent next = next(select);
		if (next.getComponent().getClassName().endsWith("WXPayEntryActivity")) {
			start(next);
			waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
			return next(select);
		}
		return next;
	}

	/**
	 * Idles the main looper after the click so posted work runs before the started intent is read;
	 * returns null if nothing started.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
		return next(a);
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Launches the activity named in the intent through its full lifecycle; a class that cannot be
	 * found becomes an AssertionError, so callers need no throws clause.
	 */
	private static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
