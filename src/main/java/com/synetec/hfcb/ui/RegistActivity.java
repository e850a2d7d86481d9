/*
 * Registers an account by phone number in three network steps. The code button checks the phone
 * and asks the server for an SMS code; on success a background thread counts down 60 seconds
 * through the handler while the button stays disabled. The register button checks phone, password
 * and code, then sends the registration; a success leads straight into a login with the same phone
 * and hashed password. That login stores the session, broadcasts "login", opens the member screen
 * and closes the login screen. Each request merges the common parameters, encrypts the parameter
 * string with RSA and appends it to the URL path of a GET.
 */
package com.synetec.hfcb.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.AppManager;
import com.synetec.hfcb.R;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MD5;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.util.HashMap;

/**
 * 账号注册页面
 * 
 */
public class RegistActivity extends BaseActivity {
	private Button getCodeBtn, registBtn;
	private ImageView backImg;
	private EditText phoneEdt, pwdEdt, codeEdt;
	/**
	 * Captured from the inputs when a button is tapped and reused by the later network calls, so
	 * login() sends exactly what was entered at register time.
	 */
	private String phoneStr, pwdStr, codeStr;
	/**
	 * Sent as the code_type parameter of the verification-code request.
	 */
	private static final int CODE_TYPE = 1;
	/**
	 * Shared between waitNextVerifycode() and its countdown thread; reset to 60 before every
	 * countdown.
	 */
	private int waitTime = 60;
	private static final int MINPWDLENGTH = 6;
	/**
	 * Used as an exact length (!=), not a minimum, so the code must be exactly 4 characters.
	 */
	private static final int MINCODELENGTH = 4;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int time = msg.what;
			if (time >= 1) {
				getCodeBtn.setText(time + "秒");
			} else {
				getCodeBtn.setEnabled(true);
				getCodeBtn.setText("获取验证码");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		findViewById();
		Intent intent = getIntent();
		if (intent != null) {
			String phone = intent.getStringExtra("phone");
			if (!TextUtils.isEmpty(phone)) {
				phoneEdt.setText(phone);
				phoneEdt.setSelection(phone.length());
			}
		}
	}

