/*
 * Lets the user change their password: onClick trims the three fields, requires each to be at
 * least MINPWDLENGTH characters and the two new entries to match, then disables the confirm button
 * and calls confirm(). confirm() merges the public parameter map with the stored phone and token
 * and the old and new passwords passed through MD5.getMD5ofStr, runs the parameter string through
 * RsaCodeUtils and appends the result to the request path of a GET. The response callback
 * re-enables the button and hands the body to dataChange, which closes the screen on success and
 * forces a logout on an invalid token.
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
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {
	private EditText oldPwdEdt, pwdEdt, confirmPwdEdt;
	private ImageView backImg;
	private Button confirmBtn;
	private String oldPwdStr, pwdStr, confirmPwdStr;
	/**
	 * Applied to all three fields after trimming, so "123456" passes while " 12345 " is trimmed to
	 * five characters and rejected.
	 */
	private static final int MINPWDLENGTH = 6;// 限制密码最小长度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		findViewById();
	}

	private void findViewById() {
		oldPwdEdt = (EditText) findViewById(R.id.oldPwdEdt);
		pwdEdt = (EditText) findViewById(R.id.pwdEdt);
		confirmPwdEdt = (EditText) findViewById(R.id.confirmPwdEdt);
		backImg = (ImageView) findViewById(R.id.top_back);
		confirmBtn = (Button) findViewById(R.id.confirmBtn);

		// The activity is the listener for both views, so both clicks are routed through the
		// switch in onClick.
		backImg.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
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
		case R.id.confirmBtn:
			// Kept in fields rather than passed along because confirm() reads oldPwdStr and pwdStr
			// when it builds the request.
			oldPwdStr = oldPwdEdt.getText().toString().trim();
			pwdStr = pwdEdt.getText().toString().trim();
			confirmPwdStr = confirmPwdEdt.getText().toString().trim();
			// Length is checked before equality, so two short passwords that differ get the length
			// message, not the mismatch message.
			if (oldPwdStr.length() >= MINPWDLENGTH
					&& pwdStr.length() >= MINPWDLENGTH
					&& confirmPwdStr.length() >= MINPWDLENGTH) {
				if (pwdStr.equals(confirmPwdStr)) {
					// Disabled before the request so repeated taps cannot send it twice; confirm()
					// re-enables it when there is no network and in the response callback.
					confirmBtn.setEnabled(false);
					confirm();
				} else {
					UIHelper.ToastMessage(mContext, "两次新密码输入不相同");
				}
			} else {
				UIHelper.ToastMessage(mContext, "密码长度至少" + MINPWDLENGTH + "位");
			}
			break;
		}
	}

	/**
	 * 设置新密码
	 */
	private void confirm() {
		int netWork = NetUtil.getNetworkState(this);
		if (netWork == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
			confirmBtn.setEnabled(true);
		} else {
			if (loadingdialog != null) {
				loadingdialog.show();
			}
			HashMap<String, String> map = new HashMap<String, String>();
			// The public parameters go in first, so the phone, token and password entries put
			// afterwards replace any entries with the same keys.
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("phone_no", appContext.getProperty("phone"));
			map.put("token", appContext.getProperty("token"));
			map.put("old_pwd", new MD5().getMD5ofStr(oldPwdStr));
			map.put("pwd", new MD5().getMD5ofStr(pwdStr));
			try {
				final String str = RsaCodeUtils.encryptDataByRSA64(StringUtils
						.getParamesStr(map));
				// Only the key names are logged, not the values.
				LogUtil.d("修改密码请求参数：", map.keySet().toString());
				String url = "http://api.service.example:80/api/user/upp/" + str;
				LogUtil.d("修改密码接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity responseEntity) {
						// The dialog is dismissed and the button re-enabled before the status
						// check, so the screen is usable again whatever the outcome.
						loadingdialog.dismiss();
						confirmBtn.setEnabled(true);
						if (responseEntity.getStatus() == 200) {
							String returnStr = responseEntity
									.getContentAsString();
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
	 * 判断修改密码返回值
	 */
	private void dataChange(String returnStr) {
		HashMap<String, String> resultMap = JsonHelper
				.getChangePwdReturn(returnStr);
		// Calling equals on the constant means a result without "resultCode" yields null and falls
		// through to the final branch instead of throwing.
		if (ResultCode.SUCCESS.equals(resultMap.get("resultCode"))) {
			finish();
		} else if (ResultCode.TOKEN_INVALID.equals(resultMap.get("resultCode"))) {
			UIHelper.ToastMessage(mContext,
					ResultCode.getResultCodeStr(resultMap.get("resultCode")));
			// An invalid token marks the user as logged out, removes the stored phone, token and
			// profile entries, and broadcasts the "logout" action so any registered receiver can
			// react.
			appContext.setProperty("isLogin", "0");// 未登录
			appContext.removeProperty("phone", "token", "name", "car_no", "vin");
			Intent itn = new Intent();
			itn.setAction("logout");
			sendBroadcast(itn);
			finish();
		} else {
			UIHelper.ToastMessage(mContext,
					ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}

}
