/*
 * Drives MyParkingCarInfoActivity's two tabs, MyParkingDetailActivity and the card screens under
 * Robolectric, waiting on list counts or filled-in text while the TestBackend server answers.
 * setUp marks the app logged in with a phone and a bound plate, and single tests override those
 * properties to reach other branches. Record details are started the way the list starts them,
 * with a MyParking bean in the "myParking" extra, which detail builds from the server's
 * parkingRecords. Lists are read through TestBackend.rows and rows built with getView, and clicks
 * are checked through the intents they start.
 */
package com.synetec.hfcb.ui;

import static com.synetec.hfcb.TestBackend.rows;
import static com.synetec.hfcb.TestBackend.text;
import static com.synetec.hfcb.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.TestBackend;
import com.synetec.hfcb.adapter.PayRecordAdapter;
import com.synetec.hfcb.beans.Card;
import com.synetec.hfcb.beans.MyParking;
import com.synetec.hfcb.beans.PayRecord;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My parking (current and historic records of a plate, a record's fee and pay records, paying) and the prepaid
 * cards of the logged-in phone, against the stand-in back end's data (plate 皖A12345: 2 current, 12 historic).
 */
@RunWith(RobolectricTestRunner.class)
public class MyParkingTest {

	@Rule
	public final TestBackend backend = new TestBackend();

	/**
	 * Every test starts logged in with the phone whose cards the server holds and the plate whose
	 * records it holds.
	 */
	@Before
	public void setUp() {
		AppContext app = AppContext.instances();
		app.setProperty("isLogin", "1");
		app.setProperty("phone", "13800000001");
		app.setProperty("car_no", "皖A12345");
	}

	@Test
	public void notLoggedInOpensLogin() {
		AppContext.instances().setProperty("isLogin", "0");
		Activity a = Robolectric.buildActivity(MyParkingCarInfoActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Without a login the screen opens LoginActivity and finishes itself.
		assertTrue(a.isFinishing());
	}

	@Test
	public void noBoundPlateAsksForOneAndLeavesTheScreenFree() {
		// With an empty bound plate nothing is queried, so only the hint toast shows and the
		// loading dialog is not left open.
		AppContext.instances().setProperty("car_no", "");
		MyParkingCarInfoActivity a = Robolectric.buildActivity(MyParkingCarInfoActivity.class).setup().get();
		assertEquals("请先绑定车牌号或输入车牌查询", ShadowToast.getTextOfLatestToast());
		assertFalse(a.loadingdialog.isShowing());
	}

	@Test
	public void storedPlateListsCurrentAndPagedHistoricRecordsThatOpenTheirDetail() {
		MyParkingCarInfoActivity a = Robolectric.buildActivity(MyParkingCarInfoActivity.class).setup().get();
		ListView current = a.findViewById(R.id.my_parking_list1);
		// The current tab loads the bound plate's records as soon as the screen opens.
		waitFor(() -> rows(current).getCount() == 2);
		assertEquals("天鹅湖东停车场", rowText(current, 0, R.id.roadName));
		assertEquals("长江中路", rowText(current, 1, R.id.roadName));
		assertEquals("2024-12-28 08:30:00 驶入", rowText(current, 1, R.id.drivein_time));

		// The second radio button shows the historic tab, which loads its own first page.
		a.findViewById(R.id.rb_2).performClick();
		ListView historic = a.findViewById(R.id.my_parking_list2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_2).getVisibility());
		// The historic list is paged: the first answer holds 10 of the 12 records, and clicking
		// the list footer fetches the remaining 2.
		waitFor(() -> rows(historic).getCount() == 10);
		historic.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> rows(historic).getCount() == 12);
		assertEquals("滨湖会展中心停车场", rowText(historic, 11, R.id.roadName));

		historic.performItemClick(null, 2, 2); // the header is position 0
		// A historic row opens its detail with isHistoric set and the record itself as the
		// serialized bean.
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MyParkingDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("isHistoric", false));
		assertEquals("2002", ((MyParking) detail.getSerializableExtra("myParking")).getOrderId());
	}

	@Test
	public void typedPlateIsCheckedThenListedOnTheTabShown() {
		MyParkingCarInfoActivity a = Robolectric.buildActivity(MyParkingCarInfoActivity.class).setup().get();
		ListView current = a.findViewById(R.id.my_parking_list1);
		waitFor(() -> rows(current).getCount() == 2);
		a.findViewById(R.id.rb_2).performClick();
		ListView historic = a.findViewById(R.id.my_parking_list2);
		waitFor(() -> rows(historic).getCount() == 10);
		EditText plate = a.findViewById(R.id.et_car_no);
		// Each plate fails the screen's format check and gets the same toast.
		for (String bad : new String[] { "皖A1234", "AA12345" }) {
			plate.setText(bad);
			a.findViewById(R.id.bt_search).performClick();
			assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
		}
		// A lower-case letter is accepted; the current list later shows the plate upper-cased.
		plate.setText("皖a88888");
		a.findViewById(R.id.bt_search).performClick();
		touch(historic, historic.getHeight() - 1); // before the answer: the cleared list has told its adapter
		// The search replaces the bound plate's 10 historic rows with the single record of the
		// typed plate.
		waitFor(() -> rows(historic).getCount() == 1);
		historic.performItemClick(null, 1, 1); // the header is position 0
		assertEquals("2013", ((MyParking) shadowOf(a).getNextStartedActivity().getSerializableExtra("myParking")).getOrderId());
		// Back on the current tab, the typed plate is queried there too instead of the bound one.
		a.findViewById(R.id.rb_1).performClick();
		waitFor(() -> rows(current).getCount() == 1);
		assertEquals("皖A88888", rowText(current, 0, R.id.carNo));
	}

	@Test
	public void firstPaymentShowsTheFeeSoFarAndPays() {
		// A roadside record not yet paid, passed as the list would pass it.
		MyParkingDetailActivity a = detail("1001", "0", false);
		// The fee arrives after the screen opens, so the test waits for the amount to be filled
		// in.
		waitFor(() -> text(a, R.id.real_amount).length() > 0);
		assertEquals("路边停车", text(a, R.id.parking_type));
		assertEquals("长江中路", text(a, R.id.parkname_roadname));
		assertEquals("A012", text(a, R.id.space_no));
		assertEquals("总停车费", text(a, R.id.amount_info));
		assertEquals("20.0元", text(a, R.id.parking_amount));
		assertEquals("20.0元", text(a, R.id.real_amount));
		// The record started long enough ago for its duration to be shown in days.
		assertTrue(text(a, R.id.parking_time).contains("天"));
		assertEquals("说明：车主首次自主缴费", text(a, R.id.tv_description));
		// The pay-record link stays hidden while nothing has been paid.
		assertEquals(View.GONE, a.findViewById(R.id.tv_pay_record_tips).getVisibility());

		a.findViewById(R.id.confirm_pay).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectPayWayActivity.class.getName(), pay.getComponent().getClassName());
		// Paying opens the pay-way screen with pay_type 1 and the record, whose amount is the fee
		// as a two-decimal string, "20.00" for the 20.0 shown.
		assertEquals(1, pay.getIntExtra("pay_type", 0));
		assertTrue(pay.getBooleanExtra("isMyParking", false));
		assertEquals("20.00", ((MyParking) pay.getSerializableExtra("myParking")).getAmount());
	}

	@Test
	public void paidRecordShowsItsPayRecordsAndHasNothingToPay() {
		// A car park record already paid and still parked.
		MyParkingDetailActivity a = detail("1002", "1", false);
		waitFor(() -> text(a, R.id.real_amount).length() > 0);
		assertEquals("停车场", text(a, R.id.parking_type));
		assertEquals("天鹅湖东停车场", text(a, R.id.parkname_roadname));
		assertEquals("30.0元", text(a, R.id.parking_amount));
		// 30.0 already paid on a 30.0 fee leaves 0.0 to pay.
		assertEquals("0.0元", text(a, R.id.real_amount));
		assertEquals("说明：车主自主缴费后车辆未驶出", text(a, R.id.tv_description));

		a.findViewById(R.id.tv_pay_record_tips).performClick();
		// The link shows the pay records in a popup window, found through the application's
		// shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView records = pop.getContentView().findViewById(R.id.lv_payrecord);
		assertEquals(1, records.getAdapter().getCount());
		// getView with no convertView builds the row the list would show first.
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("2024-12-28 12:00:00", ((TextView) row.findViewById(R.id.record_payTime)).getText().toString());
		assertEquals("自主缴费", ((TextView) row.findViewById(R.id.record_payType)).getText().toString());
		assertEquals("30.00", ((TextView) row.findViewById(R.id.record_payAmount)).getText().toString());
		PayRecord other = new PayRecord(); // another pay type shown in the reused row: no stale label
		other.setPayType(2);
		((PayRecordAdapter) records.getAdapter()).setArrayList(new ArrayList<PayRecord>(Arrays.asList(other)));
		// The row built above is passed back as convertView; its pay-type label must be rewritten,
		// here to empty for type 2, not keep the earlier text.
		assertEquals("", ((TextView) records.getAdapter().getView(0, row, records).findViewById(R.id.record_payType)).getText().toString());

		a.findViewById(R.id.confirm_pay).performClick();
		// With 0.0 to pay the button only shows a toast and starts nothing.
		assertEquals("尚未产生停车费", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void overTheLimitHistoricAndUnknownRecords() {
		// A record that reached the self-payment limit: no pay button, only the explanation.
		MyParkingDetailActivity limit = detail("1003", "0", false);
		waitFor(() -> text(limit, R.id.tv_description).contains("超过"));
		assertEquals("说明：超过自主缴费次数限制", text(limit, R.id.tv_description));
		assertEquals(View.GONE, limit.findViewById(R.id.confirm_pay).getVisibility());

		// The historic flag switches the screen to a finished stay: out time, fee label, duration
		// in hours and minutes, no pay button or explanation.
		MyParkingDetailActivity historic = detail("2002", "1", true);
		waitFor(() -> text(historic, R.id.parking_amount).length() > 0);
		assertEquals("停车费", text(historic, R.id.amount_info));
		assertEquals("27.0元", text(historic, R.id.parking_amount));
		assertEquals("2024-12-26 17:30:00", text(historic, R.id.out_time));
		assertEquals("8小时30分钟", text(historic, R.id.parking_time));
		assertEquals(View.GONE, historic.findViewById(R.id.confirm_pay).getVisibility());
		assertEquals(View.GONE, historic.findViewById(R.id.tv_description).getVisibility());

		// An order id absent from the data: the server has no fee for it, so the screen shows a
		// toast and finishes.
		MyParkingDetailActivity unknown = detail("9999", "0", false);
		waitFor(unknown::isFinishing);
		assertEquals("暂无该笔停车的计费信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cardsOfThePhoneOpenTheCardAndItsTransactions() {
		MyCardListActivity list = Robolectric.buildActivity(MyCardListActivity.class).setup().get();
		ListView cards = list.findViewById(R.id.my_card_list);
		// The card list queries the cards of the phone set in setUp; the server holds 2.
		waitFor(() -> cards.getAdapter().getCount() == 2);
		View row = cards.getAdapter().getView(1, null, cards);
		assertEquals("月票卡", ((TextView) row.findViewById(R.id.card_type_name)).getText().toString());
		// Only the last four digits of the card number are shown.
		assertEquals("**** **** **** 4321", ((TextView) row.findViewById(R.id.card_no)).getText().toString());
		assertEquals("不可用", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());

		cards.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(MyCardActivity.class.getName(), open.getComponent().getClassName());
		MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class, open).setup().get();
		assertEquals("张三", text(card, R.id.card_name));
		assertEquals("￥125.50", text(card, R.id.card_balance));
		assertEquals("正常", text(card, R.id.card_status));

		card.findViewById(R.id.card_mingxi_relativelayout).performClick();
		// The transactions row passes the card as a serialized Card extra.
		Intent deals = shadowOf(card).getNextStartedActivity();
		assertEquals("6222000012345678", ((Card) deals.getSerializableExtra("card")).getCardNo());
		CardDetailActivity detail = Robolectric.buildActivity(CardDetailActivity.class, deals).setup().get();
		ListView list2 = detail.findViewById(R.id.card_deal_detail);
		waitFor(() -> list2.getAdapter().getCount() == 3);
		TextView amount = list2.getAdapter().getView(0, null, list2).findViewById(R.id.deal_amount);
		// A top-up is shown with a plus sign and in the green color resource.
		assertEquals("+100.00", amount.getText().toString());
		assertEquals(detail.getResources().getColor(R.color.green), amount.getCurrentTextColor());
	}

	/** The detail of the record as the list's row holds it (an unknown id: a bare bean). */
	private MyParkingDetailActivity detail(String orderId, String parkType, boolean historic) {
		// The bare bean carries only the order id and park type.
		MyParking p = new MyParking();
		p.setOrderId(orderId);
		p.setParkType(parkType);
		// When the data holds the order, the bean is replaced by the full record converted by
		// fastjson; for a missing id the bare bean stays.
		for (Object o : backend.server.data().getJSONArray("parkingRecords")) {
			if (orderId.equals(((JSONObject) o).getString("orderId"))) {
				p = ((JSONObject) o).toJavaObject(MyParking.class);
			}
		}
		Intent intent = new Intent().putExtra("myParking", p);
		if (historic) {
			intent.putExtra("isHistoric", true);
		}
		return Robolectric.buildActivity(MyParkingDetailActivity.class, intent).setup().get();
	}

	private static void touch(View v, float y) {
		// Down and up share one timestamp and the horizontal centre of the view, so together they
		// make a tap at height y.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0));
		}
	}

	private static String rowText(ListView listView, int position, int id) {
		// Builds the row at position through the list's data adapter and reads the text of the
		// view with the given id.
		return text(rows(listView).getView(position, null, listView), id);
	}
}
