/*
 * Shows a form with two text fields and a back arrow. The finish button reads both fields into
 * carNoStr and frameNoStr, and the back arrow finishes the activity.
 */
package com.synetec.hfcb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.synetec.hfcb.R;

public class PerfectInformationActivity extends BaseActivity {

	private ImageView backImg;
	private EditText carNoEdt, frameNoEdt;
	private Button finishRegistBtn;

	private String carNoStr, frameNoStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_perfect_information);

		findViewById();
	}

	private void findViewById() {

		carNoEdt = (EditText) findViewById(R.id.carNoEdt);
		frameNoEdt = (EditText) findViewById(R.id.frameNoEdt);
		backImg = (ImageView) findViewById(R.id.top_back);
		finishRegistBtn = (Button) findViewById(R.id.finish_regist_btn);

		backImg.setOnClickListener(this);
		finishRegistBtn.setOnClickListener(this);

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

		case R.id.finish_regist_btn:

			// Surrounding whitespace is trimmed. The fields keep the values from the last press,
			// and an empty input gives an empty string.
			carNoStr = carNoEdt.getText().toString().trim();
			frameNoStr = frameNoEdt.getText().toString().trim();

			break;

		default:
			break;
		}

	}

}
