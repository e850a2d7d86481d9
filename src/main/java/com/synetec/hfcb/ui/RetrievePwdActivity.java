/*
 * Drives password recovery: the user enters a phone number, requests a verification code, then
 * submits the phone and code for checking. Both requests merge the public parameters with phone_no
 * and code_type 2, RSA-encrypt the joined string and append it to a GET URL. Callbacks parse the
 * JSON reply and branch on its resultCode. A successful send starts a 60-second countdown thread
 * that posts each second to a main-thread Handler. A successful check opens SetNewPwdActivity with
 * the phone number.
 */
package com.synetec.hfcb.ui;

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

/**
 * 找回登录密码
 * 
 */
public class RetrievePwdActivity extends BaseActivity {

	private ImageView backImg;

	private EditText phoneEdt, codeEdt;
	private Button getCodeBtn, proveBtn;

	/**
	 * These are read from the input fields at click time. The check callback later uses phoneStr
	 * for the next screen, so it holds the value from the last click.
	 */
	private String phoneStr, codeStr;

	// 最小验证码长度
	private static final int MINCODELENGTH = 4;
	// 验证码类型
	private static final int CODE_TYPE = 2;

	/**
	 * Seconds left in the resend countdown. It is volatile because the worker thread decrements it
	 * while onDestroy can set it to zero from the main thread.
	 */
	private volatile int waitTime = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retrieve_pwd);
		findViewById();
		Intent intent = getIntent();
		if(intent!=null){
			String phone = intent.getStringExtra("phone");
			// A phone number passed in the launching Intent fills the field, and the cursor is
			// placed at its end.
			if(!TextUtils.isEmpty(phone)){
				phoneEdt.setText(phone);
				phoneEdt.setSelection(phone.length());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the counter to zero makes the worker loop exit after its current sleep. Removing
		// the queued messages stops pending updates from reaching the button after the screen is
		// gone.
		waitTime = 0;// 结束倒计时线程
		handler.removeCallbacksAndMessages(null);
	}
	
	private void findViewById() {
		phoneEdt = (EditText) findViewById(R.id.phoneEdt);
		codeEdt  = (EditText) findViewById(R.id.codeEdt);
		getCodeBtn = (Button) findViewById(R.id.get_code_btn);
		proveBtn = (Button) findViewById(R.id.prove_btn);
		backImg = (ImageView) findViewById(R.id.top_back);
		
		backImg.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		proveBtn.setOnClickListener(this);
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
			phoneStr = phoneEdt.getText().toString().trim();
			if(!StringUtils.isMobileNO(phoneStr)){
				UIHelper.ToastMessage(mContext, "请输入正确的手机号");
				break;
			}
			getCode();
			break;
		case R.id.prove_btn:
			phoneStr = phoneEdt.getText().toString().trim();
			codeStr= codeEdt.getText().toString().trim();
			if (!StringUtils.isMobileNO(phoneStr)) {
				UIHelper.ToastMessage(mContext, "请输入正确的手机号");
				break;
			}
			// The code must be exactly four characters; a five-digit entry is rejected here too.
			if(codeStr.length()!=MINCODELENGTH){
				UIHelper.ToastMessage(mContext, "请输入" + MINCODELENGTH + "位验证码");
				break;
			}
			prove();
			break;
		default:
			break;
		}
	}
	
	private void prove() {
		// 先判断网络是否可用
		if (NetUtil.getNetworkState(RetrievePwdActivity.this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if(loadingdialog!=null){
				loadingdialog.show();
			}
			// 手机号、验证码、验证码类型code_type  验证码 （找回登录密码）
			HashMap<String, String> map = new HashMap<String, String>();
			// Public parameters go in first, so the request-specific keys put after them replace
			// any entry with the same name.
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("phone_no", phoneStr);
			map.put("code", codeStr);
			map.put("code_type", String.valueOf(CODE_TYPE));
			
			String params;
			try {
				
				// Encryption happens before any request goes out. If it throws, nothing is sent
				// and the user sees an encryption-failure toast.
				params = RsaCodeUtils.encryptDataByRSA64(StringUtils
						.getParamesStr(map));
				LogUtil.d("校验验证码请求参数：", map.toString());
				String url = "http://api.service.example:80/api/common/code/check/" + params;
				LogUtil.d("校验验证码接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity ent) {
						loadingdialog.dismiss();
						// Only HTTP 200 goes on to parsing. Any other status shows a generic
						// network-failure toast.
						if (ent.getStatus() == 200) {
							String returnStr = ent.getContentAsString();
							dataChange(returnStr);
						} else {
							UIHelper.ToastMessage(mContext, "网络请求数据失败");
						}
					}
				});
				
			} catch (Exception e1) {
				e1.printStackTrace();
				UIHelper.ToastMessage(mContext, "数据加密失败");
			}
		}
	}

	private void dataChange(String returnStr) {
		HashMap<String, String> resultMap= JsonHelper.getProveCodeReturn(returnStr);
		// A SUCCESS resultCode opens the new-password screen. Any other code is turned into a
		// message through ResultCode.
		if(ResultCode.SUCCESS.equals(resultMap.get("resultCode"))){
			Intent itn  = new Intent(mContext, SetNewPwdActivity.class);
			itn.putExtra("phone", phoneStr);
			startActivity(itn);
		}else{
			UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}
	
	protected void waitNextVerifycode() {
		getCodeBtn.setEnabled(false);
		waitTime = 60;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass decrements before posting, so starting at 60 the handler receives 59,
				// 58 … 0, about one second apart.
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
	 * Built with the no-argument constructor on the thread that creates the activity, so
	 * handleMessage runs there and can update views. msg.what carries the seconds left.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int time = msg.what;
			// A value of 1 or more shows the seconds left. At 0 the label is restored and the
			// button, disabled when the countdown started, is enabled again.
			if (time >= 1) {
				getCodeBtn.setText(time + "秒");
			} else {
				getCodeBtn.setEnabled(true);
				getCodeBtn.setText("获取验证码");
			}
		}
	};
	

	private void getCode() {
		// 先判断网络是否可用
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			if(loadingdialog!=null){
				loadingdialog.show();
			}
			// 手机号、验证码类型code_type  2：找回登录密码验证码
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("phone_no", phoneStr);
			map.put("code_type", String.valueOf(CODE_TYPE));
			
			String params;
			try {
				
				params = RsaCodeUtils.encryptDataByRSA64(StringUtils
						.getParamesStr(map));
				LogUtil.d("获取验证码请求参数：", map.toString());
				String url = "http://api.service.example:80/api/common/code/" + params;
				LogUtil.d("获取验证码接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {

					@Override
					public void callBack(ResponseEntity ent) {
						loadingdialog.dismiss();
						if (ent.getStatus() == 200) {
							String returnStr = ent.getContentAsString();
							codeDataChange(returnStr);
						} else {
							UIHelper.ToastMessage(mContext, "网络请求数据失败");
						}
					}
				});
				
			} catch (Exception e1) {
				e1.printStackTrace();
				UIHelper.ToastMessage(mContext, "数据加密失败");
			}
		}
	}
	
	private void codeDataChange(String returnStr) {
		HashMap<String, String> resultMap= JsonHelper.getCodeReturn(returnStr);
		if(ResultCode.SUCCESS.equals(resultMap.get("resultCode"))){
			// The countdown, and the button lock with it, starts only after the server confirms
			// that the code was sent.
			waitNextVerifycode();
			UIHelper.ToastMessage(mContext, "验证码已发送");
		}else{
			UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultMap.get("resultCode")));
		}
	}

}
