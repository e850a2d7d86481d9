/*
 * Lets the user pay a parking order through Alipay or WeChat and sends them to ResultActivity with
 * the outcome. onCreate reads the order from the launching Intent, and a payment click then goes
 * through selectPayOrder, which asks the server for a signed order. The server's reply goes to
 * startPay, which hands it to the chosen payment SDK. Alipay reports back through mHandler and
 * WeChat through a local broadcast, and both end in payBackResult. The payType field (1 real-time,
 * 2 arrears) chooses the order request and the result extras, and a two-minute timer closes the
 * screen if nothing ends it first.
 */
package com.synetec.hfcb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synetec.hfcb.R;
import com.synetec.hfcb.alipay.PayResult;
import com.synetec.hfcb.beans.MyParking;
import com.synetec.hfcb.beans.QrCodeBean;
import com.synetec.hfcb.util.Base64;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayWayActivity extends BaseActivity {

	/**
	 * Read for both pay types and passed to ResultActivity after a successful real-time payment;
	 * for scanned arrears its fields seed the order values below.
	 */
	private QrCodeBean codeBean;
	/**
	 * When true, the real-time order is built from myParking instead of from decodeString.
	 */
	private boolean isMyParking = false;
	private MyParking myParking;
	/**
	 * Set to true only when a real-time order from myParking is not on-street, meaning its
	 * parkType is not "0".
	 */
	private boolean isBusiness = false;

	// 微信
	private IWXAPI iwxapi;
	/**
	 * Closes the screen after two minutes; onDestroy cancels it so onFinish cannot fire after the
	 * activity is gone.
	 */
	private TimeCount time;

	/**
	 * Read from the "pay_type" extra, with 0 as the default; with any value other than 1 or 2, no
	 * order request is sent and payBackResult starts nothing.
	 */
	private int payType;
	/**
	 * These four fields are filled only when payType is 2, and they make up the arrears request.
	 */
	private float money;// 总费用
	private String idListString;// 未支付订单号id列表
	private String car_no;// 车牌号
	private String serverTime;// 服务器时间
	private boolean isSaoma;
	/**
	 * Arrears summary passed to ResultActivity when an arrears payment succeeds.
	 */
	private HashMap<String, Object> hashMap;
	/**
	 * Used only by the real-time request when isMyParking is false, where it is appended to the
	 * parameter string.
	 */
	private String decodeString;
	private RelativeLayout zhifubao_relativelayout;
	private RelativeLayout weixin_relativelayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_selectpayway_layout);
		Intent intent = getIntent();
		if (intent == null) {
			UIHelper.ToastMessage(mContext, "支付参数错误");
			finish();
		}

		// getExtras() must be non-null here, so the launching Intent has to carry at least one
		// extra.
		isMyParking = intent.getExtras().getBoolean("isMyParking");
		if (isMyParking) {
			myParking = (MyParking) intent.getExtras().get("myParking");
		}

		iwxapi = WXAPIFactory.createWXAPI(this, null); // 初始化微信api
		iwxapi.registerApp("YOUR_WECHAT_APP_ID");

		payType = intent.getIntExtra("pay_type", 0);

		isSaoma = intent.getBooleanExtra("isSaoma", false);
		if (payType == 1) {// 实时缴费付款
			codeBean = (QrCodeBean) intent.getSerializableExtra("codeBean");
			decodeString = intent.getStringExtra("decodeString");
		} else if (payType == 2) {// 补欠费支付
			codeBean = (QrCodeBean) intent.getSerializableExtra("codeBean");
			decodeString = intent.getStringExtra("decodeString");

			LogUtil.d("decodeString:", decodeString);
			LogUtil.d("isSaoma:", isSaoma + "");
			// A scanned code carries the order in codeBean. For example, an amount of "12.50"
			// parses to 12.5f and is boxed as a Float, so this map has the same value types as the
			// "average" map read in the else branch.
			if (isSaoma) {// 扫描跳转过来的
				idListString = codeBean.getIdListString();
				money = Float.parseFloat(codeBean.getAmount());
				car_no = codeBean.getCar_no();
				serverTime = codeBean.getServerTime();
				hashMap = new HashMap<String, Object>();
				hashMap.put("serverTime", serverTime);
				hashMap.put("car_no", car_no);
				hashMap.put("money", money);
			} else {
				hashMap = (HashMap<String, Object>) intent.getSerializableExtra("average");
				idListString = (String) hashMap.get("idListString");
				// The cast requires "money" to be stored as a Float in the passed map; any other
				// number type throws ClassCastException.
				money = (Float) hashMap.get("money");
				car_no = (String) hashMap.get("car_no");
				serverTime = (String) hashMap.get("serverTime");
				LogUtil.d("hashMap", hashMap.toString());
			}
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// The receiver is registered before any payment can start, so a WeChat result broadcast
		// cannot arrive unheard.
		registerBoradcastReceiver();
		findViewById();
		// 2 * 60 * 1000 = 120000 ms in total, with a tick every 1000 ms; only the finish matters.
		time = new TimeCount(2 * 60 * 1000, 1 * 1000);// 构造CountDownTimer对象
		time.start();
	}

	private void findViewById() {

		findViewById(R.id.top_back).setOnClickListener(this);
		zhifubao_relativelayout = (RelativeLayout) findViewById(R.id.zhifubao_relativelayout);
		weixin_relativelayout = (RelativeLayout) findViewById(R.id.weixin_relativelayout);
		zhifubao_relativelayout.setOnClickListener(this);
		weixin_relativelayout.setOnClickListener(this);
	}

	/**
	 * The action strings are the WeChat result codes themselves, "0" and "-1", and they are
	 * delivered through LocalBroadcastManager within this process only.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("0");
		myIntentFilter.addAction("-1");
		// 注册广播
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 微信支付结果回调
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		// The action is passed on as the result status, with channel 2 meaning WeChat; the filter
		// lets only these two actions through.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("0")) {
				payBackResult("0", 2);
			}
			if (action.equals("-1")) {
				payBackResult("-1", 2);
			}
		}
	};

	@Override
	public void onNetChange() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		time.cancel();
		// LocalBroadcastManager is a process-wide singleton that keeps a reference to the receiver
		// until it is unregistered here.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			onBackPressedMethod();
			break;
		
		case R.id.zhifubao_relativelayout:// 支付宝支付
			selectPayOrder(1);
			break;
		case R.id.weixin_relativelayout:// 微信支付
			// The SDK's supported API level is compared against a fixed minimum; below it, a toast
			// is shown and no order is requested.
			boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= 0x22000001;
			if (!isPaySupported) {
				UIHelper.ToastMessage(mContext, "设备不支持微信支付");
				break;
			}
			selectPayOrder(2);
			break;

		default:
			break;
		}
	}

	/**
	 * 支付方式 payment_way 1:支付宝，2：微信
	 * 
	 * @param payment_way
	 *            : 支付方式
	 */
	private void selectPayOrder(int payment_way) {
		// The network check comes first, so the loading dialog is shown only when a request is
		// about to be sent.
		if (NetUtil.getNetworkState(mContext) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "请打开手机网络");
		} else {
			loadingdialog.show();
			switch (payType) {
			case 1:// 实时缴费支付
				sendPaymentPark(payment_way);
				break;
			case 2:// 补欠费支付
				sendPaymentAverage(payment_way);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 补欠费订单支付
	 */
	private void sendPaymentAverage(final int payment_way) {
		// Builds the arrears order as parameters, turns them into one string with getParamesStr,
		// encrypts it with RSA into Base64 text, and posts that text as the body. The callback
		// expects JSON carrying a "code" field, plus "data" on success or "msg" on failure.
		try {
			String url = "http://pay.service.example:80/arrear/prePay.do";

			HashMap<String, String> averageHashMap = new HashMap<String, String>();

			averageHashMap.put("car_no", car_no);
			averageHashMap.put("server_time", serverTime);
			averageHashMap.put("pay_type", String.valueOf(payment_way));
			averageHashMap.put("order_type", String.valueOf(3));
			// The same money value fills both amount fields; String.valueOf(12.5f) gives "12.5".
			averageHashMap.put("reall_amount", String.valueOf(money));
			averageHashMap.put("amount", String.valueOf(money));
			averageHashMap.put("id_list", idListString);
			averageHashMap.put("out_type", String.valueOf(8));
			averageHashMap.put("reqseries_no", StringUtils.getSeriesNo());
			averageHashMap.put("data_type", String.valueOf(1));

			String averagePayString = StringUtils.getParamesStr(averageHashMap);

			String reqStr = RsaCodeUtils.encryptDataByRSA64(averagePayString);

			FastHttp.ajaxPost(url, reqStr, null, new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity r) {
					// The dialog is dismissed first, so every response path, including errors,
					// closes it.
					loadingdialog.dismiss();
					if (200 == r.getStatus()) {
						String jsonString = r.getContentAsString();
						LogUtil.d("补缴外部订单", jsonString);
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							String code = jsonObject.getString("code");
							if (ResultCode.SUCCESS.equals(code)) {// 返回成功
								String data = jsonObject.getString("data");
								// The decoded bytes are read as GBK text, and that text is the
								// payment string startPay passes to the SDK chosen by payment_way.
								byte[] dataBytes = Base64.decode(data);
								String results = new String(dataBytes, "GBK");
								startPay(results, payment_way);
							} else {// 返回失败
								String msg = jsonObject.getString("msg");
								UIHelper.ToastMessage(mContext, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							UIHelper.ToastMessage(mContext, "数据解析失败");
						}
					} else {
						UIHelper.ToastMessage(mContext, "网络访问失败");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "数据加密失败");
		}
	}

	/**
	 * 实时缴费订单下单
	 */
	private void sendPaymentPark(final int payment_way) {
		try {
			// Same request, encryption and response handling as sendPaymentAverage, but for a
			// real-time order; the parameters come either from myParking or from decodeString.
			String url = "http://pay.service.example:80/lbpay/prePay.do";
			String parkString = "";
			HashMap<String, String> parkHashMap = new HashMap<String, String>();
			parkHashMap.put("pay_type", String.valueOf(payment_way));
			parkHashMap.put("order_type", String.valueOf(2));
			parkHashMap.put("out_type", String.valueOf(8));
			// For an order picked from the user's parking list, every order detail comes from
			// myParking.
			if (isMyParking) {
				parkHashMap.put("app", "app");
				parkHashMap.put("order_no", String.valueOf(myParking.getOrderId()));

				parkHashMap.put("car_no", myParking.getCarNo());
				parkHashMap.put("inTime", myParking.getInTime());
				parkHashMap.put("outTime", myParking.getOutTime());
				parkHashMap.put("amount", myParking.getAmount());
				LogUtil.e("ParkType", myParking.getParkType());
				/**
				 * 0：路内，其他：路外
				 */
				if ("0".equals(myParking.getParkType())) {
					parkHashMap.put("sectionName", myParking.getRoadName());
					parkHashMap.put("space_no", myParking.getSpaceNo());
				} else {
					isBusiness = true;
					parkHashMap.put("sectionName", myParking.getParkName());
					parkHashMap.put("isBusiness", "true");
				}
				parkString = StringUtils.getParamesStr(parkHashMap);
			} else {
				// The raw decodeString is joined after the map's own parameters with "&", so its
				// contents travel as extra parameters.
				parkString = StringUtils.getParamesStr(parkHashMap) + "&" + decodeString;
			}

			LogUtil.d("实时缴费参数", url + "   " + parkString);

			String reqStr = RsaCodeUtils.encryptDataByRSA64(parkString);
			LogUtil.d("加密数据", reqStr);

			FastHttp.ajaxPost(url, reqStr, null, new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity r) {
					loadingdialog.dismiss();
					if (r.getStatus() == 200) {
						String jsonString = r.getContentAsString();
						LogUtil.e("jsonString", jsonString);
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							String code = jsonObject.getString("code");
							if (ResultCode.SUCCESS.equals(code)) {// 返回成功
								String data = jsonObject.getString("data");
								byte[] dataBytes = Base64.decode(data);
								String results = new String(dataBytes, "GBK");
								startPay(results, payment_way);
							} else {// 返回失败
								String msg = jsonObject.getString("msg");
								UIHelper.ToastMessage(mContext, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							UIHelper.ToastMessage(mContext, "数据解析失败");
						}
					} else {
						UIHelper.ToastMessage(mContext, "网络访问失败");
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "数据加密失败");
		}
	}

	/**
	 * 支付方式 payment_way 1:支付宝，2：微信
	 * 
	 * @param results
	 *            支付信息
	 */
	protected void startPay(final String results, final int payment_way) {
		// An empty or null order string stops here with a toast; otherwise payment_way 1 goes to
		// Alipay, 2 goes to WeChat, and any other value does nothing.
		if (TextUtils.isEmpty(results)) {
			UIHelper.ToastMessage(mContext, "订单获取失败");
		} else {

			switch (payment_way) {
			case 1:
				alipayMethod(results);
				break;
			case 2:
				weixinPayMethod(results);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 微信支付
	 * 
	 * @param WeixinPayInfo
	 */
	private void weixinPayMethod(String WeixinPayInfo) {
		// Fills a PayReq from the server's JSON, where every key is required, since getString
		// throws if one is missing. The package value is built as "prepay_id=" followed by the
		// prepay id. sendReq only hands the request to the WeChat app, and the result comes back
		// later through mBroadcastReceiver.
		LogUtil.d("微信支付INFO", WeixinPayInfo);
		try {
			JSONObject json = new JSONObject(WeixinPayInfo);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.nonceStr = json.getString("noncestr");
			req.packageValue = "prepay_id=" + json.getString("prepayid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.timeStamp = json.getString("timestamp");
			req.sign = json.getString("sign");
			// When checkArgs rejects the fields, nothing is sent and no result broadcast will
			// come.
			if (!req.checkArgs()) {
				UIHelper.ToastMessage(mContext, "微信支付参数不合法");
				return;
			}

			iwxapi.sendReq(req);
		} catch (JSONException e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "数据解析失败");
		}
	}

	/**
	 * 支付宝支付
	 * 
	 * @param alipayInfo
	 *            支付宝支付信息
	 */
	private void alipayMethod(final String alipayInfo) {
		// PayTask.pay blocks until the user finishes in Alipay, so it runs on a new thread. Its
		// result string comes back to the main thread through mHandler as SDK_PAY_FLAG.
		LogUtil.d("支付宝支付INFO", alipayInfo);
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SelectPayWayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(alipayInfo);

				Message msg = Message.obtain();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * These flags tell apart the two kinds of message that mHandler receives.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the main thread and can touch the UI.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw Alipay result string, and only resultStatus decides the
				// outcome.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				payBackResult(resultStatus, 1);

				break;
			}
			// Only check() posts this flag, carrying a Boolean.
			case SDK_CHECK_FLAG: {
				UIHelper.ToastMessage(mContext, "检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 支付宝检测账户是否存在
	 */
	public void check(View v) {
		// Runs the account lookup off the main thread and shows the true or false answer in a
		// toast via SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(SelectPayWayActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/** 支付回调 */
	private void payBackResult(String resultStatus, int pay_type) {
		// The parameter pay_type is the payment channel (1 Alipay, otherwise WeChat), while the
		// field payType is the order kind. For payType 1 or 2, every branch starts ResultActivity
		// and finishes this screen, with isSuccess set to "1" or "0"; failures pass a message in
		// place of order data.
		if (pay_type == 1) {// 支付宝
			// Alipay's "9000" means success; on success a real-time order forwards codeBean and
			// myParking, and an arrears order forwards hashMap.
			if (TextUtils.equals(resultStatus, "9000")) {
				if (payType == 1) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 1);
					itn.putExtra("isSuccess", "1");
					itn.putExtra("codeBean", codeBean);
					itn.putExtra("isMyParking",isMyParking);
					itn.putExtra("myParking",myParking);
					startActivity(itn);
					finish();
				} else if (payType == 2) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 2);
					itn.putExtra("isSuccess", "1");
					itn.putExtra("hashMap", hashMap);
					startActivity(itn);
					finish();
				}
			} else if (TextUtils.equals(resultStatus, "8000")) {
				if (payType == 1) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 1);
					itn.putExtra("isSuccess", "0");
					itn.putExtra("message", "支付结果确认中，请勿重复缴费");
					startActivity(itn);
					finish();
				} else if (payType == 2) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 2);
					itn.putExtra("isSuccess", "0");
					itn.putExtra("message", "支付结果确认中，请勿重复缴费");
					startActivity(itn);
					finish();
				}
			} else {
				if (payType == 1) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 1);
					itn.putExtra("isSuccess", "0");
					itn.putExtra("message", "缴费失败");
					startActivity(itn);
					finish();
				} else if (payType == 2) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 2);
					itn.putExtra("isSuccess", "0");
					itn.putExtra("message", "缴费失败");
					startActivity(itn);
					finish();
				}
			}
		} else {// 微信
			// WeChat has no pending state: "0" is success, and "-1" or any other status counts as
			// failure.
			if (TextUtils.equals(resultStatus, "0")) {
				if (payType == 1) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 1);
					itn.putExtra("isSuccess", "1");
					itn.putExtra("codeBean", codeBean);
					itn.putExtra("isMyParking",isMyParking);
					itn.putExtra("myParking",myParking);
					startActivity(itn);
					finish();
				} else if (payType == 2) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 2);
					itn.putExtra("isSuccess", "1");
					itn.putExtra("hashMap", hashMap);
					startActivity(itn);
					finish();
				}
			} else {
				if (payType == 1) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 1);
					itn.putExtra("isSuccess", "0");
					itn.putExtra("message", "缴费失败");
					startActivity(itn);
					finish();
				} else if (payType == 2) {
					Intent itn = new Intent(mContext, ResultActivity.class);
					itn.putExtra("type", 2);
					itn.putExtra("isSuccess", "0");
					itn.putExtra("message", "缴费失败");
					startActivity(itn);
					finish();
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		onBackPressedMethod();
	}

	public void onBackPressedMethod() {
		finish();
	}

	/**
	 * The countdown has no per-tick work; only its end matters.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the two minutes pass, the screen closes whatever state the payment is in.
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
		}
	}

}
