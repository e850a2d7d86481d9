/*
 * Sends free-text feedback. A text watcher enables the submit button only while the field has
 * content. A tap disables the button and calls sendFeedBack. That method checks that the trimmed
 * text can be encoded in GBK, converts it with ChangeCharset.toUTF_8 and rejects empty results.
 * After a network check it puts the text and, for a logged-in user, the stored phone number into
 * the public parameter map, runs it through RsaCodeUtils and sends it in the path of a GET. A JSON
 * reply whose resultCode equals ResultCode.SUCCESS closes the screen, and any other code is shown
 * as a message; each early rejection re-enables the button so the user can retry.
 */
package com.synetec.hfcb.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.util.ChangeCharset;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	private EditText edit_text;
	private Button commitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_feedback_layout);
		findViewById();
	}

	private void findViewById() {
		findViewById(R.id.top_back).setOnClickListener(this);
		edit_text = (EditText) findViewById(R.id.edit_text);
		commitButton = (Button) findViewById(R.id.commit_button);
		commitButton.setOnClickListener(this);
		// 反馈内容监听，有内容时才可提交
		edit_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The length is not trimmed here, so whitespace-only text enables the button;
				// sendFeedBack trims the text and checks for empty content again before sending.
				if (s.length() > 0) {
					commitButton.setEnabled(true);
				} else {
					commitButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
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

		case R.id.commit_button:
			// Disabled first to block repeat taps while the request is in flight; the response
			// callback and each rejection branch in sendFeedBack turn it back on.
			commitButton.setEnabled(false);
			sendFeedBack();
			break;
		}
	}

	private void sendFeedBack() {
		String msg = edit_text.getText().toString().trim();
		LogUtil.d("msg==", msg);
		try {
			// 编码gbk是否支持
			boolean canEncode = Charset.forName("GBK").newEncoder()
					.canEncode(msg);
			if (!canEncode) {
				UIHelper.ToastMessage(mContext, "内容输入错误");
				commitButton.setEnabled(true);
			} else {
                ChangeCharset charset = new ChangeCharset();
                // toUTF_8 is the source of the UnsupportedEncodingException handled by the outer
                // catch at the end of this method.
                String feedMsg = charset.toUTF_8(msg);

                    if (TextUtils.isEmpty(feedMsg)) {
                        UIHelper.ToastMessage(mContext, "反馈内容不能为空");
                        commitButton.setEnabled(true);
                    } else {
                        int netWork = NetUtil.getNetworkState(mContext);
                        if (netWork == NetUtil.NETWORK_NONE) {
                            UIHelper.ToastMessage(mContext, "请先连接网络");
                            commitButton.setEnabled(true);
                        } else {
                            try {
                                loadingdialog.show();
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.putAll(MapUtils.getPublicMap(mContext));
                                hashMap.put("context", feedMsg);
                                // The phone number is sent only when isLogin is exactly "1";
                                // otherwise the key is still present with an empty value, so the
                                // parameter set has the same keys either way.
                                if ("1".equals(appContext.getProperty("isLogin"))) {
                                    hashMap.put("phone_no", appContext.getProperty("phone"));
                                } else {
                                    hashMap.put("phone_no", "");
                                }
                                LogUtil.d("参数", hashMap.toString());
                                String reqString = RsaCodeUtils
                                        .encryptDataByRSA64(StringUtils.getParamesStr(hashMap));
                                String url = "http://api.service.example:80/api/common/feed/" + reqString;
                                LogUtil.d("URL", url);
                                FastHttp.ajaxGet(url, new AjaxCallBack() {
                                    @Override
                                    public void callBack(ResponseEntity responseEntity) {
                                        loadingdialog.dismiss();
                                        commitButton.setEnabled(true);
                                        if (responseEntity.getStatus() == 200) {
                                            // Holds the response body; it shadows the encrypted
                                            // request string of the enclosing scope.
                                            String reqString = responseEntity.getContentAsString();
                                            try {
                                                LogUtil.d("返回", reqString);
                                                JSONObject jsonObject = new JSONObject(reqString);
                                                // getString throws JSONException when "resultCode"
                                                // is missing or the body is not JSON, and that lands
                                                // in the parse-failure toast below.
                                                String resultCode = jsonObject.getString("resultCode");
                                                if (ResultCode.SUCCESS.equals(resultCode)) {
                                                    UIHelper.ToastMessage(mContext, "提交成功");
                                                    finish();
                                                } else {
                                                    UIHelper.ToastMessage(mContext,
                                                            ResultCode.getResultCodeStr(resultCode));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                UIHelper.ToastMessage(mContext, "数据解析失败");
                                            }
                                        } else {
                                            UIHelper.ToastMessage(mContext, "网络连接失败");
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                UIHelper.ToastMessage(mContext, "数据加密失败");
                            }
                        }
                    }
				}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			UIHelper.ToastMessage(mContext, "字符集编码错误");
		}

	}

}
