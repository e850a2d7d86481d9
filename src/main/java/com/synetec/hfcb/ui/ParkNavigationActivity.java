/*
 * Shows a driving route on a Baidu map from the device's current location to a destination passed
 * in the intent, and can hand off to turn-by-turn navigation. onCreate reads the destination
 * extras, sets up the map and route search, then requests a location fix with type 1. The location
 * listener stores the fix in appProperties and starts a driving search, whose result fills
 * routeStringList, draws the overlay and shows the step buttons. The pre/next buttons move
 * nodeIndex through the route's steps, and the list button opens the collected instructions. The
 * navigation button requests a fresh fix with type 2, after which startNavg reads the stored
 * coordinates back and launches the navigator.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.synetec.hfcb.R;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.UIHelper;

import java.util.ArrayList;

public class ParkNavigationActivity extends BaseActivity implements BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	private MyLocationListenner locationListenner = null;
	private MapView mapView = null;
	private BaiduMap baiduMap = null;
	private RoutePlanSearch mSearch = null;
	/**
	 * The last planned route. It is null from the start of a search until a successful result, and
	 * nodeSelect does nothing while it is null.
	 */
	private RouteLine route = null;
	/**
	 * Instruction text of the route's driving steps, rebuilt on each result and passed to
	 * NavigationListInfoActivity.
	 */
	private ArrayList<String> routeStringList = new ArrayList<String>();
	private OverlayManager routeOverlay = null;
	/**
	 * Index into route.getAllStep() of the step shown on the map; -1 means no step is selected
	 * yet.
	 */
	private int nodeIndex = -1;
	private boolean useDefaultIcon = false;
	private TextView popupText = null;

	private ImageView backImageView;
	private ImageView topListImageView;
	private ImageView navigationButton;
	private ImageView preTabButton, nextTabButton;
	/**
	 * endLatLng comes from the intent extras; sLatLng is the start point, set by startRoutePlan
	 * and overwritten by startNavg.
	 */
	private LatLng endLatLng, sLatLng;
	private double latitude, longitude;
	private LocationClient mLocClient;
	/**
	 * startLoadName is filled from the address of each location fix and becomes the navigator's
	 * start label.
	 */
	private String endLoadName = "", startLoadName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_navigation_layout);

		findViewById();

		// getDoubleExtra returns 0 when the extra is missing, so the check below treats a zero
		// latitude or longitude as absent data.
		latitude = getIntent().getDoubleExtra("lat", 0);
		longitude = getIntent().getDoubleExtra("lng", 0);
		this.endLoadName = getIntent().getStringExtra("endLoadName");

		// Both values must be non-zero. For example, lat 31.8 with no "lng" extra gives longitude
		// 0, so an error toast is shown and the activity finishes without touching the map.
		if (latitude != 0 && longitude != 0) {
			this.endLatLng = new LatLng(latitude, longitude);
			// The map and mSearch must exist before locationConfig, because the type-1 fix calls
			// startRoutePlan, which uses both.
			initBaiduMapConfig();
			locationConfig(1);
		} else {
			UIHelper.ToastMessage(mContext, "经纬度数据错误");
			finish();
		}
	}

	/**
	 * type is passed to the listener: 1 plans a route on the fix, 2 starts navigation. Each call
	 * stops the previous LocationClient and creates a new one and its listener. The loading dialog
	 * is dismissed by the listener's callback.
	 */
	private void locationConfig(int type) {
		// Shown before the fix is requested and dismissed in onReceiveLocation, including when
		// that fix is null.
		loadingdialog.show();
		if (null != mLocClient) {
			mLocClient.stop();
		}
		// 定位初始化
		this.locationListenner = new MyLocationListenner(type);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(locationListenner); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setIsNeedAddress(true);

		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	// 开始路线规划
	private void startRoutePlan(double lat, double lng) {

		// Resetting route and hiding the step buttons keeps nodeSelect from walking an old route
		// while the new search is pending. Clearing the map removes the previous overlay and info
		// window.
		route = null;
		preTabButton.setVisibility(View.INVISIBLE);
		nextTabButton.setVisibility(View.INVISIBLE);
		baiduMap.clear();
		try {
			sLatLng = new LatLng(lat, lng);
			PlanNode stNode = PlanNode.withLocation(sLatLng);
			PlanNode enNode = PlanNode.withLocation(endLatLng);
			// The search is asynchronous; its answer arrives in onGetDrivingRouteResult.
			// Exceptions thrown while starting it only produce a toast.
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "调用路线规划失败");
		}
	}

	private void initBaiduMapConfig() {
		baiduMap = mapView.getMap();
		// The initial camera uses this fixed centre at zoom 15 until a route result moves it.
		LatLng cenpt = new LatLng(31.867124, 117.291516);

		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
		baiduMap.setOnMapClickListener(this);

		mapView.showZoomControls(false);
		// mSearch reports to this activity through OnGetRoutePlanResultListener; onDestroy
		// releases it.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	private void findViewById() {
		preTabButton = (ImageView) findViewById(R.id.pre_tab);
		nextTabButton = (ImageView) findViewById(R.id.next_tab);
		mapView = (MapView) findViewById(R.id.bmapView);
		topListImageView = (ImageView) findViewById(R.id.top_list_imageview);
		navigationButton = (ImageView) findViewById(R.id.navigation_icon);
		backImageView = (ImageView) findViewById(R.id.top_back);
		// All five views dispatch their clicks to onClick below.
		backImageView.setOnClickListener(this);
		navigationButton.setOnClickListener(this);
		topListImageView.setOnClickListener(this);
		preTabButton.setOnClickListener(this);
		nextTabButton.setOnClickListener(this);
	}

	@Override
	public void onNetChange() {
		NetUtil.getNetworkState(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_list_imageview:
			// The list is empty before the first successful result, so opening it then only shows
			// a toast.
			if (routeStringList == null || routeStringList.size() == 0) {
				UIHelper.ToastMessage(mContext, "抱歉，未找到结果");
				return;
			}
			Intent intent = new Intent(mContext, NavigationListInfoActivity.class);
			intent.putStringArrayListExtra("route", routeStringList);
			startActivity(intent);
			break;
		case R.id.pre_tab:
		case R.id.next_tab:
			nodeSelect(view);
			break;
		case R.id.navigation_icon:
			// Navigation always starts from a new fix; the type-2 listener calls startNavg once
			// the location arrives.
			locationConfig(2);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		// A null result or any error code ends here with a toast. The map stays cleared and route
		// stays null from startRoutePlan.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			UIHelper.ToastMessage(mContext, "抱歉，未找到结果");
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Reset to -1 so the first "next" press shows step 0 of the new route.
			nodeIndex = -1;
			preTabButton.setVisibility(View.VISIBLE);
			nextTabButton.setVisibility(View.VISIBLE);
			// Only the first route line is used, both for the step list and for the overlay.
			route = result.getRouteLines().get(0);
			routeStringList.clear();
			// Only DrivingStep entries add instruction text; other step types are skipped.
			for (int i = 0; i < route.getAllStep().size(); i++) {
				Object stepObject = route.getAllStep().get(i);
				if (stepObject instanceof DrivingRouteLine.DrivingStep) {
					routeStringList.add(((DrivingRouteLine.DrivingStep) stepObject).getInstructions());
				}
			}
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
			routeOverlay = overlay;
			// Marker taps on the map are handled by the route overlay.
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// zoomToSpan fits the whole route first. The animation that follows then ends centred
			// on the start point at zoom 15.
			overlay.zoomToSpan();
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(sLatLng, 15f);
			baiduMap.animateMapStatus(mapStatusUpdate);
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	private void startNavg() {

		try {

			// The start point is read back from appProperties, which the listener wrote just
			// before calling here. A missing or non-numeric value throws and is caught below.
			sLatLng = new LatLng(Double.parseDouble(appProperties.getProperty("lat")), Double.parseDouble(appProperties.getProperty("lng")));
			// The navigator is launched only if the navigation engine reports ready; otherwise a
			// toast is shown.
			boolean isInitSuccess = BaiduNaviManager.getInstance().checkEngineStatus(getApplicationContext());
			if (!isInitSuccess) {
				UIHelper.ToastMessage(mContext, "导航初始化失败");
				return;
			} else {
				launchNavigator(sLatLng, endLatLng);
			}

		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "调用导航失败");
		}
	}

	private void launchNavigator(LatLng sLatLng, LatLng endLatLng) {

		// BNaviPoint takes longitude before latitude, so the LatLng fields are passed in swapped
		// order.
		BNaviPoint startPoint = new BNaviPoint(sLatLng.longitude, sLatLng.latitude, startLoadName, BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(endLatLng.longitude, endLatLng.latitude, endLoadName, BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 4, true, 1, new BaiduNaviManager.OnStartNavigationListener() {
			@Override
			public void onJumpToNavigator(Bundle configParams) {
				// The SDK's configuration bundle is forwarded unchanged as extras to
				// SdkNavigationActivity.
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
	public void onMapClick(LatLng point) {
		// Tapping the map hides the step info window opened by nodeSelect.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps unconsumed.
		return false;
	}

	public void nodeSelect(View v) {
		// Nothing happens before a route result exists.
		if (route == null || route.getAllStep() == null) {
			return;
		}
		if (nodeIndex == -1 && v.getId() == R.id.pre_tab) {
			return;
		}
		// next stops at the last index and pre stops at 0. With 3 steps, next moves -1→0→1→2 and
		// then does nothing. pre moves 2→1→0 and never returns to -1.
		if (v.getId() == R.id.next_tab) {
			if (nodeIndex < route.getAllStep().size() - 1) {
				nodeIndex++;
			} else {
				return;
			}
		} else if (v.getId() == R.id.pre_tab) {
			if (nodeIndex > 0) {
				nodeIndex--;
			} else {
				return;
			}
		}
		LatLng nodeLocation = null;
		String nodeTitle = null;
		// Steps are matched against the driving, walking and transit step types. Each gives an
		// entrance location and instruction text.
		Object step = route.getAllStep().get(nodeIndex);
		if (step instanceof DrivingRouteLine.DrivingStep) {
			nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrace().getLocation();
			nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
		} else if (step instanceof WalkingRouteLine.WalkingStep) {
			nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrace().getLocation();
			nodeTitle = ((WalkingRouteLine.WalkingStep) step).getInstructions();
		} else if (step instanceof TransitRouteLine.TransitStep) {
			nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrace().getLocation();
			nodeTitle = ((TransitRouteLine.TransitStep) step).getInstructions();
		}
		// A step of another type, or one without a location or text, leaves the map unchanged.
		if (nodeLocation == null || nodeTitle == null) {
			return;
		}
		// The map recentres on the step's entrance without changing the zoom.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
		// A new TextView is made on each call; it has only the arrow background and no text, while
		// the instruction is shown as a toast.
		popupText = new TextView(mContext);
		popupText.setBackgroundResource(R.drawable.arrow_bottom_icon);
		baiduMap.showInfoWindow(new InfoWindow(popupText, nodeLocation, 0));
		UIHelper.ToastMessage(mContext, nodeTitle);
	}

	/**
	 * Returns null for both the start and terminal markers and leaves their handling to
	 * DrivingRouteOverlay.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * 1 plans a route from the fix and 2 starts navigation; any other value only stores the
		 * fix.
		 */
		int type;

		public MyLocationListenner(int type) {
			this.type = type;
		}

		@Override
		public void onReceiveLocation(final BDLocation location) {

			loadingdialog.dismiss();
			if (location != null) {
				// Coordinates are stored as strings in appProperties; startNavg parses them back.
				appProperties.setProperty("lat", String.valueOf(location.getLatitude()));
				appProperties.setProperty("lng", String.valueOf(location.getLongitude()));
				appProperties.setProperty("city", location.getCity());
				startLoadName = location.getAddrStr();
				// The branch is chosen by the type given when this listener was created, not by
				// the activity's current state.
				if (type == 2) {
					startNavg();
				} else if (type == 1) {
					startRoutePlan(location.getLatitude(), location.getLongitude());
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// MapView needs its lifecycle forwarded from the activity. The location client and route
		// search are stopped first, so no late answer reaches the destroyed activity.
		if (null != mLocClient) {
			mLocClient.stop();
		}
		if (null != mSearch) {
			mSearch.destroy();
		}
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity's resume and pause so it can resume and suspend its
		// rendering.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

}
