/*
 * Shows the result of a parking payment or of an arrears back-payment, built entirely from intent
 * extras. getData() reads type, isSuccess and isMyParking, makes one of four layouts visible and
 * fills the titles, icon and details. A successful payment takes its details from either a
 * MyParking or a QrCodeBean extra; a successful back-payment reads a serializable HashMap. Both
 * the top back button and the system back key go through backMethod().
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.MyParking;
import com.synetec.hfcb.beans.QrCodeBean;
import com.synetec.hfcb.util.StringUtils;

import java.util.HashMap;

/**
 * 缴费结果页面
 * 
 */
public class ResultActivity extends BaseActivity {
	private ImageView backImg;
	private LinearLayout arrearFailLayout, payFailLayout, arrearSuccessLayout,
			paySuccessLayout;
	private TextView payFailTxt, arrearFailTxt, titleTxt1, titleTxt2,
			titleTxt3, roadNameTxt, parkNumberTxt, inTimeTxt, outTimeTxt,
			paySuccesstimeTxt, paySuccesscarNumberTxt, paySuccessmoneyTxt,
			arrearSuccesstimeTxt, arrearSuccesscarNumberTxt,
			arrearSuccessmoneyTxt;
	private String message;
	private int type;
	private ImageView typeImg;
	/**
	 * Filled only for a successful back-payment; getData reads the keys serverTime, car_no and
	 * money.
	 */
	private HashMap<String, Object> hashMap;
	private Intent intent;
	private String isSuccess;
	/**
	 * Chooses the payment detail source: true reads the "myParking" extra, false reads "codeBean".
	 */
	private boolean isMyParking;
	private MyParking myParking;
	private QrCodeBean codeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arrear_result);
		findViewById();
		// getData() must follow findViewById(), because it writes to the bound views.
		getData();
	}

	private void getData() {
		intent = getIntent();
		// Defaults to 0, so any value other than 1, including a missing extra, takes the
		// back-payment branch.
		type = intent.getIntExtra("type", 0);
		isSuccess = intent.getStringExtra("isSuccess");
		isMyParking = intent.getBooleanExtra("isMyParking", false);
		if (type == 1) {//缴费结果
			// Only the exact string "1" counts as success; every other value shows the failure
			// layout.
			if(isSuccess.equals("1")){//支付成功
				paySuccessLayout.setVisibility(View.VISIBLE);
				titleTxt1.setText("缴费成功");
				titleTxt2.setText("缴费成功！");
				titleTxt3.setText("缴费记录");
				if (isMyParking) {
					myParking = (MyParking) intent.getSerializableExtra("myParking");
				paySuccesscarNumberTxt.setText(myParking.getCarNo());
				paySuccessmoneyTxt.setText(myParking.getAmount() + "元");
				paySuccesstimeTxt.setText(StringUtils.getParkTime(
						myParking.getInTime(), myParking.getOutTime()));
				inTimeTxt.setText(myParking.getInTime());
				outTimeTxt.setText(myParking.getOutTime());
				parkNumberTxt.setText(myParking.getSpaceNo());
				// parkType "0" shows the road name; any other value shows the park name.
				if("0".equals(myParking.getParkType())){
					roadNameTxt.setText(myParking.getRoadName());
				}else{
					roadNameTxt.setText(myParking.getParkName());
				}
				} else {
					// For the QR code source the section name fills the road label.
					codeBean = (QrCodeBean) intent.getSerializableExtra("codeBean");
				paySuccesscarNumberTxt.setText(codeBean.getCar_no());
				paySuccessmoneyTxt.setText(codeBean.getAmount() + "元");
				paySuccesstimeTxt.setText(StringUtils.getParkTime(
						codeBean.getInTime(), codeBean.getOutTime()));
				inTimeTxt.setText(codeBean.getInTime());
				outTimeTxt.setText(codeBean.getOutTime());
				roadNameTxt.setText(codeBean.getSectionName());
				parkNumberTxt.setText(codeBean.getSpace_no());
				}
				// The gs drawable marks success; both failure branches use g1s.
				typeImg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gs));
				
			}else{//支付失败
				payFailLayout.setVisibility(View.VISIBLE);
				titleTxt1.setText("缴费失败");
				titleTxt2.setText("缴费失败！");
				titleTxt3.setText("缴费错误信息");
				// The "message" extra is shown exactly as passed.
				message = intent.getStringExtra("message");
				typeImg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.g1s));
				payFailTxt.setText(message);
			}
		} else {//补缴欠费结果
			if(isSuccess.equals("1")){//支付成功
				arrearSuccessLayout.setVisibility(View.VISIBLE);
				titleTxt1.setText("补缴成功");
				titleTxt2.setText("补缴成功！");
				titleTxt3.setText("补缴记录");
				hashMap = (HashMap<String, Object>) intent.getSerializableExtra("hashMap");
				typeImg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gs));
				// Each value is converted with toString(), so all three keys must be present in
				// the map.
				arrearSuccesstimeTxt.setText(hashMap.get("serverTime").toString());
				arrearSuccesscarNumberTxt.setText(hashMap.get("car_no").toString());
				arrearSuccessmoneyTxt.setText(hashMap.get("money").toString() + "元");
				
			}else{//支付失败
				arrearFailLayout.setVisibility(View.VISIBLE);
				titleTxt1.setText("补缴失败");
				titleTxt2.setText("补缴失败！");
				titleTxt3.setText("补缴错误信息");
				message = intent.getStringExtra("message");
				typeImg.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.g1s));
				arrearFailTxt.setText(message);
			}
		}
	}

	/**
	 * Binds every view used by the four result layouts; only the back button gets a click
	 * listener.
	 */
	private void findViewById() {
		payFailLayout = (LinearLayout) findViewById(R.id.pay_fail_layout);
		paySuccessLayout = (LinearLayout) findViewById(R.id.pay_success_layout);
		arrearFailLayout = (LinearLayout) findViewById(R.id.arrear_fail_layout);
		arrearSuccessLayout = (LinearLayout) findViewById(R.id.arrear_success_layout);
		titleTxt1 = (TextView) findViewById(R.id.titleTxt1);
		titleTxt2 = (TextView) findViewById(R.id.titleTxt2);
		titleTxt3 = (TextView) findViewById(R.id.titleTxt3);
		payFailTxt = (TextView) findViewById(R.id.pay_fail_message_txt);
		arrearFailTxt = (TextView) findViewById(R.id.arrear_fail_message_txt);
		roadNameTxt = (TextView) findViewById(R.id.road_name_text);
		parkNumberTxt = (TextView) findViewById(R.id.park_number_text);
		inTimeTxt = (TextView) findViewById(R.id.in_time_text);
		outTimeTxt = (TextView) findViewById(R.id.out_time_text);
		paySuccesstimeTxt = (TextView) findViewById(R.id.time_text);
		paySuccesscarNumberTxt = (TextView) findViewById(R.id.car_number_text);
		paySuccessmoneyTxt = (TextView) findViewById(R.id.money_text);
		arrearSuccesstimeTxt = (TextView)findViewById(R.id.car_time_textview);
		arrearSuccesscarNumberTxt = (TextView)findViewById(R.id.car_no_textview);
		arrearSuccessmoneyTxt = (TextView)findViewById(R.id.car_money_textview);
		backImg = (ImageView)findViewById(R.id.top_back);
		typeImg = (ImageView)findViewById(R.id.typeImg);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onNetChange() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			backMethod();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Overridden so the system back key behaves like the top back button.
	 */
	@Override
	public void onBackPressed() {
		backMethod();
	}

	/**
	 * Opens MainActivity with res=1 and id=1 and then finishes this screen, so the result page is
	 * not left on the back stack.
	 */
	private void backMethod() {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra("res", 1);
		intent.putExtra("id", 1);
		startActivity(intent);
		finish();
	}
}
