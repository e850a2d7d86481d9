// Stand-in for the WeChat SDK's factory. WeChat is not installed here: getWXAppSupportAPI() is 0 and sendReq
// fails unless a test sets a supported API level. A sent PayReq comes back, as WeChat does it, by starting the
// app's <package>.wxapi.WXPayEntryActivity with the response: unpaid (errCode -1) unless a test's own call set it paid (0).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

	private static volatile int supportApi;
	private static volatile boolean paid;

	/** Only a test may call this. */
	public static void setWXAppSupportAPIForTest(int api) {
		supportApi = api;
	}

	/** Only a test may call this. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return supportApi > 0;
			}

			@Override
			public int getWXAppSupportAPI() {
				return supportApi;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (supportApi == 0 || !(req instanceof PayReq) || !req.checkArgs()) {
					return false;
				}
				Intent intent = new Intent();
				intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -1);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
