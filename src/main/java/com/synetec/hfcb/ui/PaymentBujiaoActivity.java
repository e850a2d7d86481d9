/*
 * Displays the details of a scanned QrCodeBean: plate, order count, amount, employee and terminal
 * numbers, and forwards them to SelectPayWayActivity. onCreate reads the bean and decoded string
 * from the intent before findViewById and initViewData, which reads the bean's fields. The button
 * passes pay_type 2, the bean, the decoded string and isSaoma true, while the back arrow and the
 * back key both just finish.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.QrCodeBean;
import com.synetec.hfcb.util.UIHelper;

public class PaymentBujiaoActivity extends BaseActivity {

	private TextView car_no_textview;
	private TextView orderno_textview;
	private TextView money_textview;
	private TextView empno_textview;
	private TextView posno_textview;

	private QrCodeBean codeBean;
	private String decodeString;

	private Button select_bujiao_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_bujiao_layout);
		Intent intent = getIntent();
		if (intent == null) {
			UIHelper.ToastMessage(mContext, "参数错误");
			finish();
		}
		// initViewData dereferences codeBean, so the caller must put a "codeBean" extra.
		this.codeBean = (QrCodeBean) intent.getSerializableExtra("codeBean");
		this.decodeString = intent.getStringExtra("decodeString");
		findViewById();
		initViewData();
	}

	private void initViewData() {

		this.car_no_textview.setText(codeBean.getCar_no());
		// The order number and amount are shown with a unit suffix appended to the bean's value.
		orderno_textview.setText(codeBean.getOrder_no() + " 笔");
		money_textview.setText(codeBean.getAmount() + " 元");
		empno_textview.setText(codeBean.getEmp_no());
		posno_textview.setText(codeBean.getPos_no());
	}

	private void findViewById() {
		findViewById(R.id.top_back).setOnClickListener(this);
		car_no_textview = (TextView) findViewById(R.id.car_no_textview);
		orderno_textview = (TextView) findViewById(R.id.orderno_textview);
		money_textview = (TextView) findViewById(R.id.money_textview);
		empno_textview = (TextView) findViewById(R.id.empno_textview);
		posno_textview = (TextView) findViewById(R.id.posno_textview);
		select_bujiao_button = (Button) findViewById(R.id.select_bujiao_button);
		select_bujiao_button.setOnClickListener(this);
	}

	@Override
	public void onNetChange() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_back:
			onBackPressedMethod();
			break;
		case R.id.select_bujiao_button:
			Intent intent = new Intent(mContext, SelectPayWayActivity.class);
			// pay_type 2 marks this flow; PaymentParkActivity sends 1 for the same target.
			intent.putExtra("pay_type", 2);
			intent.putExtra("codeBean", codeBean);
			intent.putExtra("decodeString", decodeString);
			// Only this screen sends isSaoma to SelectPayWayActivity.
			intent.putExtra("isSaoma", true);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same path as the top back arrow.
		onBackPressedMethod();
	}

	private void onBackPressedMethod() {
		finish();
	}
}
