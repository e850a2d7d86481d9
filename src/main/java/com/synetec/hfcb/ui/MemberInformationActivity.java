/*
 * Form for editing the signed-in member's name, licence plate and vehicle frame number, prefilled
 * from the properties stored at login. On confirm, the input is checked on the device and then
 * uploaded as an RSA-encrypted GET together with the stored phone and token. dataChange() handles
 * the reply. On success it saves the new values and reopens MainActivity on the "my" tab. When the
 * token is rejected it clears the session and broadcasts "logout". The type extra decides whether
 * leaving the screen sends "switch_mttab" to MainActivity.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MemberInformationActivity extends BaseActivity {
	private EditText nameEdt;
	private EditText carNoEdt;
	private EditText frameNoEdt;
	private ImageView backImg;
	private TextView phoneTxt;
	private Button confirmBtn;

	private String nameStr;
	private String carNoStr;
	private String frameNoStr;
	private String phoneStr;

	// 为1时返回会切换到“我的”页
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_information);
		findViewById();
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra gives 0, the same value as having no intent at all.
			this.type = intent.getIntExtra("type", 0);
		} else {
			this.type = 0;
		}
	}

	private void findViewById() {
		// These keys are the ones LoginActivity.dataChange stores, so the form shows the values
		// from the last sign-in or the last successful save.
		nameStr = appContext.getProperty("name");
		carNoStr = appContext.getProperty("car_no");
		frameNoStr = appContext.getProperty("vin");
		phoneStr = appContext.getProperty("phone");

		nameEdt = (EditText) findViewById(R.id.nameEdt);
		carNoEdt = (EditText) findViewById(R.id.carNoEdt);
		frameNoEdt = (EditText) findViewById(R.id.frameNoEdt);

		backImg = (ImageView) findViewById(R.id.top_back);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		phoneTxt = (TextView) findViewById(R.id.phoneTxt);

		nameEdt.setText(nameStr);
		carNoEdt.setText(carNoStr);
		frameNoEdt.setText(frameNoStr);
		phoneTxt.setText(phoneStr);

		backImg.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
	}

	@Override
	public void onNetChange() {

	}

	/**
	 * Accepts only 7-character strings with no '#' whose last six characters pass
	 * StringUtils.isCarNo. The whole string is then uppercased and matched. For example, one
	 * Chinese character followed by "A1234" and "5" is 7 long and matches; the same string with a
	 * lowercase "a" also passes the regex after uppercasing, provided isCarNo accepts its tail.
	 */
	public static boolean checkCarNo(String carNo) {
		boolean isCarNo = false;
		if (carNo.length() == 7
				&& !carNo.contains("#")
				&& StringUtils.isCarNo(carNo.substring(carNo.length() - 6,
						carNo.length()))) {
			String carNmuTxt = carNo.toUpperCase();
			Pattern p = Pattern
					.compile("[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{4}[A-Z_0-9_学_警]{1}$");
			Matcher m = p.matcher(carNmuTxt);
			boolean b = m.matches();
			if (b) {
				isCarNo = true;
			}
		}
		return isCarNo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressMethod();
			break;
		case R.id.confirm_btn:
			boolean b;
			nameStr = nameEdt.getText().toString().trim();
			carNoStr = carNoEdt.getText().toString().trim();
			frameNoStr = frameNoEdt.getText().toString().trim();
			// matches() must cover the whole input, so the frame number has to be exactly 17
			// letters, digits or underscores; 16 or 18 characters fail.
			Pattern p = Pattern.compile("[A-Z_0-9_a-z]{17}$");
			Matcher m = p.matcher(frameNoStr);
			b = m.matches();
			// Checks run in the order name, plate, frame number, and only the first failure is
			// shown.
			if (nameStr.length() < 2) {
				UIHelper.ToastMessage(mContext, "姓名长度至少2位");
			} else if (!checkCarNo(carNoStr)) {
				UIHelper.ToastMessage(mContext, "车牌号格式不正确");
			} else if (!b) {
				UIHelper.ToastMessage(mContext, "车架号格式不正确");
			} else {
				confirm();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 确定
	 */
	private void confirm() {
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if (loadingdialog != null) {
				loadingdialog.show();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(MapUtils.getPublicMap(mContext));// 公共参数
			// The phone and token come from the stored session, not from the form; the phone is
			// only displayed and cannot be edited.
			map.put("phone_no", phoneStr);
			map.put("token", appContext.getProperty("token"));
			map.put("name", nameStr);
			map.put("car_no_str", carNoStr);
			map.put("vin", frameNoStr);
			try {
				String rsaData = RsaCodeUtils.encryptDataByRSA64(StringUtils
						.getParamesStr(map));
				String url = "http://api.parking.example:80/api/user/upi/" + rsaData;
				LogUtil.d("个人信息上传接口：", url);
				// Disabled until the reply arrives, so a second tap cannot send a duplicate
				// upload. It is enabled again only in the callback.
				confirmBtn.setEnabled(false);
				FastHttp.ajaxGet(url, new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity entity) {
						confirmBtn.setEnabled(true);
						loadingdialog.dismiss();
						if (entity.getStatus() == 200) {
							String returnStr = entity.getContentAsString();
							LogUtil.d("returnStr", returnStr);
							dataChange(returnStr);
						} else {
							UIHelper.ToastMessage(mContext, "网络请求数据失败");
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				UIHelper.ToastMessage(mContext, "停车场详情接口数据加密失败");
			}
		}

	}

	/**
	 * 处理个人信息上传返回数据
	 */
	private void dataChange(String returnStr) {
		HashMap<String, String> resultMap = JsonHelper
				.getInformationReturn(returnStr);
		// Stored properties change only after the server confirms, so a failed save leaves the
		// previous values in place.
		if (ResultCode.SUCCESS.equals(resultMap.get("resultCode"))) {
			appContext.setProperty("name", nameStr);
			appContext.setProperty("car_no", carNoStr);
			appContext.setProperty("vin", frameNoStr);
			Intent itn = new Intent(mContext, MainActivity.class);
			// MainActivity reads res=1 and id=3 in onCreate and opens on the "my" tab.
			itn.putExtra("res", 1);
			itn.putExtra("id", 3);
			startActivity(itn);
			finish();
		} else if (ResultCode.TOKEN_INVALID.equals(resultMap
				.get("resultCode"))) {
			UIHelper.ToastMessage(mContext, ResultCode
					.getResultCodeStr(resultMap.get("resultCode")));
			appContext.setProperty("isLogin", "0");
			appContext.removeProperty("phone", "token", "name", "car_no", "vin");
			Intent itn = new Intent();
			itn.setAction("logout");
			sendBroadcast(itn);
			finish();
		} else {
			UIHelper.ToastMessage(mContext, ResultCode
					.getResultCodeStr(resultMap.get("resultCode")));
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same path as the top back button, so both honour
		// type.
		onBackPressMethod();
	}

	private void onBackPressMethod() {
		// With type 1, the "switch_mttab" broadcast makes MainActivity's receiver select the "my"
		// tab before this screen closes.
		if (this.type == 1) {
			Intent intent = new Intent("switch_mttab");
			sendBroadcast(intent);
			finish();
		} else {
			finish();
		}
	}
}
