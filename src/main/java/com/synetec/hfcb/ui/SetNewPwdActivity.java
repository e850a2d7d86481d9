/*
 * Takes the phone number passed in by the previous screen, lets the user type a new password
 * twice, and sends the valid one to the server in an RSA-encrypted GET request. When the server
 * accepts the change, the same phone and hashed password go straight to the login endpoint. A
 * successful login stores the session, broadcasts "login" and opens MainActivity. Control runs
 * onClick, changePdw, pwdChange, login, dataChange, and pwdStr and phoneStr are the state shared
 * by the two requests.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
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
 * 设置新密码界面
 */
public class SetNewPwdActivity extends BaseActivity {
	private EditText pwdEdt;
	private EditText confirmPwdEdt;
	private String pwdStr;
	private String confirmPwdStr;

	private Button loginBtn;
	private ImageView backImg;

	/**
	 * Read once in onCreate from the "phone" extra and used as phone_no in both the change and the
	 * login request.
	 */
	private String phoneStr;

	/**
	 * Checked after trimming, so "  12345 " counts as 5 characters and is rejected.
	 */
	private static final int MINPWDLENGTH = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_pwd);
		phoneStr = getIntent().getStringExtra("phone");
		findViewById();
	}

	private void findViewById() {
		pwdEdt = (EditText) findViewById(R.id.PwdEdt);
		confirmPwdEdt = (EditText) findViewById(R.id.confirmPwdEdt);
		loginBtn = (Button) findViewById(R.id.login_btn);
		backImg = (ImageView) findViewById(R.id.top_back);
		// Both views send clicks to this activity's onClick, which tells them apart by view id.
		backImg.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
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
		case R.id.login_btn:
			// Both fields are trimmed first, so leading or trailing spaces never become part of
			// the password.
			pwdStr = pwdEdt.getText().toString().trim();
			confirmPwdStr = confirmPwdEdt.getText().toString().trim();
			// Length is tested before the match, so a short password gets the length message even
			// when the two entries differ.
			if (pwdStr.length() < MINPWDLENGTH) {
				UIHelper.ToastMessage(mContext, "密码长度至少6位");
			} else {
				if (!(pwdStr.equals(confirmPwdStr))) {
					UIHelper.ToastMessage(mContext, "两次密码输入不相同");
				} else {
					// pwdStr stays in the field so login can hash it again after the change
					// succeeds.
					changePdw();
				}
			}
			break;

		default:
			break;
		}
	}

	// 修改密码
	private void changePdw() {
		// With no network nothing is sent, only a toast is shown, and the loading dialog is never
		// opened.
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if (loadingdialog != null) {
				loadingdialog.show();
			}

			HashMap<String, String> map = new HashMap<>();// 封装数据的Map
			map.putAll(MapUtils.getPublicMap(mContext));// 工具类获取公共Map
			map.put("phone_no", phoneStr);
			// Only the MD5 digest of the password is sent, never the plain text.
			map.put("pwd", new MD5().getMD5ofStr(pwdStr));
			try {
				// The whole parameter string, public fields plus phone and hash, is RSA-encrypted
				// and added to the URL path, so no plain query parameters go out.
				String encryptData = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
				// 日志中不输出密码
				HashMap<String, String> logMap = new HashMap<>(map);
				// logMap is a copy, so removing the hash here leaves the encrypted request
				// unchanged.
				logMap.remove("pwd");
				LogUtil.d("找回密码上传请求参数：", logMap.toString());
				String url = "http://api.parking.example:80/api/common/getp/" + encryptData;
				LogUtil.d("找回密码上传接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity result) {
						// The dialog closes on every response, before the status is checked.
						loadingdialog.dismiss();
						// Only HTTP 200 leads to parsing; any other status ends with a toast and
						// no retry.
						if (result.getStatus() == 200) {
							String returnStr = result.getContentAsString();
							pwdChange(returnStr);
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

	// 修改密码数据解析
	private void pwdChange(String returnStr) {
		HashMap<String, String> resultMap = JsonHelper.getRetrievePwdReturn(returnStr);
		// A success code chains straight into login, so the user is not asked to sign in again
		// with the new password.
		if (ResultCode.SUCCESS.equals(resultMap.get("resultCode"))) {// 成功
			login();
		} else {
			// Any other code is turned into a message by ResultCode.
			UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}

	// 登录
	private void login() {
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if (loadingdialog != null) {
				loadingdialog.show();
			}

			HashMap<String, String> map = new HashMap<>();// 封装数据的Map
			map.putAll(MapUtils.getPublicMap(mContext));// 工具类获取公共Map
			map.put("phone_no", phoneStr);
			// Same hash as in changePdw, so login uses the password that was just set.
			map.put("pwd", new MD5().getMD5ofStr(pwdStr));
			try {
				String encryptData = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
				// 日志中不输出密码
				HashMap<String, String> logMap = new HashMap<>(map);
				logMap.remove("pwd");
				LogUtil.d("登录请求参数：", logMap.toString());
				String url = "http://api.parking.example:80/api/common/login/" + encryptData;
				LogUtil.d("登录接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity result) {
						loadingdialog.dismiss();
						if (result.getStatus() == 200) {
							String returnStr = result.getContentAsString();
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

	// 登录返回数据判断
	private void dataChange(String returnStr) {
		HashMap<String, String> resultMap = JsonHelper.getLoginReturn(returnStr);
		if (ResultCode.SUCCESS.equals(resultMap.get("resultCode"))) {// 登录成功
			// isLogin "1" marks the session; token, name, car_no and vin are copied from the login
			// reply.
			appContext.setProperty("isLogin", "1");
			appContext.setProperty("phone", phoneStr);
			appContext.setProperty("token", resultMap.get("token"));
			appContext.setProperty("name", resultMap.get("name"));
			appContext.setProperty("car_no", resultMap.get("car_no"));
			appContext.setProperty("vin", resultMap.get("vin"));
			Intent broaditn = new Intent();
			broaditn.setAction("login");
			// Receivers registered for the "login" action can react to the new session.
			sendBroadcast(broaditn);
			Intent itn = new Intent(mContext, MainActivity.class);
			itn.putExtra("res", 1);// 登录成功返回1	
			itn.putExtra("id", 3);
			startActivity(itn);
			// finish removes this screen so Back from MainActivity does not return here.
			finish();
		} else {
			UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}
}
