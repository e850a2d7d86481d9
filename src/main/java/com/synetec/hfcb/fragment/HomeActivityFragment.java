/*
 * Shows a Baidu map of nearby parking lots and landmarks around a center point, which comes from a
 * location fix, a geocoded search, a point returned by another screen, or panning the map.
 * onActivityCreated wires the views, reads landmark types from the "landMark" preferences,
 * downloads their icons on a worker thread and starts location updates. Each new center goes
 * through startLoadingData, which clears the overlays and sends one or two encrypted list requests
 * whose callbacks draw the markers. The filter popups set latLng, distance, isFree,
 * landMarkChecked and currentLandMarkType, and every request reads them. isLoading, pendingAnswers
 * and queuedLoad allow one load at a time, and tapping a marker fetches or builds an info window
 * that leads to a details screen.
 */
package com.synetec.hfcb.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.LandMarkTypeAdapter;
import com.synetec.hfcb.beans.LandMark;
import com.synetec.hfcb.beans.LandMarkType;
import com.synetec.hfcb.beans.Park;
import com.synetec.hfcb.ui.LandMarkDetailsActivity;
import com.synetec.hfcb.ui.ParkDetailsActivity;
import com.synetec.hfcb.ui.ParkListActivity;
import com.synetec.hfcb.util.DisplayUtil;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.SizeTools;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.SuggestionSearchDialogView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * @Description 功能描述：首页
 */
public class HomeActivityFragment extends BaseFragment implements BaiduMap.OnMapClickListener, View.OnTouchListener {
	/**==================================View部分=========================================*/
	private View mView;
	/**
	 * Adapter over landMarkTypes, created in initpopWindowType; the type popup's rows are built by
	 * hand in showWindowType.
	 */
	private LandMarkTypeAdapter landMarkTypeAdapter;
	// 显示所选距离/所选类型
	private TextView tx_distance, tx_type;
	// 距离选项的下三角
	private ImageView arrowImage1;
	// 停车场类型选项的下三角
	private ImageView arrowImage2;
	/**
	 * Tapping either layout toggles its popup on ACTION_UP in onTouch; arrowImage1 and arrowImage2
	 * show which popup is open.
	 */
	private RelativeLayout distancelayout, typelayout;

	/**
	 * Search bar text: it gets the geocoded address after a search and is set back to "搜索" on each
	 * location fix.
	 */
	private TextView addressTxt;
	// 类型选择popup列表
	private ListView lv_landMarkTypes;
	// 类型选择的popupWindow的布局view部分
	private View popupWindow;

	/**============================地图界面相关变量start======================================*/
	// 定位sdk接口
	private LocationClient mLocClient;
	// 百度地图
	private BaiduMap baiduMap;
	// 地图上显示的信息窗口
	private InfoWindow mInfoWindow;
	// 切换地图类型点
	private final int MAP_CHANGE_TYPE = 1;
	// 正常类型
	private final int MAP_NORMAL_TYPE = 2;
	/**
	 * Distance in meters, measured with DistanceUtil between latLng and the new map center, that a
	 * pan must exceed before it triggers a reload.
	 */
	private final int MAP_CHANGE_DISTANCE = 500;
	// 当前地图中心坐标
	private LatLng latLng;
	// 地图控件
	private MapView mapView;
	// 定位监听
	private MyLocationListenner locationListenner = null;
	// 停车场数据
	private ArrayList<Park> parks;
	// 地标的数据
	private ArrayList<LandMark> landMarks;
	// 当前点中的停车场
	private Park currentPark;
	/**
	 * Landmark whose marker was tapped last; the info window click listeners read it when they
	 * open the details screen.
	 */
	private LandMark currentLandMark;
	// 地图最大缩放级别
	private float maxRank;
	/**
	 * Search radius in meters, sent with both list requests; the distance popup sets 500, 1000 or
	 * 2000, and the data handlers map those to zoom 17, 16 and 15.
	 */
	private int distance = 1000;
	/**
	 * Parking filter sent as is_free: the type popup sets 3 for its first option, 1 for its second
	 * and 2 for its third, and sets 3 again when a landmark type is picked.
	 */
	private int isFree = 3;
	/**
	 * Built once and reused for every park marker; dealWithMethod uses freeMarkIcon when a park's
	 * getIsFree() is 1 and chargeMarkIcon otherwise.
	 */
	private BitmapDescriptor freeMarkIcon = BitmapDescriptorFactory.fromResource(R.drawable.free_mark_icon);
	private BitmapDescriptor chargeMarkIcon = BitmapDescriptorFactory.fromResource(R.drawable.charge_mark_icon);
	// 为true时加载数据后按距离调整缩放级别
	private boolean isChange = true;
	// 当前所选地标类型
	private LandMarkType currentLandMarkType;
	// 在主线程接收下载好的地标类型图标
	private PicHanlder picHanlder;

	/**============================地图界面相关变量end======================================*/

	private SuggestionSearchDialogView searchDialogView;

	/**
	 * Tapping the search bar opens searchDialogView, whose geocode result comes back through
	 * MyBaiduMapSuggestion.
	 */
	private RelativeLayout searchLayout;

	/**
	 * The list icon opens ParkListActivity with the current filters, and the location icon asks
	 * the location client for a new fix.
	 */
	private ImageView topListImageView, locationImageView;
	/**
	 * The zoom buttons step the map one whole level at a time; each disables itself at its bound
	 * and the other re-enables it.
	 */
	private Button zoomInButton, zoomOutButton;
	// 正在加载网络数据
	private boolean isLoading = false;
	// 本次加载还在等待的应答数（全部模式下停车场和地标各一个）
	private int pendingAnswers = 0;
	// 加载中又要求的加载（只留最后一次），本次加载结束后进行
	private Runnable queuedLoad;
	// 有地标因类型图标还没到而没画
	private boolean landMarkIconMissing = false;
	// 0全部、1地标、2停车场
	private int landMarkChecked = 0;
	/**
	 * Each popup is built the first time it is shown and reused after that; popWindowReset
	 * dismisses whichever one is showing.
	 */
	private PopupWindow popupWindowDistance, popupWindowType;
	/**
	 * Center icon of the map; it runs the hop animation while the map is moving.
	 */
	private RelativeLayout ico_map_lv;
	/**
	 * Landmark types parsed from preferences. The icon handler, marker drawing and type popup all
	 * index this one list, so its order must stay as parsed.
	 */
	private ArrayList<LandMarkType> landMarkTypes;
	/**
	 * Preferences that hold the "landMark" JSON; when this stays null, onActivityCreated falls
	 * back to the activity's own preferences of that name.
	 */
	private SharedPreferences sp;

	/**
	 * Keeps sp only when it is non-null, so passing null behaves like the no-argument constructor.
	 */
	public HomeActivityFragment(SharedPreferences sp) {
		super ();
		if (sp!=null) {
			this.sp=sp;
		}	
	}

	/**
	 * With this constructor sp stays null until onActivityCreated reads the same "landMark" preferences from the activity.
	 */
	public HomeActivityFragment() {
	}

