/*
 * Shows the details of a landmark received under the "currentLandMark" intent extra and offers two
 * routes to it. onCreate validates the id and coordinates and closes the screen if either is
 * unusable; otherwise it fixes endLatLng, and setData sets endLoadName along with the labels. The
 * detour tap opens ParkNavigationActivity with the destination coordinates and name. The
 * navigation tap starts a location client whose listener stores the current position in
 * appProperties, then startNavg reads it back and launchNavigator hands both points to
 * BaiduNaviManager. Both end fields are set in onCreate before any click is possible, which
 * navigation relies on.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.LandMark;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.UIHelper;

/**
 * 合肥地标的详情
 */
public class LandMarkDetailsActivity extends BaseActivity implements Handler.Callback {
	private int landMarkId;
	private double latitude;
	private double longitude;
	private TextView landMarkName;
	private TextView landMarkDistance;
	private TextView landMarkAddress;
	private ImageView backButton;
	private LinearLayout navigationLayout;
	private LinearLayout roundLinearLayout;
	private LocationClient mLocClient;
	private MyLocationListenner locationListenner = null;
	private LatLng sLatLng;// 起点经纬度
	private LatLng endLatLng;// 终点经纬度
	private String startLoadName = "";//起点名称
	private String endLoadName = "";//终点名称
	private LandMark landMark;

