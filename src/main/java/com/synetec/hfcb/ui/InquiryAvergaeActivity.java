package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.synetec.hfcb.R;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

/**
 * 欠费查询：输入车牌号，查询该车的欠费列表
 */
public class InquiryAvergaeActivity extends BaseActivity {

	private EditText car_no_edittext;
	private Button send_inquiry_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_inquiry_average_layout);
		findViewById();
	}

	private void findViewById() {
		findViewById(R.id.top_back).setOnClickListener(this);
		car_no_edittext = (EditText) findViewById(R.id.car_no_edittext);
		send_inquiry_button = (Button) findViewById(R.id.send_inquiry_button);
		send_inquiry_button.setOnClickListener(this);
	}

	@Override
	public void onNetChange() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.send_inquiry_button:
			String input = car_no_edittext.getText().toString().trim();
			if (StringUtils.isEmpty(input)) {
				UIHelper.ToastMessage(mContext, "请输入车牌号");
			} else if (!MemberInformationActivity.checkCarNo(input)) {
				UIHelper.ToastMessage(mContext, "车牌号格式不正确");
			} else {
				Intent intent = new Intent(mContext, AverageListActivity.class);
				intent.putExtra("car_no", input.toUpperCase());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