	/**
	 * 当Activity方法执行完毕后调用
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order below matters: findViewById reads mView set in onCreateView, and
		// initBaiduMapConfig reads the mapView that findViewById finds.
		super.onActivityCreated(savedInstanceState);
		searchDialogView = new SuggestionSearchDialogView(mContext, getActivity(), new MyBaiduMapSuggestion());
		findViewById();
		if (sp==null) {
			// Falls back to the activity's private "landMark" preferences when the constructor got
			// none.
			sp = getActivity().getSharedPreferences("landMark", Context.MODE_PRIVATE);
		}
		if (sp!=null) {
			String jsonStr = sp.getString("landMark", null);
			LogUtil.d("HomeActivityFragment,地标类型数据：", jsonStr);
			// The JSON string may be null when nothing was saved; the resulting list is what every
			// later landmark step indexes.
			landMarkTypes= JsonHelper.getLandMarkTypeList(jsonStr);
			// The handler is created here on the main thread before setLandMarkIcon starts its
			// worker thread, which posts to it.
			picHanlder = new PicHanlder();
			setLandMarkIcon(landMarkTypes);
			// Also hands the same list object to AppContext, so icons PicHanlder sets later are
			// seen there too.
			AppContext.instances().setObject(landMarkTypes);
		}
		// The type popup view is built after landMarkTypes is loaded, so the adapter gets that
		// list.
		initpopWindowType();
		// Starts the location client. Its first fix calls startLoadingData, so the views, filters
		// and popup view must already be in place.
		initBaiduMapConfig();
		// The receiver stays registered until onDestroy unregisters it.
		registerBoradcastReceiver();
	}
	
	/**
	 * 给每一个类型,设置图标
	 * @param types
	 */
	private void setLandMarkIcon(final ArrayList<LandMarkType> types) {
		
		// Downloads run one after another on a plain thread. Nothing reaches the UI until every
		// type has been tried, and then one message carries all the results.
		new Thread(){

			@Override
			public void run() {
				// The message is obtained from picHanlder, so handleMessage runs it on the main
				// thread where landMarkTypes and the map are touched.
				Message msg = picHanlder.obtainMessage();
				ArrayList<Object> list = new ArrayList<Object>();
				for (int i = 0; i < types.size(); i++) {
					String imgUrl = types.get(i).getImgUrl();
					// A failed download returns an empty map, so "icon" and "dra" are stored as
					// null for that type and PicHanlder sets null on it.
					HashMap<String, Object> images = getImgFromUrl(imgUrl);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("imgUrl", imgUrl);
					map.put("icon", images.get("BitmapDescriptor"));
					map.put("dra", images.get("Drawable"));
					list.add(map);
				}
				// List entries are added in the same order as types. PicHanlder relies on
				// index i in this list matching index i in landMarkTypes.
				msg.obj=list;
				picHanlder.sendMessage(msg);
				
			}
			
		}.start();
		
	}

	/**
	 * 下载图片并按屏幕比例缩放
	 * @param imgUrl
	 * @return
	 */
	private HashMap<String, Object> getImgFromUrl(String imgUrl) {
		// Gets "Drawable" and "BitmapDescriptor" entries only when the connection, decode and
		// scaling all succeed; after an IOException it is returned empty.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(imgUrl);
			// 创建HttpURLRequest请求
			conn = (HttpURLConnection) url.openConnection();
			// 设置连接超时
			conn.setConnectTimeout(10000);
			// 允许读取输入流
			conn.setDoInput(true);
			// 设置不能开启缓存
			conn.setUseCaches(false);
			// 连接
			conn.connect();
			// 获取返回的流信息
			InputStream is = conn.getInputStream();
			// 实例化图片
			Bitmap img = BitmapFactory.decodeStream(is);
			// decodeStream returns null for data it cannot decode; that counts as a failed download.
			if (img == null) {
				throw new IOException("图片无法解码：" + imgUrl);
			}
			LogUtil.d("宽高：", "宽：" + img.getWidth() + "高：" + img.getHeight());
			// 定义缩放矩阵，然后按照比例进行
			Matrix matrix = new Matrix();

			// The scale factors are the screen size divided by these constants. On a 1080×1920
			// screen, x ≈ 771.43 and y ≈ 1371.43, so sx = sy = 1.4 and a 50×60 icon becomes 70×84.
			double x = 540 / 0.7;
			double y = 960 / 0.7;
			float sx = (float) (AppContext.instances().getScreenWidth() / x);
			float sy = (float) (AppContext.instances().getScreenHeight() / y);
			matrix.postScale(sx, sy);
			// The same scaled bitmap is made twice: once wrapped as a Drawable for the landmark
			// info window, and once as a BitmapDescriptor for map markers.
			Drawable dra = new BitmapDrawable(getResources(), Bitmap.createBitmap(img, 0, 0, img.getWidth(),
					img.getHeight(), matrix, true));
			// 创建自己的bitmap.实现自定义覆盖物
			BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(Bitmap.createBitmap(img, 0, 0, img.getWidth(),
					img.getHeight(), matrix, true));
			map.put("Drawable", dra);
			map.put("BitmapDescriptor", icon);
			// The stream is closed only on success; the finally block disconnects in both cases.
			is.close();

		} catch (IOException e) {
			// Catches only IOException, which includes the undecodable-image case thrown above and
			// malformed URLs; the empty map then marks the failure.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return map;
	}

	/**
	 * 当view创建的时候调用
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; mView is later used by findViewById and by
		// startQueuedLoad's post.
		mView = inflater.inflate(R.layout.activity_home_layout, container, false);
		return mView;
	}

	/**
	 * 百度地图初始化
	 * 
	 */