    private LinearLayout ll_spaceDetail;
    private TextView timeFlagTextView;
    private TextView timeTextView;
    private TextView totalSpaceTextView;
    private TextView freeSpaceTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_landmarkdetail_layout);
		landMark = (LandMark) getIntent().getSerializableExtra(
				"currentLandMark");
		LogUtil.d("传递到详情页：", landMark.toString());
		// A non-numeric or missing id makes parseInt throw, and the -1 sentinel is then rejected
		// below.
		try {
			landMarkId = Integer.parseInt(landMark.getId());
		} catch (Exception e) {
			landMarkId = -1;
		}
		// Any exception reading the location info sets both coordinates to 0, which the check
		// below treats as invalid; a real coordinate of exactly 0 on either axis is refused the
		// same way.
		try {
			latitude = landMark.getLocalInfo().getLatitude();
			longitude = landMark.getLocalInfo().getLongitude();
		} catch (Exception e) {
			latitude = 0;
			longitude = 0;
		}
		if (landMarkId == -1) {
			UIHelper.ToastMessage(mContext, "地标编号有误");
			// Returning through finish() skips view lookup and setData, so the click handlers are
			// never attached for an invalid landmark.
			finish();
		} else if (latitude == 0 || longitude == 0) {
			UIHelper.ToastMessage(mContext, "经纬度数据错误");
			finish();
		} else {
			endLatLng = new LatLng(latitude, longitude);
			findViewById();
			setData();
		}

	}

	/**
	 * 数据处理
	 */
	private void setData() {
		// The parking-space block is visible only for landmarks where isUsed() is true, showing
		// the total and the currently reported spaces.
		if (landMark.isUsed()) {
            ll_spaceDetail.setVisibility(View.VISIBLE);
            totalSpaceTextView.setText(landMark.getParkTotal());
            freeSpaceTextView.setText(landMark.getParkNow());
		} else {
            ll_spaceDetail.setVisibility(View.GONE);
		}
		endLoadName = landMark.getName();
		landMarkName.setText(endLoadName);
		// A distance of 350 is shown as "约350米", the stored value wrapped in the prefix and the
		// metre unit.
		landMarkDistance.setText("约" + landMark.getDistance() + "米");
		landMarkAddress.setText(landMark.getAddr());
	}

	private void findViewById() {
		roundLinearLayout = (LinearLayout) findViewById(R.id.round_line_layout);
		navigationLayout = (LinearLayout) findViewById(R.id.navigation_layout);
		backButton = (ImageView) findViewById(R.id.top_back);
		landMarkName = (TextView) findViewById(R.id.landMarkName);
		landMarkDistance = (TextView) findViewById(R.id.landMarkDistance);
		landMarkAddress = (TextView) findViewById(R.id.landMarkAddr);
		backButton.setOnClickListener(this);
		roundLinearLayout.setOnClickListener(this);
		navigationLayout.setOnClickListener(this);

        ll_spaceDetail = (LinearLayout) findViewById(R.id.ll_spacedetail);
        timeFlagTextView = (TextView) findViewById(R.id.time_flag_text);
        timeTextView = (TextView) findViewById(R.id.time_text);
        totalSpaceTextView = (TextView) findViewById(R.id.total_space);
        freeSpaceTextView = (TextView) findViewById(R.id.free_space);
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

		case R.id.round_line_layout: {// 绕行页面传递数据
			Intent intent = new Intent(mContext,
					ParkNavigationActivity.class);
			// The detour screen gets the raw destination latitude and longitude plus its name; the
			// current position is not passed.
			intent.putExtra("lat", latitude);
			intent.putExtra("lng", longitude);
			intent.putExtra("endLoadName", endLoadName);
			startActivity(intent);
			break;
		}
		case R.id.navigation_layout:
			locationConfig();
			break;

		}
	}

	/**
	 * 地点定位设置
	 */
	private void locationConfig() {
		// Each navigation tap creates a new client and listener; the result arrives asynchronously
		// in MyLocationListenner.onReceiveLocation.
		locationListenner = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(locationListenner); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		// Requests "bd09ll" latitude/longitude, the form later read back from appProperties as the
		// start point.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);// 是否需要地址
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The dialog stays up until the listener dismisses it on the first location callback.
		loadingdialog.setLoadText("定位中...");
		loadingdialog.show();
	}

	/*百度定位监听*/
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Dismissed on every callback; with a null location nothing else happens and
			// navigation does not start.
			loadingdialog.dismiss();
			if (location != null) {
				// 设置全局变量
				appProperties.setProperty("lat",
						String.valueOf(location.getLatitude()));
				appProperties.setProperty("lng",
						String.valueOf(location.getLongitude()));
				appProperties.setProperty("city", location.getCity());
				// The street address becomes the start-point name passed to the navigator.
				startLoadName = location.getAddrStr();
				startNavg();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

		/**
		 * 启动导航
		 */
		private void startNavg() {
			try {
				// A missing or unparsable stored value throws here and is reported by the catch
				// below as a navigation launch failure.
				sLatLng = new LatLng(Double.parseDouble(appProperties
						.getProperty("lat")), Double.parseDouble(appProperties
						.getProperty("lng")));
				// Navigation is launched only when checkEngineStatus reports the engine ready;
				// otherwise the user gets an initialisation failure message.
				boolean isInitSuccess = BaiduNaviManager.getInstance()
						.checkEngineStatus(getApplicationContext());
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

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves the message unhandled, so a Handler using this callback falls
		// back to its own handleMessage.
		return false;
	}

	/**
	 * 启动GPS导航.
	 */
	private void launchNavigator(LatLng sLatLng, LatLng endLatLng) {
		// BNaviPoint takes longitude before latitude, so the LatLng fields are passed in swapped
		// order; both points carry the BD09_MC coordinate type.
		BNaviPoint startPoint = new BNaviPoint(sLatLng.longitude,
				sLatLng.latitude, startLoadName,
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(endLatLng.longitude,
				endLatLng.latitude, endLoadName, BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint,
				endPoint, 4, true,
				1,
				new BaiduNaviManager.OnStartNavigationListener() {

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						// The configuration bundle from the navigator is forwarded unchanged as
						// extras to SdkNavigationActivity, which shows the navigation.
						Intent intent = new Intent(mContext,
								SdkNavigationActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);

					}

					@Override
					public void onJumpToDownloader() {

					}
				});
	}

}
