/*
 * Shows one parking charge from a QrCodeBean in the intent: plate, in and out times, computed
 * duration, space, section and amount. It also lets the user go on to SelectPayWayActivity.
 * onCreate takes the bean and decoded string from the extras, binds the views, then fills them, so
 * the bean must be present before initViewData runs. The pay button forwards pay_type 1 with the
 * bean and decoded string, and both the back arrow and the back key finish.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.QrCodeBean;
import com.synetec.hfcb.util.DurationUtils;
import com.synetec.hfcb.util.UIHelper;

public class PaymentParkActivity extends BaseActivity {

	private Button select_pay_button;
	private TextView car_no_textview;
	private TextView duration_textview;
	private TextView intime_textview;
	private TextView outtime_textview;
	private TextView space_no_textview;
	private TextView sectionName_textview;
	private TextView money_textview;
	private QrCodeBean codeBean;
	private String decodeString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_payment_park_layout);
		Intent intent = getIntent();
		if (intent == null) {
			UIHelper.ToastMessage(mContext, "参数错误");
			finish();
		}
		this.codeBean = (QrCodeBean) intent.getSerializableExtra("codeBean");
		this.decodeString = intent.getStringExtra("decodeString");
		findViewById();
		initViewData();
	}

	private void initViewData() {

		this.car_no_textview.setText(codeBean.getCar_no());
		// The duration is not carried by the bean; DurationUtils derives it from the in and out
		// time strings shown on the next two lines.
		this.duration_textview.setText(DurationUtils.getParkTime(codeBean.getInTime(), codeBean.getOutTime()));
		this.intime_textview.setText(codeBean.getInTime());
		this.outtime_textview.setText(codeBean.getOutTime());
		this.space_no_textview.setText(codeBean.getSpace_no());
		this.sectionName_textview.setText(codeBean.getSectionName());
		// The amount is shown with a unit suffix appended.
		this.money_textview.setText(codeBean.getAmount() + " 元");
	}

	private void findViewById() {

		findViewById(R.id.top_back).setOnClickListener(this);
		car_no_textview = (TextView) findViewById(R.id.car_no_textview);
		duration_textview = (TextView) findViewById(R.id.duration_textview);
		intime_textview = (TextView) findViewById(R.id.intime_textview);
		outtime_textview = (TextView) findViewById(R.id.outtime_textview);
		space_no_textview = (TextView) findViewById(R.id.space_no_textview);
		sectionName_textview = (TextView) findViewById(R.id.sectionName_textview);
		money_textview = (TextView) findViewById(R.id.money_textview);
		select_pay_button = (Button) findViewById(R.id.select_pay_button);
		select_pay_button.setOnClickListener(this);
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
		case R.id.select_pay_button:
			Intent intent = new Intent(mContext, SelectPayWayActivity.class);
			// pay_type 1 marks this flow; PaymentBujiaoActivity sends 2 and also adds an isSaoma
			// flag, which this screen does not send.
			intent.putExtra("pay_type", 1);
			intent.putExtra("codeBean", codeBean);
			intent.putExtra("decodeString", decodeString);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key is routed to the same method as the top back arrow.
		onBackPressedMethod();
	}

	private void onBackPressedMethod() {
		finish();
	}
}
