/*
 * Screen where the user signs in with a mobile number and a password, and from which they can open
 * registration or password recovery. A click on the login button is checked on the device, then
 * sent by login() as one RSA-encrypted parameter string in an HTTP GET. The reply reaches
 * dataChange(), which saves the session fields as app properties, broadcasts the "login" action
 * and closes the screen. The phoneStr field is shared between onClick and dataChange.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.synetec.hfcb.util.MD5;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    private EditText phoneEdt;
    private EditText pwdEdt;
    private TextView registTxt;
    private TextView findPwdTxt;
    private Button loginBtn;
    private ImageView backImg;

    /**
     * Reused by the registration and password-recovery branches; each click builds a new Intent,
     * so no extras carry over from an earlier click.
     */
    private Intent itn;

    /**
     * Written on every click, and read again in dataChange to store the phone, so it must still
     * hold the number that login() sent.
     */
    private String phoneStr;
    private String pwdStr;
    /**
     * Compared against the trimmed password length: "12345" gives 5 < 6 and is rejected, while
     * "123456" passes.
     */
    private static final int MINPWDLENGTH = 6;//密码最小长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById();
    }

    /**
     * Must run after setContentView, because the lookups search the layout set there. Every
     * clickable view sends its clicks to this activity's onClick.
     */
    private void findViewById() {
        phoneEdt = (EditText) findViewById(R.id.phoneEdt);
        pwdEdt = (EditText) findViewById(R.id.pwdEdt);
        registTxt = (TextView) findViewById(R.id.registTxt);
        findPwdTxt = (TextView) findViewById(R.id.findPwdTxt);
        loginBtn = (Button) findViewById(R.id.login_btn);
        backImg = (ImageView) findViewById(R.id.top_back);

        registTxt.setOnClickListener(this);
        findPwdTxt.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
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
                // Both fields are trimmed before checking. The phone is checked first, so only the
                // first failing rule is shown as a toast.
                phoneStr = phoneEdt.getText().toString().trim();
                pwdStr = pwdEdt.getText().toString().trim();
                if (!StringUtils.isMobileNO(phoneStr)) {
                    UIHelper.ToastMessage(mContext, "请输入正确的手机号");
                } else if (pwdStr.length() < MINPWDLENGTH) {
                    UIHelper.ToastMessage(mContext, "密码长度至少6位");
                } else {
                    login(phoneStr, pwdStr);
                }
                break;
            case R.id.registTxt:
                itn = new Intent(mContext, RegistActivity.class);
                phoneStr = phoneEdt.getText().toString().trim();
                // The next screen gets the phone only when it passes the same mobile-number check
                // used for login; otherwise it opens with no "phone" extra.
                if (!TextUtils.isEmpty(phoneStr)
                        && StringUtils.isMobileNO(phoneStr)) {
                    itn.putExtra("phone", phoneStr);
                }
                startActivity(itn);
                break;
            case R.id.findPwdTxt:
                itn = new Intent(mContext, RetrievePwdActivity.class);
                phoneStr = phoneEdt.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneStr)
                        && StringUtils.isMobileNO(phoneStr)) {
                    itn.putExtra("phone", phoneStr);
                }
                startActivity(itn);
                break;
            default:
                break;
        }
    }


    /**
     * 登陆
     *
     * @param phoneStr 手机号
     * @param pwdStr   密码
     */
    private void login(String phoneStr, String pwdStr) {


        // No network means no dialog and no request, only a toast.
        if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
            UIHelper.ToastMessage(mContext, "网络不可用");
        } else {
            if (loadingdialog != null) {
                loadingdialog.show();
            }
            HashMap<String, String> map = new HashMap<String, String>();
            // The shared parameters go in first, so phone_no and pwd, put afterwards, override any
            // shared entry with the same key.
            map.putAll(MapUtils.getPublicMap(mContext));//公共参数
            map.put("phone_no", phoneStr);
            MD5 md5 = new MD5();
            // The map holds the result of MD5.getMD5ofStr, not the password as typed.
            map.put("pwd", md5.getMD5ofStr(pwdStr));
            try {
                // The whole map is turned into one string, RSA-encrypted and appended to the
                // request path. Any exception thrown while building or sending it lands in the
                // catch below.
                String rsaData = RsaCodeUtils.encryptDataByRSA64(StringUtils
                        .getParamesStr(map));
                String url = "http://api.parking.example:80/api/common/login/" + rsaData;
                LogUtil.d("登录接口：", url);
                FastHttp.ajaxGet(url, new AjaxCallBack() {

                    @Override
                    public void callBack(ResponseEntity entity) {
                        // The dialog is dismissed for every reply, before the status is looked at.
                        loadingdialog.dismiss();
                        // Only HTTP 200 bodies are parsed; any other status just shows a generic
                        // network-failure toast.
                        if (entity.getStatus() == 200) {
                            String returnStr = entity.getContentAsString();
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
     * 处理登陆返回数据
     */
    private void dataChange(String returnStr) {
        HashMap<String, String> resultMap = JsonHelper
                .getLoginReturn(returnStr);
        // equals is called on the constant, so a reply without a resultCode gives false and takes
        // the else branch instead of throwing.
        if (ResultCode.SUCCESS.equals(resultMap.get("resultCode"))) {
            // Session state is kept as app properties. MemberInformationActivity later reads
            // phone, token, name, car_no and vin from them, and isLogin is set to "1" here and
            // reset to "0" when the token is rejected.
            appContext.setProperty("isLogin", "1");
            appContext.setProperty("phone", phoneStr);
            appContext.setProperty("token", resultMap.get("token"));
            appContext.setProperty("name", resultMap.get("name"));
            appContext.setProperty("car_no", resultMap.get("car_no"));
            appContext.setProperty("vin", resultMap.get("vin"));
            Intent itn = new Intent();
            // Other components can listen for the "login" action to learn of the sign-in; the
            // screen then closes and returns to the one that opened it.
            itn.setAction("login");
            sendBroadcast(itn);
            finish();
        } else {
            // On failure, the server's result code is mapped to a message for the user.
            UIHelper.ToastMessage(mContext, ResultCode
                    .getResultCodeStr(resultMap.get("resultCode")));
        }
    }
}
