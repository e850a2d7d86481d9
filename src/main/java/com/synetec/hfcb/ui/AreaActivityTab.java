/*
 * Tab screen listing parking areas in a pull-to-refresh list. The list is loaded from the server
 * once when the layout is first complete, and again on every pull. loadData encrypts the common
 * request parameters into the request path. Its callback hands the JSON "info" field to
 * dataChange, which replaces the list contents and refreshes the adapter. Tapping a row opens
 * AreaDetailsActivity for that area, and two back presses within 2 s exit the app.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.AppManager;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.AreaListBaseAdapter;
import com.synetec.hfcb.beans.Area;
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaActivityTab extends BaseActivity implements PullableListView.OnLoadListener{

	private PullableListView mListView;

	/**
	 * Backing list shared by reference with the adapter; dataChange changes it in place so the
	 * adapter always shows its contents.
	 */
	private ArrayList<Area> areasList = new ArrayList<Area>();

	private AreaListBaseAdapter listBaseAdapter;

	private PullToRefreshLayout pullToRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_area_layout);

		// Built before findViewById, because that method attaches this adapter to the list view.
		listBaseAdapter = new AreaListBaseAdapter(mContext, areasList);

		findViewById();
	}


	private void findViewById() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				loadData();
			}
		});

		mListView = (PullableListView) findViewById(R.id.listview);
		mListView.setAdapter(listBaseAdapter);
		mListView.setOnLoadListener(this);
		// Paging is off: more data is never offered and onLoad does nothing.
		mListView.setHasMoreData(false);
		mListView.init();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext, AreaDetailsActivity.class);
				// position indexes straight into areasList, the same list and order the adapter
				// displays.
				intent.putExtra("areaId", areasList.get(position).getAreaId());
				intent.putExtra("areaName", areasList.get(position).getAreaName());
				startActivity(intent);
			}
		});


		/**
		 * 布局完成后首次自动触发刷新
		 */
		ViewTreeObserver vto2 = pullToRefreshLayout.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A global-layout listener fires on every layout pass; the start guard lets only
				// the first pass trigger the automatic refresh.
				if (start == 0) {
					start = 1;
					pullToRefreshLayout.startRefreshing();
				}
			}
		});
	}

	/**
	 * 0 until the first layout pass has started a refresh, then 1 for the life of the activity.
	 */
	int start = 0;

	@Override
	public void onNetChange() {
		NetUtil.getNetworkState(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}


	/**
	 * 加载区域列表数据
	 */
	private void loadData() {
		// 0：无网络
		if(NetUtil.getNetworkState(this) == NetUtil.NETWORK_NONE){
			UIHelper.ToastMessage(mContext, "网络不可用");
			// Status 1 reports a failed refresh so the pull header closes.
			pullToRefreshLayout.refreshFinish(1);
			return;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(MapUtils.getPublicMap(mContext));

		LogUtil.d("参数", map.toString());
		try {
			// Only the shared public parameters are sent: they are joined into one string,
			// RSA-encrypted, and appended to the list path.
			String end_data = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
			LogUtil.d("URL地址", "http://api.parking-service.example:80/api/area/list/" + end_data);
			FastHttp.ajaxGet("http://api.parking-service.example:80/api/area/list/" + end_data, new AjaxCallBack() {

				@Override
				public void callBack(ResponseEntity entity) {
					// Only HTTP 200 is parsed, and the list changes only when resultCode equals
					// ResultCode.SUCCESS. A bad status, another result code or malformed JSON all
					// finish with status 1 and leave the list as it was.
					if(entity.getStatus() == 200){
						String resultString = entity.getContentAsString();
						LogUtil.d("resultString", resultString);
						try {
							JSONObject object = new JSONObject(resultString);
							String resultCode = object.getString("resultCode");
							if(ResultCode.SUCCESS.equals(resultCode)){
								dataChange(object.get("info").toString());
								// 0：刷新成功，1：刷新失败
								pullToRefreshLayout.refreshFinish(0);
							}else{
								pullToRefreshLayout.refreshFinish(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							pullToRefreshLayout.refreshFinish(1);
						}
					}else{
						UIHelper.ToastMessage(mContext, "网络请求数据失败");
						pullToRefreshLayout.refreshFinish(1);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "获取区域列表接口数据加密失败");
		}
	}

	/**
	 * Clears and refills instead of appending, so after each successful refresh the list matches
	 * the server's latest answer exactly.
	 */
	private void dataChange(String array) {
		// 首先清空缓冲区---重新加载数据
		if (null != areasList)
			areasList.clear();
		areasList.addAll(JsonHelper.getAreasList(array));
		listBaseAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first back press, or one more than 2000 ms after the last hint, only shows a hint
		// and records the time. A press within 2000 ms exits the whole app through AppManager. For
		// example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the
		// hint twice. The back key is consumed either way; other keys get default handling.
		boolean isExit = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - exitTime) > 2000){
				UIHelper.ToastMessage(mContext,"再按一次退出");
				exitTime = System.currentTimeMillis();
			}else{
				AppManager.getAppManager().AppExit(mContext);
			}
			return true;
		}else{
			isExit = super.dispatchKeyEvent(event);
		}
		return isExit;
	}

	/**
	 * Never does anything, since the list reports no more data to load.
	 */
	@Override
	public void onLoad(PullableListView pullableListView) {
		
	}

}
