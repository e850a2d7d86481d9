/*
 * Shows a pull-to-refresh list of parking lots and landmarks near a latitude and longitude,
 * filtered by intent extras. The first layout pass starts a refresh. The refresh and load-more
 * callbacks both go through loadData, which sends one or both encrypted GET requests depending on
 * landMarkChecked. Each response handler replaces the list on refresh or appends to it on
 * load-more, stores its page count and calls sortAllList. Once the required responses have
 * arrived, sortAllList merges the lists on a background task, sorts them by distance and passes
 * them to the adapter, while changeState settles the pull header and footer.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.ParkListAdapter;
import com.synetec.hfcb.beans.LandMark;
import com.synetec.hfcb.beans.LandMarkType;
import com.synetec.hfcb.beans.Park;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.PullToRefreshLayout;
import com.synetec.hfcb.widget.PullableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

public class ParkListActivity extends BaseActivity implements PullableListView.OnLoadListener {
	private PullableListView listView;
	private ParkListAdapter listAdapter;

	private ImageView backImageView;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Request tags passed from loadData through both fetch methods into the handlers and
	 * changeState, which use them to pick between replace-and-finish-pull and
	 * append-and-finish-footer behaviour.
	 */
	private static final int REFRESH = 1001;
	private static final int LOADMORE = 1002;

	private String dcData;
	/**
	 * pageIndex is the page sent to both endpoints; totalPage is recomputed in sortAllList as the
	 * sum of both endpoints' page counts.
	 */
	private int pageIndex = 1;
	private int totalPage = 1;

	private ArrayList<Park> parkList = null;
	private ArrayList<LandMark> landMarkList = null;
	private ArrayList<Object> allList = null;

	/**
	 * Set once the matching response is parsed successfully; sortAllList uses them to wait for
	 * both lists when landMarkChecked is 0.
	 */
	private boolean parkIsOk = false;
	private boolean landMarkIsOk = false;

	MyTask myTask;

	private int parksPage;
	private int landMarksPage;

	/**
	 * Guards the global-layout listener, which fires on every layout pass, so that only the first
	 * pass starts a refresh.
	 */
	int start = 0;

	/**
	 * Filters read from the intent in onCreate: distance defaults to 1000 and isFree to 3.
	 * landMarkChecked chooses the requests in loadData (0 both, 1 landmarks only, 2 parks only).
	 */
	private int distance;
	private int isFree;
	private int landMarkChecked;
	private String currentLandMarkType;

	private double latitude = 0;
	private double longitude = 0;

	/**
	 * Read from the shared AppContext object with an unchecked cast and passed to the adapter
	 * alongside every new list.
	 */
	private ArrayList<LandMarkType> landMarkTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_prak_list_layout);
		listAdapter = new ParkListAdapter(mContext);
		parkList = new ArrayList<Park>();
		landMarkList = new ArrayList<LandMark>();
		allList = new ArrayList<Object>();
		if(getIntent() == null){
			UIHelper.ToastMessage(mContext, "参数错误");
			finish();
		}
		// Each filter falls back to its default when the extra is absent; lat and lng default to
		// 0.
		distance = getIntent().getIntExtra(
				"distance", 1000);
		isFree = getIntent()
				.getIntExtra("isFree", 3);
		landMarkChecked = getIntent().getIntExtra(
				"landMarkChecked", 0);
		currentLandMarkType = String.valueOf(getIntent().getIntExtra(
				"currentLandMarkType", 0));
		landMarkTypes = (ArrayList<LandMarkType>) AppContext.instances().getObject();

		LogUtil.d("landMarkTypes","1111"+landMarkTypes);

		LogUtil.d("类型：","isFree:"+isFree+"---------landMarkChecked:"+landMarkChecked
				+"---------currentLandMarkType:"+currentLandMarkType);
		latitude = getIntent().getDoubleExtra(
				"lat", 0);
		longitude = getIntent().getDoubleExtra(
				"lng", 0);
		findViewById();
	}

	private void findViewById(){
		backImageView = (ImageView)findViewById(R.id.top_back);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new MyListener());
		listView = (PullableListView) findViewById(R.id.listview);
			listView.setAdapter(listAdapter);
			listView.setOnLoadListener(this);

		// Passing the activity as listener routes back-button taps to onClick below.
		backImageView.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter items are either Park or LandMark; anything that is not a Park is cast
				// to LandMark, so any other type would throw ClassCastException.
				Object o = listAdapter.getItem(position);
				if(o instanceof Park){
					Intent intent = new Intent(mContext,ParkDetailsActivity.class);
					intent.putExtra("park", (Park)o);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext,LandMarkDetailsActivity.class);
					intent.putExtra("currentLandMark", (LandMark)o);
					startActivity(intent);
				}
			}
		});

		// 加载数据
		ViewTreeObserver vto = pullToRefreshLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// start flips to 1 before startRefreshing, so later layout passes do nothing even
				// if the refresh fails.
				if (start == 0) {
					start = 1;
					pullToRefreshLayout.startRefreshing();
				}

			}
		});
	}

	@Override
	public void onNetChange() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.top_back:
				finish();
				break;
		}
	}

	/**
	 * Adds distance, is_free, page_no, a fixed type of 2 and the coordinates to the shared public
	 * parameters. The joined parameter string is RSA-encrypted and appended to the URL path. An
	 * HTTP 200 response goes to dealWithParks with the same request type; any other status, or an
	 * encryption exception, is reported and passed to changeState as a failure.
	 */
	protected void getParkingLotData(int pageIndex,int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(MapUtils.getPublicMap(mContext));
		map.put("distance", String.valueOf(distance));
		map.put("is_free", String.valueOf(isFree));
		map.put("page_no", String.valueOf(pageIndex));
		map.put("type", String.valueOf(2));	
		map.put("latitude", String.valueOf(latitude));
		map.put("longitude", String.valueOf(longitude));
		try {
			String paramStr = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
			LogUtil.d("停车场数据请求参数：", map.toString());
			String url = "http://api.parking.example:80/api/park/list/" + paramStr;
			LogUtil.d("停车场数据列表接口：", url);
			FastHttp.ajaxGet(url, new AjaxCallBack() {
				@Override
					public void callBack(ResponseEntity r) {
					if (loadingdialog.isShowing()) {
						loadingdialog.dismiss();
					}
					if (r.getStatus() == 200) {
						String returnStr = r.getContentAsString();
						LogUtil.d("停车场数据:", returnStr);
						dealWithParks(returnStr,type);
					} else {
						UIHelper.ToastMessage(mContext, "网络请求数据失败");
						changeState(type, 0);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "停车场请求数据加密失败");
			changeState(type, 0);
		}
	}
	
	/**
	 * Mirrors getParkingLotData for landmarks. type_id is 0 when both lists are shown
	 * (landMarkChecked 0); otherwise it is the category taken from the intent.
	 */
	protected void getLandMarkData(int pageIndex,int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(MapUtils.getPublicMap(mContext));
		map.put("distance", String.valueOf(distance));
		if(landMarkChecked == 0){
			map.put("type_id", String.valueOf(0));
		}else{
			map.put("type_id", currentLandMarkType);
		}
		map.put("page_no", String.valueOf(pageIndex));
		map.put("type", String.valueOf(2));
		map.put("latitude", String.valueOf(latitude));	
		map.put("longitude", String.valueOf(longitude));
		try {
			String paramStr = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
			LogUtil.d("地标数据请求参数：", map.toString());
			String url = "http://api.parking.example:80/api/landmark/list/" + paramStr;
			LogUtil.d("地标数据列表接口：", url);
			FastHttp.ajaxGet(url, new AjaxCallBack() {
				@Override
					public void callBack(ResponseEntity r) {
					if (loadingdialog.isShowing()) {
						loadingdialog.dismiss();
					}
					if (r.getStatus() == 200) {
						String returnStr = r.getContentAsString();
						LogUtil.d("地标数据:", returnStr);
						dealWithLandMarks(returnStr,type);
					} else {
						UIHelper.ToastMessage(mContext, "网络请求数据失败");
						changeState(type, 0);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "地标请求数据加密失败");
			changeState(type, 0);
		}
	}

	/**
	 * Without a network the request is failed at once, so the pull header or footer still
	 * finishes. A landMarkChecked value other than 0, 1 or 2 sends no request.
	 */
	private void loadData(int index,int type) {
		if (NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
			changeState(type, 0);
		} else {
			if(landMarkChecked == 0){
				getParkingLotData(index, type);
				getLandMarkData(index, type);
			}else if(landMarkChecked == 1){
				getLandMarkData(index, type);
			}else if(landMarkChecked == 2){
				getParkingLotData(index, type);
			}
		}
	}

	/**
	 * The gate needs both flags for mode 0 and the park flag for mode 2, and passes at once in
	 * mode 1. Example: parks reporting 3 pages and landmarks 2 give totalPage 5, so load-more
	 * keeps being offered until pageIndex reaches 5.
	 */
	public void sortAllList(){
		if ((parkIsOk&&landMarkIsOk)||(parkIsOk&&landMarkChecked==2)||(landMarkChecked==1)) {
			totalPage = parksPage + landMarksPage;
			if (pageIndex >= totalPage) {
				listView.setHasMoreData(false);
			} else {
				listView.setHasMoreData(true);
			}
			myTask = new MyTask();
			myTask.execute();
		}
	}

	/**
	 * Expects resultCode, info and pageNum keys; a missing key or bad JSON throws into the catch
	 * and counts as a failure. changeState runs before sortAllList updates totalPage, so a
	 * load-more footer decision uses the previous page total. A refresh clears old parks before
	 * the new page is added, while load-more appends.
	 */
	protected void dealWithParks(String returnStr, int type) {
		try {
			JSONObject object = new JSONObject(returnStr);
			String resultCode = object.getString("resultCode");
			if (ResultCode.SUCCESS.equals(resultCode)) {
				String jsonStr = object.getString("info");
				changeState(type, 1);
				parksPage = object.getInt("pageNum");
				if (parkList != null && type == REFRESH) {
					parkList.clear();
				}
				parkList.addAll(JsonHelper.getParksList(jsonStr));
				parkIsOk = true;
				sortAllList();
				LogUtil.i("ParkListActivity", "parkList.size()==" + parkList.size());
			} else {
				UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultCode));
				changeState(type, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			changeState(type, 0);
			UIHelper.ToastMessage(mContext, "获取停车场信息失败");
		}
	}

	/**
	 * Same flow as dealWithParks, but for landMarkList, landMarksPage and the landmark flag; its
	 * failure toast reuses the park message text.
	 */
	protected void dealWithLandMarks(String returnStr, int type) {
		try {
			JSONObject object = new JSONObject(returnStr);
			String resultCode = object.getString("resultCode");
			if (ResultCode.SUCCESS.equals(resultCode)) {
				String jsonStr = object.getString("info");
				changeState(type, 1);
				landMarksPage = object.getInt("pageNum");
				if (landMarkList != null && type == REFRESH) {
					landMarkList.clear();
				}
				landMarkList.addAll(JsonHelper.getLandMarkList(jsonStr));
				landMarkIsOk = true;
				sortAllList();
				LogUtil.i("ParkListActivity", "landMarkList.size()==" + landMarkList.size());
			} else {
				UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr(resultCode));
				changeState(type, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			changeState(type, 0);
			UIHelper.ToastMessage(mContext, "获取停车场信息失败");
		}
	}	


	/**
	 * pageIndex is raised before the request, and changeState lowers it again if that page fails,
	 * so a failed page is requested again on the next attempt.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		if (pageIndex < totalPage) {// 不能超过最大页数
			pageIndex++;
			loadData(pageIndex,LOADMORE);
		}
	}


	/**
	 * A refresh always restarts from page 1 and resets the footer through listView.init before
	 * reloading, so a footer that a failed load-more disabled works again.
	 */
	private class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(
				final PullToRefreshLayout pullToRefreshLayout) {
			pageIndex = 1;
			listView.init();// 初始化一下能够上拉的状态
			loadData(pageIndex,REFRESH);
		}

	}

	/**
	 * For a refresh, state 1 maps to refreshFinish(0) and anything else to refreshFinish(1). For
	 * load-more, a failed page is taken back and the footer stops loading more until the next
	 * refresh (at the bottom it would ask again at once); otherwise loading is re-enabled only while
	 * pages remain, so the last page leaves the footer finished.
	 */
	private void changeState(int type, int state) {
		if (type == REFRESH) {

			if (state == 1) {
				pullToRefreshLayout.refreshFinish(0);
			} else {
				pullToRefreshLayout.refreshFinish(1);
			}
		} else if (type == LOADMORE) {
			if (state == 0) {
				pageIndex--;
				listView.setHasMoreData(false);
			} else if (pageIndex < totalPage) {
				listView.finishLoading();// 好了获取更多可以再次工作了
			}
		}

	}

	/**
	 * Orders Park and LandMark items by their distance strings parsed as doubles, ascending; for
	 * example "120.5" sorts before "300". Any non-Park object is cast to LandMark, and a
	 * non-numeric distance throws NumberFormatException inside doInBackground.
	 */
	static class MapComparator implements  Comparator<Object>{  
		  
	    @Override  
	    public int compare(Object a, Object b) {  
	    	double one = 0;
			double two = 0;
			if(a instanceof Park){
				one = Double.parseDouble(((Park)a).getDistance());
			}else{
				one = Double.parseDouble(((LandMark)a).getDistance());
			}
			if(b instanceof Park){
				two = Double.parseDouble(((Park)b).getDistance());
			}else{
				two = Double.parseDouble(((LandMark)b).getDistance());
			}  
	        return one < two ? -1 : one > two ? 1 : 0;
	    }  
	    
	}  

	class MyTask extends AsyncTask<Void, Integer, ArrayList<Object>> {
		// Copies taken on the main thread when the task is made, since the result handlers clear and
		// refill the activity's lists while doInBackground runs.
		private final ArrayList<Park> parkList = new ArrayList<Park>(ParkListActivity.this.parkList);
		private final ArrayList<LandMark> landMarkList = new ArrayList<LandMark>(ParkListActivity.this.landMarkList);
		@SuppressWarnings("unchecked")
		@Override
		protected ArrayList<Object> doInBackground(Void... params) {
			// The list is built according to landMarkChecked. In mode 0, inserting parks at
			// landmarks.size() appends them after the landmarks. Collections.sort is stable, so a
			// landmark and a park at equal distance keep the landmark first.
			ArrayList<Object> newList = new ArrayList<Object>();
			if(landMarkChecked == 0){
				if(parkList!=null && landMarkList!=null){
					newList.addAll(landMarkList);
					newList.addAll(landMarkList.size(), parkList);
				}
			}else if(landMarkChecked == 1){
				if(landMarkList!=null){
					newList.addAll(landMarkList);
				}
			}else{
				if(parkList!=null){
					newList.addAll(parkList);
				}
			}
			Collections.sort(newList, new MapComparator());
			return newList;  
		}
		/**
		 * Runs on the main thread, so allList is replaced in place and the adapter is notified
		 * there, never from the background sort.
		 */
		@Override
		protected void onPostExecute(ArrayList<Object> result) {  
			allList.clear();
			allList.addAll(result);
			listAdapter.setArrayList(allList, landMarkTypes);
			listAdapter.notifyDataSetChanged();
		}  
	}  
}