	/**
	 * Binds the views and routes the back, code and register clicks to onClick.
	 */
	private void findViewById() {
		phoneEdt = (EditText) findViewById(R.id.phoneEdt);
		pwdEdt = (EditText) findViewById(R.id.pwdEdt);
		codeEdt = (EditText) findViewById(R.id.codeEdt);
		backImg = (ImageView) findViewById(R.id.top_back);
		getCodeBtn = (Button) findViewById(R.id.get_code_btn);
		registBtn = (Button) findViewById(R.id.regist_btn);
		backImg.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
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
		case R.id.get_code_btn:
			// The phone is read again on every tap, so an edit made after requesting a code is
			// what gets registered.
			phoneStr = phoneEdt.getText().toString().trim();
			if (!StringUtils.isMobileNO(phoneStr)) {
				UIHelper.ToastMessage(mContext, "请输入正确的手机号");
			} else {
				getCode();
			}
			break;
		case R.id.regist_btn:
			pwdStr = pwdEdt.getText().toString().trim();
			codeStr = codeEdt.getText().toString().trim();
			phoneStr = phoneEdt.getText().toString().trim();
			if (!StringUtils.isMobileNO(phoneStr)) {
				UIHelper.ToastMessage(mContext, "请输入正确的手机号");
			} else if (pwdStr.length() < MINPWDLENGTH) {
				UIHelper.ToastMessage(mContext, "密码长度至少6位");
			} else if (codeStr.length() != MINCODELENGTH) {
				UIHelper.ToastMessage(mContext, "请输入4位验证码");
			} else {
				regist();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Checks connectivity first; if there is none it only shows a toast and sends nothing.
	 * Otherwise it shows the loading dialog and sends phone, hashed password and code; the
	 * response goes to registDataChange.
	 */
	private void regist() {
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if (loadingdialog != null) {
				loadingdialog.show();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("phone_no", phoneStr);

			// The password is hashed with MD5 before encryption; login() hashes it the same way,
			// so both requests send the same value.
			map.put("pwd", new MD5().getMD5ofStr(pwdStr));
			map.put("code", codeStr);
			try {
				String rsaData = RsaCodeUtils
						.encryptDataByRSA64(StringUtils.getParamesStr(map));

				// Logs a copy without the pwd entry; the map that is sent is left unchanged.
				HashMap<String, String> logMap = new HashMap<String, String>(map);
				logMap.remove("pwd");
				LogUtil.d("注册请求参数：", logMap.toString());
				String url = "http://api.parking.example:80/api/common/reg/" + rsaData;
				LogUtil.d("注册接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						// The dialog is dismissed before the status check, so it closes for both
						// success and HTTP failure.
						loadingdialog.dismiss();
						if (r.getStatus() == 200) {
							String returnStr = r.getContentAsString();

							LogUtil.d("returnStr", returnStr);
							registDataChange(returnStr);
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
	 * Parses the reply into a map; only ResultCode.SUCCESS continues to login, any other code is
	 * shown as the text ResultCode maps it to.
	 */
	private void registDataChange(String returnStr) {
		HashMap<String, String> resultMap = JsonHelper
				.getRegistReturn(returnStr);
		String resultCode = resultMap.get("resultCode");
		if (ResultCode.SUCCESS.equals(resultCode)) {
			// Logs in at once with the phone and password already held, so the user does not
			// retype them.
			login();
		} else {
			UIHelper.ToastMessage(mContext,
					ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}

	/**
	 * Same request pattern as regist(), but sends only phone_no and code_type; the reply goes to
	 * dataChange.
	 */
	private void getCode() {
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if (loadingdialog != null) {
				loadingdialog.show();
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("phone_no", phoneStr);
			map.put("code_type", String.valueOf(CODE_TYPE));
			try {
				String rsaData = RsaCodeUtils
						.encryptDataByRSA64(StringUtils.getParamesStr(map));

				// The whole map is logged here because it holds no password.
				LogUtil.d("获取验证码请求参数：", map.toString());
				String url = "http://api.parking.example:80/api/common/code/" + rsaData;
				LogUtil.d("获取验证码接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						loadingdialog.dismiss();
						if (r.getStatus() == 200) {
							String returnStr = r.getContentAsString();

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
	 * The countdown starts only on SUCCESS, so after a failure the code button stays enabled for a
	 * retry.
	 */
	private void dataChange(String returnStr) {
		HashMap<String, String> resultMap = JsonHelper
				.getCodeReturn(returnStr);
		String resultCode = resultMap.get("resultCode");
		if (ResultCode.SUCCESS.equals(resultCode)) {
			waitNextVerifycode();
			UIHelper.ToastMessage(mContext, "验证码已发送");
		} else {
			UIHelper.ToastMessage(mContext,
					ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}

	/**
	 * Sends phone and MD5 password to the login endpoint; the reply goes to loginDataChange.
	 */
	private void login() {
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if (loadingdialog != null) {
				loadingdialog.show();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("phone_no", phoneStr);

			map.put("pwd", new MD5().getMD5ofStr(pwdStr));
			try {
				String rsaData = RsaCodeUtils
						.encryptDataByRSA64(StringUtils.getParamesStr(map));

				HashMap<String, String> logMap = new HashMap<String, String>(map);
				logMap.remove("pwd");
				LogUtil.d("登录请求参数：", logMap.toString());
				String url = "http://api.parking.example:80/api/common/login/" + rsaData;
				LogUtil.d("登录接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity r) {
						loadingdialog.dismiss();
						if (r.getStatus() == 200) {
							String returnStr = r.getContentAsString();

							LogUtil.d("returnStr", returnStr);
							loginDataChange(returnStr);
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
	 * 发送验证码后等待下一次的发送
	 */
	protected void waitNextVerifycode() {
		// The button is disabled before the thread starts and is re-enabled only by the handler
		// when it receives 0.
		getCodeBtn.setEnabled(false);
		waitTime = 60;
		// 秒记时方法
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Decrements before sending, so the messages are 59, 58 … 0, one per second, the
				// first at once. Trace: 60→59 is sent, then a sleep; 1→0 is sent and the loop
				// ends.
				while (waitTime > 0) {
					waitTime--;
					handler.sendEmptyMessage(waitTime);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * On SUCCESS it stores the login flag, phone, token, name, car_no and vin in appContext before
	 * any navigation, so the next screens can read them.
	 */
	private void loginDataChange(String returnStr) {
		HashMap<String, String> resultMap = JsonHelper
				.getLoginReturn(returnStr);
		String resultCode = resultMap.get("resultCode");
		if (ResultCode.SUCCESS.equals(resultCode)) {
			appContext.setProperty("isLogin", "1");
			appContext.setProperty("phone", phoneStr);
			appContext.setProperty("token", resultMap.get("token"));
			appContext.setProperty("name", resultMap.get("name"));
			appContext.setProperty("car_no", resultMap.get("car_no"));
			appContext.setProperty("vin", resultMap.get("vin"));

			Intent itn1 = new Intent();
			// Broadcast with action "login" so other components with a matching receiver can react
			// to the new session.
			itn1.setAction("login");
			sendBroadcast(itn1);
			Intent itn = new Intent(mContext,
					MemberInformationActivity.class);
			// type 1 is passed to MemberInformationActivity to select its mode after registration.
			itn.putExtra("type", 1);
			startActivity(itn);
			// Closes LoginActivity through AppManager and then this screen, so Back does not
			// return to either.
			AppManager.getAppManager().finishActivity(LoginActivity.class);
			finish();
		} else {
			UIHelper.ToastMessage(mContext,
					ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}
}