	private void initBaiduMapConfig() {
		// The same listener instance is registered with mLocClient further down.
		locationListenner = new MyLocationListenner();
		baiduMap = mapView.getMap();
		// Map clicks close any open info window through onMapClick.
		baiduMap.setOnMapClickListener(this);
		// 头一次进入百度地图那个经纬度
		LatLng cenpt = new LatLng(31.867124, 117.291516);
		// 地图状态改变
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(mMapStatusUpdate);
		// 覆盖物的点击事件
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			// Markers are told apart by extraInfo: landmark markers carry an empty Bundle and park
			// markers carry none. zIndex is the marker's position in parks or landMarks.
			public boolean onMarkerClick(com.baidu.mapapi.map.Marker marker) {
				// The park path closes this dialog in its request callback or when offline; the
				// landmark path closes it once its info window is shown.
				if (null != loadingdialog) {
						loadingdialog.show();
				}
				if (marker.getExtraInfo() == null) {
					// 停车场
					dealWithPopuWindows(marker);
				} else {
					// 地标
					dealWithLandMarkPopuWindows(marker);
				}
				return false;
			}
		});
		
		
		// 动画集合
		final AnimationSet animationSet = new AnimationSet( true );//指示是否与父对象共享插补器。
		//平移动画
		final TranslateAnimation animation2 = new TranslateAnimation( 0, 0, 0, -50 );
		//动画持续时间。
		animation2.setDuration( 200 );
		//动画重复次数。
		animation2.setRepeatCount( 1 );
		// 重复时反向播放动画。
		animation2.setRepeatMode( Animation.REVERSE );
		//设置要在计算此动画值时使用的插补器。
		animationSet.setInterpolator( new AccelerateInterpolator() );
		
		animationSet.addAnimation( animation2 );
		// 侦听动画中的过渡阶段。
		animationSet.setAnimationListener( new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0) {

			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		} );
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			/**
			 * 地图状态改变开始
			 */
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				// Clears isChange, which changeBaiduMapZoom sets to true. While it is false,
				// loaded data leaves the zoom alone, and a finished move may trigger a reload.
				isChange = false;
				ico_map_lv.startAnimation( animationSet );
			}

			/**
			 * 地图状态改变结束
			 */
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				
				LatLng ll = arg0.target;
				// Only moves that end with isChange still false can reload; a move that ends after
				// a programmatic zoom has set it to true is skipped.
				if (!isChange) {
					animationSet.cancel();
					// 两个经纬度相差多少距离
					double ds = DistanceUtil.getDistance(latLng, ll);
					// The zoom is cut to a whole level. Example: a drag of 800 m at zoom 15.7
					// gives 15, which passes both checks and reloads. A 400 m drag reloads nothing
					// and leaves latLng unchanged.
					int zoom = (int) baiduMap.getMapStatus().zoom;
					// 如果变换距离超过500M,而且当前缩放比例大于8才执行
					if (ds > MAP_CHANGE_DISTANCE && zoom > 8) {
						// latLng moves only when a reload happens, so it stays the center of the
						// last load, and small drags add up until their total passes 500 m.
						latLng = ll;
						startLoadingData(latLng.latitude, latLng.longitude, MAP_CHANGE_TYPE);
					}
				}
			}

			/**
			 * 地图状态改变
			 */
			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

		// Upper bound for the zoom-in button and changeBaiduMapZoom.
		maxRank = baiduMap.getMaxZoomLevel();

		// 将百度默认加比例尺放大缩小按钮隐藏
		mapView.showZoomControls(false);
		// latLng is still null here, so this takes the plain zoomTo branch.
		changeBaiduMapZoom(15);
		baiduMap.setMyLocationEnabled(true);
		// Built with the application context from AppContext, not with the activity.
		mLocClient = new LocationClient(AppContext.instances());
		mLocClient.registerLocationListener(locationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		//Hight_Accuracy, 高精度定位模式：这种定位模式下，会同时使用网络定位和GPS定位，优先返回最高精度的定位结果；Battery_Saving, 低功耗定位模式：这种定位模式下，不会使用GPS，只会使用网络定位（WiFi和基站定位）；Device_Sensors, 仅用设备定位模式：这种定位模式下，不需要连接网络，只使用GPS进行定位，这种模式下不支持室内环境的定位。
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置是否需要地址信息，默认不需要
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// Fixes arrive in MyLocationListenner; each one recenters the map and starts a full
		// reload.
		mLocClient.start();
	}

	/**
	 * 用于处理停车场气泡数据<br>
	 * 
	 * @param marker
	 */
	protected void dealWithPopuWindows(final Marker marker) {
		// 当前停车场
		currentPark = parks.get(marker.getZIndex());

		// currentPark comes from the marker's zIndex, which dealWithMethod sets to the park's
		// index in parks. Offline, the dialog opened by the marker tap is closed here; otherwise
		// the detail request's callback closes it.
		if (NetUtil.getNetworkState(getActivity()) == NetUtil.NETWORK_NONE) {
			// 没网络
			UIHelper.ToastMessage(mContext, "网络不可用");
			loadingdialog.dismiss();
		} else {
			// Parameters are the shared public map plus park_id, encrypted together and added to
			// the request path.
			HashMap<String, String> map = new HashMap<String, String>();
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("park_id", String.valueOf(currentPark.getParkId()));

			try {
				// Any exception from encryption or from starting the request lands in the catch
				// below.
				String rsaData = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
				LogUtil.d("停车场详情请求参数：", map.toString());
				String url = "http://api.parking.example:80/api/park/detail/" + rsaData;
				LogUtil.d("停车场详情数据列表接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {

					// 请求回调
					@Override
					public void callBack(ResponseEntity entity) {
						loadingdialog.dismiss();
						// Only HTTP 200 is parsed; any other status only shows a toast.
						if (entity.getStatus() == HttpURLConnection.HTTP_OK) {

							String returnStr = entity.getContentAsString();

							dealWithMethodPopJson(returnStr, marker);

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
	 * currentLandMark is found by zIndex in landMarks, the list from the most recent landmark load
	 * that drew this marker.
	 */
	public void dealWithLandMarkPopuWindows(final Marker marker) {
		currentLandMark = landMarks.get(marker.getZIndex());
		View view;
		// isUsed picks the layout: false gives the landmark layout with the type's icon, and true
		// gives the parking-style layout with space counts. These are the landmarks drawn with the
		// fixed marker icon.
		if (!currentLandMark.isUsed()) {
			
			view = View.inflate(mContext, R.layout.baidu_map_pop_layout_landmark, null);
			view.setBackgroundResource(R.drawable.baidu_map_popup);
			ImageView iv_pop_icon=(ImageView)view.findViewById(R.id.iv_pop_landmark);
			TextView tv_pop_landmark=(TextView)view.findViewById(R.id.tv_pop_landmark);
			String id=currentLandMark.getTypeId();
			// Looks for the type whose id equals the landmark's type id. Its Drawable is null if
			// the icon download failed, which leaves the image empty. Name text is set only on a
			// match.
			for (int i = 0; i < landMarkTypes.size(); i++) {
				LandMarkType lmt=landMarkTypes.get(i);
				Drawable  dra= lmt.getDra();
				if (lmt.getId().equals(id)) {
					iv_pop_icon.setBackground(dra);
					tv_pop_landmark.setText(currentLandMark.getName());
				}
				
			}


			// 覆盖物的事件
			view.setOnClickListener(new View.OnClickListener() {
				// Reads currentLandMark when clicked, so it opens details for the landmark whose
				// window is showing, since each tap replaces the window.
				public void onClick(View v) {
					baiduMap.hideInfoWindow();
					Intent intent = new Intent(mContext, LandMarkDetailsActivity.class);
					LogUtil.d("传递到详情页：",currentLandMark.toString());
					intent.putExtra("currentLandMark", currentLandMark);
					startActivity(intent);
				}
			});
		
		} else {
			view = View.inflate(mContext, R.layout.baidu_map_pop_layout, null);
			view.setBackgroundResource(R.drawable.baidu_map_popup);

			ImageView parkIcon = (ImageView) view.findViewById(R.id.park_icon);
			TextView parkNameTextView = (TextView) view.findViewById(R.id.park_name_text);
			TextView freeSpaceTextView = (TextView) view.findViewById(R.id.free_space_text);
			TextView totalSpaceTextView = (TextView) view.findViewById(R.id.total_space_text);
			parkIcon.setBackgroundResource(R.drawable.map_pop_charge_icon);
			parkNameTextView.setText(currentLandMark.getName());
			// Total and current spaces are placed in the text views as the landmark returns them.
			totalSpaceTextView.setText(currentLandMark.getParkTotal());
			freeSpaceTextView.setText(currentLandMark.getParkNow());

			// 覆盖物的事件
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					baiduMap.hideInfoWindow();
					Intent intent = new Intent(mContext, LandMarkDetailsActivity.class);
					intent.putExtra("currentLandMark", currentLandMark);
					startActivity(intent);
				}
			});
		}
		LatLng ll = marker.getPosition(); // 覆盖物的位置取坐标
		// Negative offset of 25 dp raises the window above the marker image.
		int yOffset = -SizeTools.dip2px(mContext, 25);
		mInfoWindow = new InfoWindow(view, ll, yOffset);
		// Hides first, so only one info window is ever on the map.
		baiduMap.hideInfoWindow();
		baiduMap.showInfoWindow(mInfoWindow);
		// Closes the dialog shown by the marker tap.
		loadingdialog.dismiss();
	}

	/***
	 * 停车场json数据处理（地图上的点击事件）
	 * 
	 * @param returnStr
	 */
	private void dealWithMethodPopJson(String returnStr, final Marker marker) {
		try {
			// Detail responses put the park under "obj", while list responses use "info".
			JSONObject object = new JSONObject(returnStr);
			String resultCode = object.getString("resultCode");
			if (ResultCode.SUCCESS.equals(resultCode)) {
				String jsonStr = object.getString("obj");
				HashMap<String, Object> map = JsonHelper.getParksDetailsList(jsonStr);
				// A null result from getParksDetailsList means parsing failed; the user gets a
				// toast instead of a window.
				if (map == null) {
					UIHelper.ToastMessage(mContext, "停车场详情解析错误");
				} else {
					Park mapPark = (Park) map.get("park");
					View view = View.inflate(mContext, R.layout.baidu_map_pop_layout, null);
					view.setBackgroundResource(R.drawable.baidu_map_popup);

					ImageView parkIcon = (ImageView) view.findViewById(R.id.park_icon);
					TextView parkNameTextView = (TextView) view.findViewById(R.id.park_name_text);
					TextView freeSpaceTextView = (TextView) view.findViewById(R.id.free_space_text);
					TextView totalSpaceTextView = (TextView) view.findViewById(R.id.total_space_text);
					// Uses the list item's flag: when getIsFree() is 1 it shows the free icon and
					// hides the free-space count.
					if (currentPark.getIsFree() == 1) {
						parkIcon.setBackgroundResource(R.drawable.map_pop_free_icon);
						freeSpaceTextView.setVisibility(View.GONE);
					} else {
						parkIcon.setBackgroundResource(R.drawable.map_pop_charge_icon);
					}
					// Name and counts come from the fresh detail record, while the click listener
					// below passes the list item currentPark on to ParkDetailsActivity.
					parkNameTextView.setText(mapPark.getParkLocation());
					freeSpaceTextView.setText(mapPark.getParkNow());
					totalSpaceTextView.setText(mapPark.getParkTotal());

					LatLng ll = marker.getPosition(); // 覆盖物的位置取坐标
					// Park windows sit 30 dp above the marker, 5 dp higher than landmark windows.
					int yOffset = -SizeTools.dip2px(mContext, 30);
					// 覆盖物的事件
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							baiduMap.hideInfoWindow();
							Intent intent = new Intent(mContext, ParkDetailsActivity.class);
							LogUtil.d("传递到详情页：",currentPark.toString());
							intent.putExtra("park", currentPark);
							startActivity(intent);
						}
					});
					mInfoWindow = new InfoWindow(view, ll, yOffset);
					baiduMap.hideInfoWindow();
					baiduMap.showInfoWindow(mInfoWindow);
				}
			}
		} catch (Exception e) {
			// Any JSON or cast failure ends here with a toast and no window.
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "获取停车场信息失败");
		}

	}

	private void findViewById() {
		tx_distance = (TextView) mView.findViewById(R.id.tx_distance);
		// The type label is the view with id tx_isfree.
		tx_type = (TextView) mView.findViewById(R.id.tx_isfree);
		// 地图中心的图标
		ico_map_lv = (RelativeLayout) mView.findViewById(R.id.ico_map_lv);
		mapView = (MapView) mView.findViewById(R.id.bmapView);
		zoomInButton = (Button) mView.findViewById(R.id.zoomin);
		zoomOutButton = (Button) mView.findViewById(R.id.zoomout);
		locationImageView = (ImageView) mView.findViewById(R.id.locl_img);
		arrowImage1 = (ImageView) mView.findViewById(R.id.arrowImage1);
		arrowImage2 = (ImageView) mView.findViewById(R.id.arrowImage2);
		addressTxt = (TextView) mView.findViewById(R.id.addressTxt);
		searchLayout = (RelativeLayout) mView.findViewById(R.id.home_top_search_layout);
		topListImageView = (ImageView) mView.findViewById(R.id.top_list_imageview);
		distancelayout = (RelativeLayout) mView.findViewById(R.id.distancelayout);
		typelayout = (RelativeLayout) mView.findViewById(R.id.type_layout);
		// Touches on these two layouts go to onTouch, which toggles the popups.
		distancelayout.setOnTouchListener(this);
		typelayout.setOnTouchListener(this);
		// The fragment itself gets these clicks in onClick.
		topListImageView.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locationImageView.setOnClickListener(this);
	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected int getLayoutRes() {
		return 0;
	}

	@Override
	public void onNetChange() {
		NetUtil.getNetworkState(getActivity());
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; ids not listed fall through and do nothing.
		switch (v.getId()) {
		//停车场列表
		case R.id.top_list_imageview:
			// The list screen opens only once a center is known, and gets every current filter
			// along with the center.
			if (latLng != null) {
				Intent parklistIntent = new Intent(mContext, ParkListActivity.class);
				parklistIntent.putExtra("distance", distance);
				parklistIntent.putExtra("isFree", isFree);
				parklistIntent.putExtra("landMarkChecked", landMarkChecked);
				if (null == currentLandMarkType) {
					parklistIntent.putExtra("currentLandMarkType", 0);
				} else {

					// The type id must parse as an int; 0 is sent when no type has been chosen.
					parklistIntent.putExtra("currentLandMarkType", Integer.parseInt(currentLandMarkType.getId()));
				}
				LogUtil.d("是否免费：", "---" + isFree);
				LogUtil.d("地标选择模式：", "---" + landMarkChecked);
				if (currentLandMarkType != null) {
					LogUtil.d("地标类型id：", "---" + currentLandMarkType.getId());
				}else{
					LogUtil.d("地标类型id：", "---0");
				}

				parklistIntent.putExtra("lat", latLng.latitude);
				parklistIntent.putExtra("lng", latLng.longitude);
				startActivity(parklistIntent);
				// Closes any open popup after leaving for the list screen.
				popWindowReset();

			}
			break;
			//点击搜索栏时弹出搜索对话框
		case R.id.home_top_search_layout:
			searchDialogView.show();
			popWindowReset();
			break;
			//点击获取目前位置
		case R.id.locl_img:
			if (null != loadingdialog) {
				loadingdialog.show();
			}
			// Only asks a started client for a fix. The load that the new fix starts shows this
			// dialog and closes it in its list callbacks.
			if (null != mLocClient && mLocClient.isStarted()) {
				mLocClient.requestLocation();
			}
			break;
			//地图放大
		case R.id.zoomin:
			// Example: zoom 15.6 gives max 16. If that reaches maxRank, zoom-in is disabled with a
			// toast; otherwise the map zooms and zoom-out is re-enabled.
			int max = (int) (baiduMap.getMapStatus().zoom + 1);
			if (max >= maxRank) {
				zoomInButton.setEnabled(false);
				UIHelper.ToastMessage(mContext, "已经达到最大状态");
			} else {
				changeBaiduMapZoom(max);
				if (max > 3) {
					zoomOutButton.setEnabled(true);
				}
			}
			break;
			//地图缩小
		case R.id.zoomout:
			// Example: zoom 4.2 gives min 3, which hits this button's floor of 3, so zoom-out is
			// disabled and the map is not zoomed.
			int min = (int) (baiduMap.getMapStatus().zoom - 1);
			if (min <= 3) {
				zoomOutButton.setEnabled(false);
				UIHelper.ToastMessage(mContext, "已经达到最小状态");
			} else {
				changeBaiduMapZoom(min);
				if (min < maxRank) {
					zoomInButton.setEnabled(true);
				}
			}
			break;
		}

	}

	/**
	 * 地图的缩放事件
	 * 
	 * @param mapZoom
	 */
	private void changeBaiduMapZoom(float mapZoom) {
		// Ignores levels outside the map's own range. Zooms around latLng when a center is known,
		// and around the current view otherwise.
		if (mapZoom > maxRank || mapZoom < baiduMap.getMinZoomLevel()) {
			return;
		}
		if (latLng != null) {
			MapStatusUpdate centerMapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, mapZoom);
			baiduMap.animateMapStatus(centerMapStatusUpdate);
		} else {
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(mapZoom);
			baiduMap.animateMapStatus(mapStatusUpdate);
		}
		// Set after the zoom request; a data load with MAP_NORMAL_TYPE adjusts the zoom only while
		// this is still true.
		isChange = true;
	}

	@Override
	public void onDestroy() {
		// 关闭定位图层
		mLocClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		// 注销注册事件
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 这个部分是百度地图里的覆盖物
	 * 
	 * @param latitude
	 * @param longitude
	 * @param type
	 */
	public void startLoadingData(final double latitude, final double longitude, final int type) {
		// A call made while a load is running does not send requests; it becomes the queued load
		// instead.
		if (isLoading) {
			// 正在加载时记下这次要求，等本次加载的应答都到了再加载
			queuedLoad = new Runnable() {
				public void run() {
					startLoadingData(latitude, longitude, type);
				}
			};
		} else {
			// isLoading is cleared by the callbacks when pendingAnswers returns to zero, or right
			// here when offline.
			isLoading = true;

			// Only MAP_NORMAL_TYPE shows the dialog, so reloads from panning or from icon arrival
			// run without it.
			if (type == MAP_NORMAL_TYPE && null != loadingdialog && !loadingdialog.isShowing()) {
				loadingdialog.show();
			}
			// 得到网络状态，并弹出Toast提示
			if (NetUtil.getNetworkState(getActivity()) == NetUtil.NETWORK_NONE) {
				// 没网络
				UIHelper.ToastMessage(mContext, "网络不可用");
				isLoading = false;
			} else {
				if (null != baiduMap) {
					// Clears all overlays before the new requests, so old markers and any info
					// window are gone. Mode 0 then asks for parks and landmarks, mode 1 for
					// landmarks only, and mode 2 for parks only.
					baiduMap.clear();
				}

				// 按选择模式调取停车场和地标数据
				if (landMarkChecked == 0) {
					// 停车场
					getParkingLotData(latitude, longitude, type);
					// 地标
					getLandMarkData(latitude, longitude, type);
				} else if (landMarkChecked == 1) {
					// 地标
					getLandMarkData(latitude, longitude, type);
				} else if (landMarkChecked == 2) {
					// 停车场
					getParkingLotData(latitude, longitude, type);
				}

			}
		}
	}

	/**
	 * 本次加载的应答都到了以后，进行加载中记下的那次加载（在当前应答处理完之后）
	 */
	private void startQueuedLoad() {
		// Runs only when no answer is pending and the map view still exists. The post delays the
		// queued load until the current callback has drawn its response, because the queued load
		// clears the map again.
		if (!isLoading && queuedLoad != null && null != mapView) {
			mView.post(queuedLoad);
			queuedLoad = null;
		}
	}

	protected void getParkingLotData(double latitude, double longitude, final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(MapUtils.getPublicMap(mContext));
		// Sends the shared radius and parking filter, with page 1 and type 1.
		map.put("distance", String.valueOf(distance));
		map.put("is_free", String.valueOf(isFree));
		// 首页加载
		map.put("page_no", String.valueOf(1));
		// 附近的停车场
		map.put("type", String.valueOf(1));
		map.put("latitude", String.valueOf(latitude));
		map.put("longitude", String.valueOf(longitude));

		try {
			String rsaData = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
			LogUtil.d("停车场数据请求参数：", map.toString());
			String url = "http://api.parking.example:80/api/park/list/" + rsaData;
			LogUtil.d("停车场数据列表接口：", url);
			// Counted before the request goes out, so its callback's decrement balances it; if an
			// exception is thrown earlier, the count is unchanged.
			pendingAnswers++;
			FastHttp.ajaxGet(url, new AjaxCallBack() {

				// 请求回调
				@Override
				public void callBack(ResponseEntity entity) {
					// In all mode both callbacks reach this check, and whichever arrives second
					// finds the dialog already closed.
					if (loadingdialog.isShowing()) {
						loadingdialog.dismiss();
					}
					// In "all" mode two requests run at once. Whichever returns first closes the
					// dialog; the load ends with the last answer.
					isLoading = --pendingAnswers > 0;
					// Posts any queued load before this response is handled; the posted load runs
					// after the drawing below.
					startQueuedLoad();
					if (entity.getStatus() == HttpURLConnection.HTTP_OK) {

						String returnStr = entity.getContentAsString();

						LogUtil.d("停车场数据:", returnStr);

						dealWithMethod(returnStr, type);

					} else {
						UIHelper.ToastMessage(mContext, "网络请求数据失败");
					}
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "停车场请求数据加密失败");
			// After a failed setup, loading stays on only while another request in this load is
			// still waiting.
			isLoading = pendingAnswers > 0;
		}
	}

	protected void getLandMarkData(double latitude, double longitude, final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(MapUtils.getPublicMap(mContext));
		// 附近地标
		map.put("distance", String.valueOf(distance));
		// 附近的地标0全部传0
		if (landMarkChecked == 0) {
			// All mode sends type id 0. Mode 1 sends the id of the type chosen in the popup; mode
			// 2 never calls this method.
			map.put("type_id", String.valueOf(0));
		} else {
			map.put("type_id", currentLandMarkType.getId());
		}
		// 首页加载
		map.put("page_no", String.valueOf(1));
		// 附近的地标
		map.put("type", String.valueOf(1));
		map.put("latitude", String.valueOf(latitude));
		map.put("longitude", String.valueOf(longitude));

		try {
			String rsaData = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
			LogUtil.d("地标数据请求参数：", map.toString());
			String url = "http://api.parking.example:80/api/landmark/list/" + rsaData;
			LogUtil.d("地标数据列表接口：", url);
			// Same counting as the parking request; in all mode this is the second increment.
			pendingAnswers++;
			FastHttp.ajaxGet(url, new AjaxCallBack() {

				// 请求回调
				@Override
				public void callBack(ResponseEntity entity) {
					if (loadingdialog.isShowing()) {
						loadingdialog.dismiss();
					}
					// The last answer of the load, from either request, sets isLoading to false.
					isLoading = --pendingAnswers > 0;
					startQueuedLoad();
					if (entity.getStatus() == HttpURLConnection.HTTP_OK) {

						String returnStr = entity.getContentAsString();

						LogUtil.d("地标数据:", returnStr);
						// 用筛选之后的
						dealLandMarkData(returnStr, currentLandMarkType, type);

					} else {
						UIHelper.ToastMessage(mContext, "网络请求数据失败");
					}
				}

			});

		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "地标请求数据加密失败");
			// As with parks, a failed setup leaves loading on only if the park request is still
			// waiting.
			isLoading = pendingAnswers > 0;
		}
	}

	/**
	 * 处理停车场的Json数据
	 * 
	 * @param returnStr
	 */
	protected void dealWithMethod(String returnStr, int type) {
		// Parses the "info" list and replaces parks, so from now on marker zIndex values point
		// into this new list.
		try {
			JSONObject object = new JSONObject(returnStr);
			String resultCode = object.getString("resultCode");
			if (ResultCode.SUCCESS.equals(resultCode)) {
				String jsonStr = object.getString("info");
				parks = JsonHelper.getParksList(jsonStr);
				if (null != baiduMap) {
					// 换新的地点的时候先移动地图中心
					if (type == MAP_NORMAL_TYPE) {
						// Only MAP_NORMAL_TYPE recenters the map on latLng; pan-triggered loads
						// leave the view where the user put it.
						MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
						baiduMap.animateMapStatus(mapStatusUpdate);
					}
				}
				// An empty result draws nothing and leaves the zoom as it is.
				if (parks.size() >= 1) {
					// 当是搜索完然后还需要设置缩放级别
					if (type == MAP_NORMAL_TYPE&&isChange) {
						if (distance == 500) {
							changeBaiduMapZoom(17);
						} else if (distance == 1000) {
							changeBaiduMapZoom(16);
						} else if (distance == 2000) {
							changeBaiduMapZoom(15);
						}
					}

					OverlayOptions overlayOptions = null;
					for (int i = 0; i < parks.size(); i++) {
						Park park = parks.get(i);
						// 定义Marker坐标点
						LatLng latLng = new LatLng(park.getLocalInfo().getLatitude(), park.getLocalInfo()
								.getLongitude());
						// 点的唯一标识
						if (park.getIsFree() == 1) {
							// zIndex(i) is the only link from the marker back to its park; no
							// extraInfo is set, which marks it as a park for the click listener.
							overlayOptions = new MarkerOptions().position(latLng).icon(freeMarkIcon).zIndex(i)
									.draggable(false);
						} else {
							overlayOptions = new MarkerOptions().position(latLng).icon(chargeMarkIcon).zIndex(i)
									.draggable(false);
						}
						// 在地图上添加Marker，并显示
						baiduMap.addOverlay(overlayOptions);
					}
				}
			} else {
				// A non-success code becomes a message through ResultCode.
				UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "获取停车场信息失败");
		}

	}

	/**
	 * 处理地标的json数据
	 * 
	 * @param returnStr
	 */
	public void dealLandMarkData(String returnStr, LandMarkType lanMarkType, int type) {
		try {
			JSONObject object = new JSONObject(returnStr);
			String resultCode = object.getString("resultCode");
			if (ResultCode.SUCCESS.equals(resultCode)) {
				String jsonStr = object.getString("info");
				// Replaces landMarks, so landmark marker zIndex values point into this new list.
				landMarks = JsonHelper.getLandMarkList(jsonStr);
				if (null != baiduMap) {
					// 换新的地点的时候先移动地图中心
					if (type == MAP_NORMAL_TYPE) {
						MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
						baiduMap.animateMapStatus(mapStatusUpdate);
					}
				}
				// As with parks, an empty result draws nothing and leaves the zoom unchanged.
				if (landMarks.size() >= 1) {
					// 当是搜索完然后还需要设置缩放级别
					if (type == MAP_NORMAL_TYPE&&isChange) {
						if (distance == 500) {
							changeBaiduMapZoom(17);
						} else if (distance == 1000) {
							changeBaiduMapZoom(16);
						} else if (distance == 2000) {
							changeBaiduMapZoom(15);
						}
					}

					for (int i = 0; i < landMarks.size(); i++) {
						LandMark landMark = landMarks.get(i);
						// 定义Marker坐标点
						LatLng latLng = new LatLng(landMark.getLocalInfo().getLatitude(), landMark.getLocalInfo()
								.getLongitude());
						OverlayOptions overlayOptions = null;
						// 点的唯一标识

						for (int j = 0; j < landMarkTypes.size(); j++) {
							if (TextUtils.equals(landMark.getTypeId(), landMarkTypes.get(j).getId())) {
								
								// Used landmarks get a fixed drawable resource, so they can be
								// drawn before any type icon has downloaded.
								if (landMark.isUsed()) {
									BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.yintai_huaihe_icon);
										overlayOptions = new MarkerOptions().position(latLng).icon(bd).zIndex(i)
												.draggable(false).extraInfo(new Bundle());
								}else if (landMarkTypes.get(j).getIcon() != null) {
									// Other landmarks use their type's downloaded icon. That icon
									// is null until PicHanlder has run, and it stays null if the
									// download failed; such landmarks are left out.
									overlayOptions = new MarkerOptions().position(latLng).icon(landMarkTypes.get(j).getIcon()).zIndex(i)
											.draggable(false).extraInfo(new Bundle());
								}else{
									// Notes that icons were missing, so PicHanlder reloads once
									// the downloads finish.
									landMarkIconMissing = true;
								}
									
							}
							
							
						}

						// 在地图上添加Marker，并显示（类型不明或还没有图标的地标不画）
						if (overlayOptions != null) {
							// The empty Bundle in extraInfo is what sends a tap on this marker
							// down the landmark path.
							baiduMap.addOverlay(overlayOptions);
						}
					}
				}
			} else {
				UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "获取地标信息失败");
		}

	}

	/**
	 * 百度地图定位监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null mapView means onDestroy has run, so later fixes are ignored.
			if (location != null && null != mapView) {
				// map view 销毁后不在处理新接收的位置
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				// The direction is fixed at 100, so the location arrow always points the same way.
				baiduMap.setMyLocationData(locData);
				// The coordinates and the city from the address lookup are stored as strings in
				// appProperties.
				appProperties.setProperty("lat", String.valueOf(location.getLatitude()));
				appProperties.setProperty("lng", String.valueOf(location.getLongitude()));
				appProperties.setProperty("city", location.getCity());
				latLng = new LatLng(location.getLatitude(), location.getLongitude());
				if (latLng != null) {
					// Every fix, including those from the location button, starts a full reload
					// with the dialog and recenters the map.
					startLoadingData(location.getLatitude(), location.getLongitude(), MAP_NORMAL_TYPE);
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
					baiduMap.animateMapStatus(mapStatusUpdate);
					addressTxt.setText("搜索");
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the fragment's lifecycle to the MapView, as the map SDK requires.
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// Tapping the map or a POI closes the info window.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		baiduMap.hideInfoWindow();
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only request code 101 with RESULT_OK; the point comes back as "lat" and "lng"
		// extras.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			if (null == mapView) {
				UIHelper.ToastMessage(mContext, "地图绘制失败");
				return;
			}
			double lat = data.getDoubleExtra("lat", 0);
			double lng = data.getDoubleExtra("lng", 0);
			// Missing extras default to 0, so a result where either coordinate is 0 is treated as
			// an error.
			if (lat != 0 && lng != 0) {
				latLng = new LatLng(lat, lng);
				startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(mapStatusUpdate);
				baiduMap.clear();
				MyLocationData locData = new MyLocationData.Builder().latitude(latLng.latitude)
						.longitude(latLng.longitude).build();
				// Moves the location dot to the returned point instead of the device position.
				baiduMap.setMyLocationData(locData);
			} else {
				UIHelper.ToastMessage(mContext, "地理坐标错误");
			}
		}
	}

	class MyBaiduMapSuggestion implements SuggestionSearchDialogView.BaiduMapSearchCallBackListener {

		@Override
		public void seacrhCallBack(GeoCodeResult result) {
			// Ignores the result once the map view is destroyed.
			if (null == mapView) {
				UIHelper.ToastMessage(mContext, "地图绘制失败");
				return;
			}
			// Stores the geocoded point as the new center and in appProperties, then reloads
			// around it as a MAP_NORMAL_TYPE load.
			latLng = result.getLocation();
			addressTxt.setText(result.getAddress());
			appProperties.setProperty("lat", String.valueOf(latLng.latitude));
			appProperties.setProperty("lng", String.valueOf(latLng.longitude));
			if (latLng != null) {
				startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(mapStatusUpdate);
				baiduMap.clear();
				MyLocationData locData = new MyLocationData.Builder().latitude(latLng.latitude)
						.longitude(latLng.longitude).build();
				baiduMap.setMyLocationData(locData);
			}

		}
	}

	/**
	 * 点击空白处把dialog拿掉
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Closes any open popup; returning false leaves the event to other handlers.
		popWindowReset();

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP does anything; an open popup is dismissed, and otherwise it is shown and
		// the other popup's arrow is reset.
		switch (v.getId()) {
		case R.id.distancelayout:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				// 抬起时切换距离弹窗的显示
				if (null != popupWindowDistance && popupWindowDistance.isShowing()) {
					popupWindowDistance.dismiss();
					arrowImage1.setImageResource(R.drawable.sanjiao_xia);
				} else {
					showWindowDistance(distancelayout);
					arrowImage1.setImageResource(R.drawable.sanjiao);
					arrowImage2.setImageResource(R.drawable.sanjiao_xia);
				}
				break;
			}
			break;
		case R.id.type_layout:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				// 抬起时切换类型弹窗的显示
				if (null != popupWindowType && popupWindowType.isShowing()) {
					popupWindowType.dismiss();
					arrowImage2.setImageResource(R.drawable.sanjiao_xia);
				} else {
					showWindowType(typelayout);
					arrowImage1.setImageResource(R.drawable.sanjiao_xia);
					arrowImage2.setImageResource(R.drawable.sanjiao);
				}
				break;
			}
			break;
		}
		// Returns true for both layouts, so they consume ACTION_DOWN and receive the matching
		// ACTION_UP.
		return true;
	}

	/**
	 * 显示距离选择区域的popwindow
	 * 
	 * @param parent
	 */
	private void showWindowDistance(View parent) {
		// Only one popup is open at a time: showing this one closes the type popup.
		if (null != popupWindowType) {
			popupWindowType.dismiss();
		}
		// 创建一个PopuWidow对象
		if (null == popupWindowDistance) {
			View popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_distance, null);
			// Half the screen wide, with focusable set to false.
			popupWindowDistance = new PopupWindow(popupWindow, AppContext.instances().getScreenWidth() / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);

			TextView textView1 = (TextView) popupWindow.findViewById(R.id.type1);
			TextView textView2 = (TextView) popupWindow.findViewById(R.id.type2);
			TextView textView3 = (TextView) popupWindow.findViewById(R.id.type3);

			ImageView image1 = (ImageView) popupWindow.findViewById(R.id.image1);
			ImageView image2 = (ImageView) popupWindow.findViewById(R.id.image2);
			ImageView image3 = (ImageView) popupWindow.findViewById(R.id.image3);

			RelativeLayout relativeLayout1 = (RelativeLayout) popupWindow.findViewById(R.id.relativeLayout1);
			RelativeLayout relativeLayout2 = (RelativeLayout) popupWindow.findViewById(R.id.relativeLayout2);
			RelativeLayout relativeLayout3 = (RelativeLayout) popupWindow.findViewById(R.id.relativeLayout3);

			relativeLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != popupWindowDistance) {
						popupWindowDistance.dismiss();
					}
					arrowImage1.setImageResource(R.drawable.sanjiao_xia);
					image1.setVisibility(View.VISIBLE);
					textView1.setTextColor(getResources().getColor(R.color.bottom_menu_textcolor));
					image2.setVisibility(View.GONE);
					textView2.setTextColor(getResources().getColor(R.color.txt_black));
					image3.setVisibility(View.GONE);
					textView3.setTextColor(getResources().getColor(R.color.txt_black));
					// Each option sets its radius and highlights its row. The label and the reload
					// wait until a center is known.
					distance = 500;
					if (latLng != null) {
						tx_distance.setText(distance + "m");
						startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
					}

				}
			});

			relativeLayout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != popupWindowDistance) {
						popupWindowDistance.dismiss();
					}
					arrowImage1.setImageResource(R.drawable.sanjiao_xia);
					image1.setVisibility(View.GONE);
					textView1.setTextColor(getResources().getColor(R.color.txt_black));
					image2.setVisibility(View.VISIBLE);
					textView2.setTextColor(getResources().getColor(R.color.bottom_menu_textcolor));
					image3.setVisibility(View.GONE);
					textView3.setTextColor(getResources().getColor(R.color.txt_black));
					distance = 1000;
					if (latLng != null) {
						tx_distance.setText(distance + "m");
						startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
					}
				}
			});

			relativeLayout3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != popupWindowDistance) {
						popupWindowDistance.dismiss();
					}
					arrowImage1.setImageResource(R.drawable.sanjiao_xia);
					image1.setVisibility(View.GONE);
					textView1.setTextColor(getResources().getColor(R.color.txt_black));
					image2.setVisibility(View.GONE);
					textView2.setTextColor(getResources().getColor(R.color.txt_black));
					image3.setVisibility(View.VISIBLE);
					textView3.setTextColor(getResources().getColor(R.color.bottom_menu_textcolor));
					distance = 2000;
					if (latLng != null) {
						tx_distance.setText(distance + "m");
						startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
					}
				}
			});
		}
		// 允许外部触摸
		popupWindowDistance.setOutsideTouchable(true);
		popupWindowDistance.showAsDropDown(parent, 0, 0);
	}

	/**
	 * 对popwindow重新初始化
	 */
	public void initpopWindowType() {
		// Inflates the type popup view once; showWindowType fills it with the fixed options and
		// one row per landmark type.
		popupWindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_type, null);
		lv_landMarkTypes = (ListView) popupWindow.findViewById(R.id.lv_landMarkTypes);
		// Built over the landMarkTypes loaded just before this call.
		landMarkTypeAdapter = new LandMarkTypeAdapter(mContext, landMarkTypes);
	}

	/**
	 * 显示类型选择选区的popwindow
	 * 
	 * @param parent
	 */
	private void showWindowType(View parent) {
		// Closes the distance popup, so only one popup is open at a time.
		if (null != popupWindowDistance) {
			popupWindowDistance.dismiss();
		}
		// 为了让点一次选中popwindow上的一个item后,再次弹出popwindow有一个对选择效果的刷新动作
		if (null != currentLandMarkType) {
			for (int i = 0; i < landMarkTypes.size(); i++) {
				// Looks rows up by id = parsed type id, the ids given at creation below. This
				// block runs only after a row click has set currentLandMarkType, and that needs
				// the rows to exist.
				RelativeLayout rl = (RelativeLayout) popupWindow.findViewById(Integer.parseInt(landMarkTypes.get(i)
						.getId()));
				TextView tv = (TextView) rl.getChildAt(0);
				ImageView iv = (ImageView) rl.getChildAt(1);
				tv.setTextColor(getResources().getColor(R.color.txt_black));
				iv.setVisibility(View.GONE);

			}
			// In landmark mode the chosen type's text and check mark are shown again after the
			// reset above.
			if (landMarkChecked == 1) {
				for (int i = 0; i < landMarkTypes.size(); i++) {
					// 这个 是对应类型的布局
					RelativeLayout rl = (RelativeLayout) popupWindow.findViewById(Integer
							.parseInt(currentLandMarkType.getId()));
					// 里面是textView 和imageView
					TextView tv = (TextView) rl.findViewWithTag(currentLandMarkType + "tv");
					ImageView iv = (ImageView) rl.findViewWithTag(currentLandMarkType + "iv");
					if (landMarkTypes.get(i).getId().equals(currentLandMarkType.getId())) {
						tv.setTextColor(getResources().getColor(R.color.bottom_menu_textcolor));
						iv.setVisibility(View.VISIBLE);
					}

				}
			}
		}

		// 创建一个PopuWidow对象
		if (null == popupWindowType) {
			// Built on the first call only; rows and listeners are added once to the shared popup
			// view.
			popupWindowType = new PopupWindow(popupWindow, AppContext.instances().getScreenWidth() / 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			LinearLayout popuwindow_type = (LinearLayout) popupWindow.findViewById(R.id.popuwindow_type);
			View xiantiao = popupWindow.findViewById(R.id.xiantiao_beijing);
			// 列表头部
			TextView textView2 = (TextView) popupWindow.findViewById(R.id.textView2);
			TextView textView3 = (TextView) popupWindow.findViewById(R.id.textView4);
			// 列表尾部
			TextView textView4 = (TextView) popupWindow.findViewById(R.id.textView3);
			ImageView image2 = (ImageView) popupWindow.findViewById(R.id.imageFree2);
			ImageView image3 = (ImageView) popupWindow.findViewById(R.id.imageFree4);
			ImageView image4 = (ImageView) popupWindow.findViewById(R.id.imageFree3);
			// 第一个选项卡
			RelativeLayout relativeLayout1 = (RelativeLayout) popupWindow.findViewById(R.id.relativeLayout1);
			RelativeLayout relativeLayout2 = (RelativeLayout) popupWindow.findViewById(R.id.relativeLayout2);
			RelativeLayout relativeLayout3 = (RelativeLayout) popupWindow.findViewById(R.id.relativeLayout3);

			relativeLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < landMarkTypes.size(); i++) {
						RelativeLayout rl = (RelativeLayout) popupWindow.findViewById(Integer.parseInt(landMarkTypes
								.get(i).getId()));
						TextView tv = (TextView) rl.getChildAt(0);
						ImageView iv = (ImageView) rl.getChildAt(1);
						tv.setTextColor(getResources().getColor(R.color.txt_black));
						iv.setVisibility(View.GONE);
					}
					// First option: all mode, with parks and landmarks and no parking filter.
					landMarkChecked = 0;
					if (null != popupWindowType) {
						popupWindowType.dismiss();
					}
					arrowImage2.setImageResource(R.drawable.sanjiao_xia);
					image2.setVisibility(View.VISIBLE);
					textView2.setTextColor(getResources().getColor(R.color.bottom_menu_textcolor));
					image3.setVisibility(View.GONE);
					textView3.setTextColor(getResources().getColor(R.color.txt_black));
					image4.setVisibility(View.GONE);
					textView4.setTextColor(getResources().getColor(R.color.txt_black));
					isFree = 3;
					if (latLng != null) {
						tx_type.setText("全部");
						startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
					}

				}
			});

			relativeLayout2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < landMarkTypes.size(); i++) {
						RelativeLayout rl = (RelativeLayout) popupWindow.findViewById(Integer.parseInt(landMarkTypes
								.get(i).getId()));
						TextView tv = (TextView) rl.getChildAt(0);
						ImageView iv = (ImageView) rl.getChildAt(1);
						tv.setTextColor(getResources().getColor(R.color.txt_black));
						iv.setVisibility(View.GONE);
					}
					// Second option: parks only, with is_free 1.
					landMarkChecked = 2;
					if (null != popupWindowType) {
						popupWindowType.dismiss();
					}
					arrowImage2.setImageResource(R.drawable.sanjiao_xia);
					image2.setVisibility(View.GONE);
					textView2.setTextColor(getResources().getColor(R.color.txt_black));
					image3.setVisibility(View.VISIBLE);
					textView3.setTextColor(getResources().getColor(R.color.bottom_menu_textcolor));
					image4.setVisibility(View.GONE);
					textView4.setTextColor(getResources().getColor(R.color.txt_black));
					isFree = 1;
					if (latLng != null) {
						tx_type.setText("收费停车场");
						startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
					}
				}
			});

			relativeLayout3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < landMarkTypes.size(); i++) {
						RelativeLayout rl = (RelativeLayout) popupWindow.findViewById(Integer.parseInt(landMarkTypes
								.get(i).getId()));
						TextView tv = (TextView) rl.getChildAt(0);
						ImageView iv = (ImageView) rl.getChildAt(1);
						tv.setTextColor(getResources().getColor(R.color.txt_black));
						iv.setVisibility(View.GONE);
					}
					// Third option: parks only, with is_free 2.
					landMarkChecked = 2;
					if (null != popupWindowType) {
						popupWindowType.dismiss();
					}
					arrowImage2.setImageResource(R.drawable.sanjiao_xia);
					image2.setVisibility(View.GONE);
					textView2.setTextColor(getResources().getColor(R.color.txt_black));
					image3.setVisibility(View.GONE);
					textView3.setTextColor(getResources().getColor(R.color.txt_black));
					image4.setVisibility(View.VISIBLE);
					textView4.setTextColor(getResources().getColor(R.color.bottom_menu_textcolor));
					isFree = 2;
					if (latLng != null) {
						tx_type.setText("免费停车场");
						startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
					}
				}
			});

			// 加载类型控件,动态生成
			for (int i = 0; i < landMarkTypes.size(); i++) {
				// 类型选择的部分
				RelativeLayout rl = new RelativeLayout(mContext);
				// The row id is the type id, so type ids must be numeric; later lookups and the
				// click handler depend on it.
				rl.setId(Integer.parseInt(landMarkTypes.get(i).getId()));

				TextView tv = new TextView(mContext);
				tv.setText(landMarkTypes.get(i).getName());
				tv.setTextSize(18);
				// The tag is the type object's string form plus "tv" or "iv". The start of
				// showWindowType rebuilds the same string from currentLandMarkType to find these views.
				tv.setTag(landMarkTypes.get(i) + "tv");
				tv.setTextColor(getResources().getColor(R.color.txt_black));
				// Uses textView2's left padding on all four sides.
				tv.setPadding(textView2.getPaddingLeft(), textView2.getPaddingLeft(), textView2.getPaddingLeft(),
						textView2.getPaddingLeft());
				rl.addView(tv);

				ImageView iv = new ImageView(mContext);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp1.addRule(RelativeLayout.CENTER_VERTICAL);
				// The check mark sits 20 dp from the right edge, centered vertically.
				lp1.rightMargin = DisplayUtil.dip2px(mContext, 20);
				iv.setImageResource(R.drawable.sok);
				iv.setTag(landMarkTypes.get(i) + "iv");
				iv.setVisibility(View.GONE);
				rl.addView(iv, lp1);

				popuwindow_type.addView(rl);

				// A 1 px divider that copies the background of the xiantiao view.
				TextView tv1 = new TextView(mContext);
				tv1.setHeight(1);
				tv1.setBackground(xiantiao.getBackground());
				popuwindow_type.addView(tv1);

				rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears the three fixed options and switches to landmark mode with
						// is_free 3.
						LogUtil.d("测试", "---" + v.getId());
						if (null != popupWindowType) {
							popupWindowType.dismiss();
						}

						// 列表头部
						TextView textView2 = (TextView) popupWindow.findViewById(R.id.textView2);
						TextView textView3 = (TextView) popupWindow.findViewById(R.id.textView4);
						// 列表尾部
						TextView textView4 = (TextView) popupWindow.findViewById(R.id.textView3);
						ImageView image2 = (ImageView) popupWindow.findViewById(R.id.imageFree2);
						ImageView image3 = (ImageView) popupWindow.findViewById(R.id.imageFree4);
						ImageView image4 = (ImageView) popupWindow.findViewById(R.id.imageFree3);

						image2.setVisibility(View.GONE);
						textView2.setTextColor(getResources().getColor(R.color.txt_black));
						image3.setVisibility(View.GONE);
						textView3.setTextColor(getResources().getColor(R.color.txt_black));
						image4.setVisibility(View.GONE);
						textView4.setTextColor(getResources().getColor(R.color.txt_black));
						arrowImage2.setImageResource(R.drawable.sanjiao_xia);

						landMarkChecked = 1;
						// 这两项是默认停车场不再选中里面
						isFree = 3;
						for (int i = 0; i < landMarkTypes.size(); i++) {
							// 假如相同 说明你点的是那个类型
							LandMarkType lmt = landMarkTypes.get(i);
							// v.getId() is the type id set at creation, so this finds the type of
							// the tapped row.
							if (lmt.getId().equals(String.valueOf(v.getId()))) {
								currentLandMarkType = lmt;
							}
						}
						LogUtil.d("当前选择的地标：", "---" + currentLandMarkType.getId());
						// tv is this row's own text view, captured when the row was built.
						tx_type.setText(tv.getText());
						if (latLng != null) {
							startLoadingData(latLng.latitude, latLng.longitude, MAP_NORMAL_TYPE);
						}

					}
				});

			}
		}

		// 允许外部触摸
		popupWindowType.setOutsideTouchable(true);
		// The popup drops down under the type layout.
		popupWindowType.showAsDropDown(parent, 0, 0);

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A "live_out" broadcast closes any open popup.
			if (intent.getAction().equals("live_out")) {
				popWindowReset();
			}
		}

	};

	/**
	 * 注册收起popWindow的广播
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("live_out");
		//注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 对popWindow界面进行重置
	 */
	private void popWindowReset() {
		// Each popup's arrow goes back to the closed image only if that popup was showing.
		if (null != popupWindowDistance && popupWindowDistance.isShowing()) {
			popupWindowDistance.dismiss();
			arrowImage1.setImageResource(R.drawable.sanjiao_xia);
		}
		if (null != popupWindowType && popupWindowType.isShowing()) {
			popupWindowType.dismiss();
			arrowImage2.setImageResource(R.drawable.sanjiao_xia);
		}
	}
	/**在主线程把下载好的图标设置到地标类型上*/
	class PicHanlder extends Handler{

		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> list=(ArrayList<Object>)msg.obj;
		
		
			// Index i in the message list matches index i in landMarkTypes, and the URL check
			// skips a type whose URL changed. Failed downloads set null icon and drawable.
			for (int i = 0; i < landMarkTypes.size(); i++) {
				HashMap<String, Object> map = (HashMap<String, Object>) list.get(i);
				LandMarkType lmt = landMarkTypes.get(i);
				if (map.get("imgUrl").equals(lmt.getImgUrl())) {
					lmt.setIcon((BitmapDescriptor)map.get("icon"));
					lmt.setDra((Drawable)map.get("dra"));
				}
			}
			// 图标到之前没画的地标，随地图重新加载画上
			if (landMarkIconMissing && latLng != null) {
				landMarkIconMissing = false;
				// MAP_CHANGE_TYPE reloads without the dialog, recentering or a zoom change, and
				// waits in the queue if a load is running.
				startLoadingData(latLng.latitude, latLng.longitude, MAP_CHANGE_TYPE);
			}
		}
		
	}
}
