/*
 * Shows the details of one parking lot, passed in as a serialized Park, and offers nearby parks or
 * turn-by-turn navigation to it. onCreate checks the lot id and coordinates and closes the screen
 * early on bad data. Each onResume calls startLoadingData, which encrypts the request, fetches the
 * lot details, and has dealWithMethod fill the views. Any load or parse failure posts message
 * 1001, and handleMessage turns that into finish(). Tapping navigation runs locationConfig; the
 * listener stores the fix, and startNavg then launchNavigator pass the start and end points to the
 * Baidu navigation SDK.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.Park;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class ParkDetailsActivity extends BaseActivity implements Handler.Callback {

	private double latitude;
	private double longitude;
	
	private LocationClient mLocClient;
	private MyLocationListenner locationListenner = null;
	
	//终点坐标
	private LatLng endLatLng;
	//起点坐标
	private LatLng sLatLng;
	
	private String endLoadName="";
	private String startLoadName = "";
	
	private Handler handler;

	private int parkId;

	private ImageView backButton;
	private TextView parkNameTextView;
	private TextView parkAddressTextView;
	private TextView distanceTextView;
	private TextView freeSpaceTextView;
	private TextView totalSpaceTextView;
	private TextView chargeMessageTextView;
	private TextView timeTextView;
	private TextView timeFlagTextView;
	private LinearLayout freeSpaceLayout;
	
	private LinearLayout roundLinearLayout;
	private LinearLayout navigationLayout;

	private Park park;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_prakdetail_layout);
		// The handler runs on the main thread and sends messages to this activity's handleMessage,
		// so failure paths can close the page.
		handler = new Handler(this);
		park = (Park) getIntent().getSerializableExtra("park");
		// A missing park or an id that is not a number throws, and either case becomes the -1
		// sentinel checked below.
		try {
			parkId = Integer.parseInt(park.getParkId());
		} catch (Exception e) {
			parkId = -1;
		}

		// Any failure leaves both values at 0, which the check below treats as invalid; a true 0
		// latitude or longitude is rejected too.
		try {
			latitude = park.getLocalInfo().getLatitude();
			longitude = park.getLocalInfo().getLongitude();
		} catch (Exception e) {
			latitude = 0;
			longitude = 0;
		}

		if (parkId == -1) {
			UIHelper.ToastMessage(mContext, "停车场编号有误");
			// Calling finish() inside onCreate skips onResume, so startLoadingData never runs
			// against the views that were never looked up.
			finish();
		} else if (latitude == 0 || longitude == 0) {
			UIHelper.ToastMessage(mContext, "经纬度数据错误");
			finish();
		} else {
			endLatLng = new LatLng(latitude,longitude);
			findViewById();
		}
	}
	
	/**
	 * 开始定位
	 */
	private void locationConfig() {
		// 再次点击时先停掉上一次的定位
		if (null != mLocClient) {
			mLocClient.stop();
		}
		// Each tap creates a fresh listener and client, so only the newest client is started.
		locationListenner = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(locationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes come in bd09ll and are stored as plain latitude/longitude strings, which startNavg
		// reads back.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Address lookup is needed because the listener uses getAddrStr as the start point name.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The dialog stays up until the listener dismisses it on the next callback.
		loadingdialog.setLoadText("定位中...");
		loadingdialog.show();
	}

	/**
	 * 加载数据
	 */
	private void startLoadingData() {
		// Without a network the page cannot show anything, so it closes through message 1001.
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
			handler.sendEmptyMessage(1001);
		} else {
			if (null != loadingdialog) {
				loadingdialog.setLoadText("正在加载···");
				loadingdialog.show();
			}

			// Shared parameters plus park_id are joined by getParamesStr, RSA-encrypted, and
			// appended to the request path.
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("park_id", String.valueOf(parkId));
			try {
				String rsaData = RsaCodeUtils
						.encryptDataByRSA64(StringUtils.getParamesStr(map));
				LogUtil.d("停车场详情请求参数：", map.toString());
				String url = "http://api.example:80/api/park/detail/" + rsaData;
				LogUtil.d("停车场详情数据列表接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity entity) {
						// The dialog is dismissed for every response, whether it succeeded or
						// failed.
						loadingdialog.dismiss();
						if (entity.getStatus() == 200) {
							String returnStr = entity.getContentAsString();
							LogUtil.d("停车场详情:", returnStr);
							dealWithMethod(returnStr);
						} else {
							UIHelper.ToastMessage(mContext, "网络请求数据失败");
							handler.sendEmptyMessage(1001);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				UIHelper.ToastMessage(mContext, "停车场详情接口数据加密失败");
				handler.sendEmptyMessage(1001);
			}
		}

	}

	protected void dealWithMethod(String returnStr) {

		try {
			JSONObject object = new JSONObject(returnStr);
			String resultCode = object.getString("resultCode");
			// Any other resultCode is silently ignored: the page stays open with the layout's
			// default texts.
			if (ResultCode.SUCCESS.equals(resultCode)) {
				String string = object.getString("obj");
				HashMap<String, Object> map = JsonHelper
						.getParksDetailsList(string);

				// A null result from getParksDetailsList is treated as a parse failure, and the
				// page is closed.
				if (map == null) {
					UIHelper.ToastMessage(mContext, "停车场详情解析错误");
					handler.sendEmptyMessage(1001);
				} else {
					Park mapPark = (Park) map.get("park");
					// The free flag is read from the park passed in the intent, while the counts
					// and texts come from the fetched mapPark.
					if (park.getIsFree() == 1) {
						// 免费
						freeSpaceLayout.setVisibility(View.GONE);
						timeTextView.setVisibility(View.GONE);
						timeFlagTextView.setText("免费停车");
						totalSpaceTextView.setText(String.valueOf(mapPark
								.getParkTotal()));
						String allString = (String) map
								.get("feeDescription");
						chargeMessageTextView.setText(Html
								.fromHtml("<font color=\"#4a4a4a\">"
										+ allString + "</font>"));
					} else {
						totalSpaceTextView.setText(String.valueOf(mapPark
								.getParkTotal()));
						freeSpaceTextView.setText(String.valueOf(mapPark
								.getParkNow()));
						timeTextView.setText(mapPark.getBusinessTime());
						String singleString = (String) map
								.get("signDescription");
						String allString = (String) map
								.get("feeDescription");
						// The pipe is escaped because split takes a regex. If signDescription is
						// missing, this throws outside the inner try, and the outer catch closes
						// the page.
						String[] single  = singleString.split("\\|");
						try {
							if(null != single){
								// Every occurrence of each piece is wrapped in a blue font tag.
								// For example, sign "A|B" and fee "A then B" become "<font
								// ...>A</font> then <font ...>B</font>".
								for (int i = 0; i < single.length; i++) {
									LogUtil.d("数组：", single[i]);
									String newString = "<font color=\"#006ebf\">"
											+ single[i] + "</font>";
									LogUtil.d("新替换：", newString);
									allString = allString.replace(single[i],
											newString);

									LogUtil.d("allString", allString);
								}
								LogUtil.d("收费详情:", allString);
								chargeMessageTextView.setText(Html
										.fromHtml(allString));
							}else{
								chargeMessageTextView.setText(Html
										.fromHtml(allString));
							}
						} catch (Exception e) {
							// If highlighting fails, the fee text is still shown, just without the
							// colours.
							e.printStackTrace();
							chargeMessageTextView.setText(Html
									.fromHtml(allString));
						}

					}
					// This name is later used as the navigation destination label and is passed to
					// the nearby-parks screen.
					endLoadName = mapPark.getParkName();
					parkNameTextView.setText(endLoadName);
					parkAddressTextView.setText(mapPark.getParkLocation());
					// The distance comes from the park passed in the intent, not from the fetched
					// details.
					distanceTextView.setText("约" + park.getDistance() + "米");
					LogUtil.d("停车场详情", park.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "获取停车场信息失败");
			handler.sendEmptyMessage(1001);
		}

	}

	/**
	 * Only reached after validation in onCreate, so for a rejected park these fields stay null.
	 */
	private void findViewById() {
		chargeMessageTextView = (TextView) findViewById(R.id.charge_message_text);
		roundLinearLayout = (LinearLayout) findViewById(R.id.round_line_layout);
		navigationLayout = (LinearLayout) findViewById(R.id.navigation_layout);
		backButton = (ImageView) findViewById(R.id.top_back);
		parkNameTextView = (TextView) findViewById(R.id.parkNameText);
		parkAddressTextView = (TextView) findViewById(R.id.parkAddressText);
		distanceTextView = (TextView) findViewById(R.id.distanceText);
		freeSpaceLayout = (LinearLayout) findViewById(R.id.free_layout);
		timeTextView = (TextView) findViewById(R.id.time_text);
		totalSpaceTextView = (TextView) findViewById(R.id.total_space);
		freeSpaceTextView = (TextView) findViewById(R.id.free_space);
		timeFlagTextView = (TextView) findViewById(R.id.time_flag_text);

		backButton.setOnClickListener(this);
		roundLinearLayout.setOnClickListener(this);
		navigationLayout.setOnClickListener(this);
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
		case R.id.round_line_layout:
			//周边停车场
			Intent intent = new Intent(mContext, ParkNavigationActivity.class);
			intent.putExtra("lat", latitude);
			intent.putExtra("lng", longitude);
			intent.putExtra("endLoadName", endLoadName);
			startActivity(intent);
			break;
		case R.id.navigation_layout:
			//定位并导航
			locationConfig();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 定位相关
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// The dialog is dismissed even when no location arrives, and in that case no
			// navigation starts.
			loadingdialog.dismiss();
			if (location != null) {
				// The fix is stored in appProperties as strings, and startNavg reads it back from
				// there.
				appProperties.setProperty("lat",
						String.valueOf(location.getLatitude()));
				appProperties.setProperty("lng",
						String.valueOf(location.getLongitude()));
				appProperties.setProperty("city", location.getCity());
				startLoadName = location.getAddrStr();
				startNavg();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

		private void startNavg() {
			try {
				// Parsing the stored strings can throw; that lands in the catch and shows the
				// failure toast.
				sLatLng = new LatLng(Double.parseDouble(appProperties
						.getProperty("lat")), Double.parseDouble(appProperties
						.getProperty("lng")));
				boolean isInitSuccess = BaiduNaviManager.getInstance()
						.checkEngineStatus(getApplicationContext());
				// Route planning starts only when the navigation engine reports it is ready.
				if (!isInitSuccess) {
					UIHelper.ToastMessage(mContext, "导航初始化失败");
				} else {
					launchNavigator(sLatLng, endLatLng);
				}
			} catch (Exception e) {
				e.printStackTrace();
				UIHelper.ToastMessage(mContext, "调用导航失败");
			}

		}

	}
	
	/**
	 * 启动导航(算路)
	 */
	private void launchNavigator(LatLng sLatLng, LatLng endLatLng) {
		// BNaviPoint takes longitude before latitude, so the LatLng fields are passed in swapped
		// order.
		BNaviPoint startPoint = new BNaviPoint(sLatLng.longitude, sLatLng.latitude,
				startLoadName, BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(endLatLng.longitude, endLatLng.latitude,
				endLoadName, BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 4,
				true, 1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The SDK's configuration bundle is forwarded unchanged to the screen that
						// runs the guidance.
						Intent intent = new Intent(mContext, SdkNavigationActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {
					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Details are fetched again on every resume, so coming back from navigation or nearby
		// parks refreshes the space counts.
		startLoadingData();
	}

	@Override
	protected void onDestroy() {
		// 离开页面时停止定位，之后到的定位不再导航
		if (null != mLocClient) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			finish();
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; a plain Handler does
		// nothing there.
		return false;
	}
}
