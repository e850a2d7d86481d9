/*
 * Lists a car's parking records in two tabs, current and historic. Each tab has its own
 * pull-to-refresh XListView, adapter and ArrayList. The plate in carNo starts as the stored
 * "car_no" property and follows the search field while the user types; when the search button's
 * checks pass, the validated upper-case plate replaces it. Every load goes through getData, which
 * posts carNo, the tab's dataStatus and pageNo to the cost-list endpoint. dealWithMethod then
 * appends the parsed page to the matching tab's list and keeps load-more enabled while pages
 * remain. onCreate must run findViewById before the first getData, because getData uses the lists
 * and adapters created there.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.MyParkingListAdapter;
import com.synetec.hfcb.beans.MyParking;
import com.synetec.hfcb.util.JsonHelper;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyParkingCarInfoActivity extends BaseActivity {
    
    @ViewInject(R.id.et_car_no)
	EditText et_carNo;
	
	@ViewInject(R.id.rb_1)
    RadioButton rb_1;
	@ViewInject(R.id.rb_2)
    RadioButton rb_2;
	@ViewInject(R.id.rg)
    RadioGroup rg;
	@ViewInject(R.id.lay_1)
    LinearLayout lay_1;
	@ViewInject(R.id.lay_2)
    LinearLayout lay_2;
	
	@ViewInject(R.id.my_parking_list1)
	XListView myPrkinglistView1;
	@ViewInject(R.id.my_parking_list2)
	XListView myPrkinglistView2;
	
	/**
	 * List 1 and adapter 1 belong to the current tab (dataStatus 0), list 2 and adapter 2 to the
	 * historic tab (dataStatus 1); all four are created in findViewById.
	 */
	private ArrayList<MyParking> myParkingList1;
	private ArrayList<MyParking> myParkingList2;
	private MyParkingListAdapter myParkingListAdapter1;
	private MyParkingListAdapter myParkingListAdapter2;
    
    /**
     * pageNo is the page last requested: REFRESH resets it to 1, LOADMORE raises it before the
     * request, and every failure path lowers it again, so a failed load-more asks for the same
     * page next time.
     */
    private int pageNo = 1;
    @SuppressWarnings("unused")
	private int totalSize;
	/**
	 * Set from the response's page.totalPages and compared with pageNo to decide whether load-more
	 * stays enabled.
	 */
	private int totalPage = 1;
	/**
	 * REFRESH and LOADMORE only steer local paging; HISTORIC and CURRENT are the values sent as
	 * the dataStatus parameter.
	 */
	private static final int REFRESH = 1001;
	private static final int LOADMORE = 1002;
	private static final int HISTORIC = 1;
	private static final int CURRENT = 0;

    private ImageView topBack;
    private String carNo;
    
    @OnClick(R.id.bt_search)
	public void searchByCarNo(View view){
		String input = et_carNo.getText().toString().trim();
		// Length is checked first, so substring(length - 6) always takes exactly the last six
		// characters; empty input also fails here and gets the "enter a plate" toast rather than
		// the format one.
		if ((input.length()!=7)||input.contains("#")||!StringUtils.isCarNo(input.substring(input.length()-6, input.length()))) {
			if (StringUtils.isEmpty(input)) {
			    UIHelper.ToastMessage(mContext, "请输入车牌号");
			}else {
				UIHelper.ToastMessage(mContext, "车牌号格式不正确");
			}
		}else {
			//判断输入的车牌号的格式；
    	    String carNmuTxt = et_carNo.getText().toString().trim().toUpperCase();
    		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{4}[A-Z_0-9_学_警]{1}$");
    		Matcher matcher = pattern.matcher(carNmuTxt);     
    		boolean matches = matcher.matches();
    		//如果车牌号格式正确，才去获取数据；
    		if(!matches){
    			UIHelper.ToastMessage(mContext, "车牌号格式不正确");
    		}else {
				carNo = carNmuTxt;
				LogUtil.e("车牌号", carNo);
				// Reloads whichever tab is selected, from page 1, with the new plate.
				getData(rb_2.isChecked() ? HISTORIC : CURRENT, REFRESH);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_parkingcarinfo_layout);
		ViewUtils.inject(this);
		//如果没有登录，就直接跳转到登录界面，进行登录
		if (!AppContext.instances().getIsLogin()) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			startActivity(intent);
			// finish() ends the screen before findViewById runs, so on this path the lists stay
			// null and getData is never called.
			finish();
		} else {
			findViewById();
			// Opens on the current tab; if no plate is stored, the request is skipped and a toast
			// asks for one.
			getData(CURRENT,REFRESH);
		}
	}
    
	private void getData(final int dataType, final int loadType) {
		// The dialog is shown before the carNo check, so every branch below has to dismiss it.
		loadingdialog.show();
		if (loadType == LOADMORE) {
			pageNo++;
		} else {
			// A refresh empties both tabs, not only the requested one, so a tab switch always
			// leaves the other tab's list empty.
			myParkingList1.clear();
			myParkingList2.clear();
			myParkingListAdapter1.notifyDataSetChanged();
			myParkingListAdapter2.notifyDataSetChanged();
			pageNo = 1;
		}
		// carNo is empty when there is neither a stored "car_no" nor typed text; both refresh
		// headers are stopped so neither list stays in its loading state.
		if (StringUtils.isEmpty(carNo)) {
			loadingdialog.dismiss();
			UIHelper.ToastMessage(mContext, "请先绑定车牌号或输入车牌查询");
			myPrkinglistView1.stopRefresh();
			myPrkinglistView2.stopRefresh();
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			// The common parameters go in first, so the request-specific keys put afterwards
			// overwrite any with the same name.
			map.putAll(MapUtils.getPublicMap(mContext));
			map.put("carNo", carNo);
			map.put("dataStatus", String.valueOf(dataType));
			map.put("pageNo", String.valueOf(pageNo));
			String url = "http://api.parking-app.example:80/data_interface/datainterface/park/findCostList";
			LogUtil.e("我的停车列表接口：", url + " " + map.toString());
			FastHttp.ajaxPost(url, null, map, new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity responseEntity) {
					loadingdialog.dismiss();
					if (responseEntity.getStatus() == 200) {
						String retrunStr = responseEntity.getContentAsString();
						LogUtil.d("我的停车列表数据:", retrunStr);
						dealWithMethod(retrunStr, dataType, loadType);
					} else {
						// Takes back the page increment of a failed load-more so the retry
						// requests the same page.
						if (loadType == LOADMORE) pageNo--;
						myPrkinglistView1.stopRefresh();
						myPrkinglistView2.stopRefresh();
						UIHelper.ToastMessage(mContext, "网络请求数据失败");
					}
				}
			});
		}
	}

	/**
	 * Expects {success, data, page:{totalPages}}. On success it appends the page to the tab chosen
	 * by dataType. When success is false it shows data as the message, and on any parse error it
	 * rolls back pageNo.
	 */
	private void dealWithMethod(String retrunStr, int dataType, int loadType) {
		try {
			JSONObject object = new JSONObject(retrunStr);
			boolean success = object.getBoolean("success");
			if (success) {
				String list = object.getString("data");
				String page = object.getString("page");
				JSONObject pageObject = new JSONObject(page);
				totalPage = pageObject.getInt("totalPages");
				if (dataType == CURRENT) {
					// addAll appends, so a refresh depends on getData having cleared the list
					// beforehand.
					myParkingList1.addAll(JsonHelper.getMyParkingList(list));
					myParkingListAdapter1.setArrayList(myParkingList1);
					myParkingListAdapter1.notifyDataSetChanged();
					myPrkinglistView1.stopRefresh();
					// With totalPages 3, pages 1 and 2 leave load-more on; once page 3 has loaded,
					// pageNo < totalPage fails and it is turned off.
					if (pageNo < totalPage)
						myPrkinglistView1.setPullLoadEnable(true);
					else {
						myPrkinglistView1.setPullLoadEnable(false);
					}
				} else {
					myParkingList2.addAll(JsonHelper.getMyParkingList(list));
					myParkingListAdapter2.setArrayList(myParkingList2);
					myParkingListAdapter2.notifyDataSetChanged();
					myPrkinglistView2.stopRefresh();
					if (pageNo < totalPage)
						myPrkinglistView2.setPullLoadEnable(true);
					else {
						myPrkinglistView2.setPullLoadEnable(false);
					}
				}
			} else {
				if (loadType == LOADMORE) pageNo--;
				myPrkinglistView1.stopRefresh();
				myPrkinglistView2.stopRefresh();
				// When success is false, data carries the text shown to the user.
				UIHelper.ToastMessage(mContext, object.getString("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (loadType == LOADMORE) pageNo--;
			UIHelper.ToastMessage(mContext, "数据解析错误");
			myPrkinglistView1.stopRefresh();
			myPrkinglistView2.stopRefresh();
		}
	}

    private void findViewById() {
    	findViewById(R.id.top_back).setOnClickListener(this);
    	// The stored plate is read before the text watcher is attached; the watcher falls back to
    	// this same property when the field is emptied.
    	this.carNo = appContext.getProperty("car_no");
    	topBack = (ImageView) this.findViewById(R.id.top_back);
		  topBack.setOnClickListener(this);
	    et_carNo.addTextChangedListener(textWatcher);
		//设置RadioGroup的宽度占满屏幕；
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// Each tab button gets half the screen width minus one pixel, e.g. a 1080 px wide display
		// gives 539 px per button.
		int width = mDisplay.getWidth()/2 -1;
		rb_1.setVisibility(View.VISIBLE);
		rb_1.setWidth(width);
		rb_1.setText("当前停车");
		rb_2.setVisibility(View.VISIBLE);
		rb_2.setWidth(width);
		rb_2.setText("历史停车");
		// Switching tabs shows that tab's layout and reloads it from page 1, which also clears the
		// other tab's list.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_1) {
					lay_1.setVisibility(View.VISIBLE);
					lay_2.setVisibility(View.GONE);
					getData(CURRENT,REFRESH);
				} else {
					lay_1.setVisibility(View.GONE);
					lay_2.setVisibility(View.VISIBLE);
					getData(HISTORIC,REFRESH);
				}
			}
		});

		/********当前停车列表********/
		// 绑定监听器
		myParkingList1 = new ArrayList<MyParking>();
		myParkingListAdapter1 = new MyParkingListAdapter(mContext);
		myPrkinglistView1.setAdapter(myParkingListAdapter1);// 为MyParkinglistView1组件绑定适配器
		myPrkinglistView1.setPullRefreshEnable(true);
		// 为List中的子项目绑定监听器
		myPrkinglistView1
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,
								MyParkingDetailActivity.class);
						MyParking myParking = (MyParking) parent
								.getItemAtPosition(position);
						// The whole MyParking is passed under the key the detail screen reads,
						// "myParking"; the current tab sends no isHistoric extra.
						intent.putExtra("myParking", myParking);
						startActivity(intent);
					}
				});
		myPrkinglistView1.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getData(CURRENT, REFRESH);
			}

			@Override
			public void onLoadMore() {
				getData(CURRENT,LOADMORE);
			}
		});

		/********历史停车列表*********/
		// 绑定监听器
		myParkingList2 = new ArrayList<MyParking>();
		myParkingListAdapter2 = new MyParkingListAdapter(mContext);
		myPrkinglistView2.setAdapter(myParkingListAdapter2);// 为MyParkinglistView2组件绑定适配器
		myPrkinglistView2.setPullRefreshEnable(true);
		// 为List中的子项目绑定监听器
		myPrkinglistView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(mContext,
								MyParkingDetailActivity.class);
						MyParking myParking = (MyParking) parent
								.getItemAtPosition(position);
						intent.putExtra("myParking", myParking);
						intent.putExtra("isHistoric", true); // 如果是true，则是查看历史停车详情；
						startActivity(intent);
					}
				});
		myPrkinglistView2.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getData(HISTORIC, REFRESH);
			}

			@Override
			public void onLoadMore() {
				getData(HISTORIC,LOADMORE);
			}
		});

    }

    @Override
    public void onNetChange()
    {}

    /**
     * Handles the back arrow registered in findViewById.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_back: // 返回上级页面 
            finish();
            break;
        }
    }
    
	/**
	 * Keeps carNo in step with the search field on every edit, trimmed but neither upper-cased nor
	 * validated. Clearing the field brings back the stored "car_no" plate, which a pull-to-refresh
	 * then uses.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			LogUtil.e("onTextChanged", et_carNo.getText().toString().trim());
		    System.err.println(s.length());
		    if (s.length() == 0)
		    {
		    	carNo = appContext.getProperty("car_no");
		    }else {
		    	carNo = et_carNo.getText().toString().trim();
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			LogUtil.e("beforeTextChanged", et_carNo.getText().toString().trim());
		}
		@Override
		public void afterTextChanged(Editable s) {
			LogUtil.e("afterTextChanged", et_carNo.getText().toString().trim());
		}
	};
}
