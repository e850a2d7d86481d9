/*
 * Lists the parking cards registered to the logged-in phone number and opens MyCardActivity for
 * the tapped card. getData reads the stored phone and issues an HTTP GET for that number's cards.
 * On status 200 it hands the body to dataChange, which parses the list into Card objects for the
 * adapter. A missing phone closes the screen with a login prompt, and the no-network image repeats
 * the request.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.CardListAdapter;
import com.synetec.hfcb.beans.Card;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;
import com.synetec.hfcb.widget.CornerListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCardListActivity extends BaseActivity {

	private ImageView topBack;// 返回
	private TextView tv_nocard;
	private CornerListView listView;
	private CardListAdapter cardListAdapter;
	private ImageView iv_no_net;
	private ArrayList<Card> cardList;
	private String phoneStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_list);
		// The adapter is created empty and attached in findViewById, so later results only need
		// setArrayList on this same instance.
		cardListAdapter = new CardListAdapter(mContext);
		cardList = new ArrayList<Card>();
		findViewById();
		getData();
	}

	private void findViewById() {
		tv_nocard = (TextView) findViewById(R.id.tv_nocard);
		iv_no_net = (ImageView) findViewById(R.id.iv_no_net);
		iv_no_net.setOnClickListener(this);
		topBack = (ImageView) findViewById(R.id.top_back);
		topBack.setOnClickListener(this);
		listView = (CornerListView) findViewById(R.id.my_card_list);
		listView.setAdapter(cardListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position; it fetches the matching Card from the adapter,
				// which is then sent as the "card" extra.
				Card card = (Card) cardListAdapter.getItem(arg2);
				LogUtil.e("测试", "进入停车卡详情页");
				Intent intent = new Intent(mContext,MyCardActivity.class);
				intent.putExtra("card", card);
				startActivity(intent);
			}
		});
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
		case R.id.iv_no_net:
			getData();
			break;
		default:
			break;
		}
	}

	private void getData() {
		phoneStr = appContext.getProperty("phone");
		// When no phone is stored, the screen closes instead of sending a request.
		if (StringUtils.isEmpty(phoneStr)) {
			finish();
			UIHelper.ToastMessage(mContext, "请先登录再操作");
		} else {
			String url = "http://api.parking-service.example:80/api/prepaycard/list/"+ phoneStr;
			FastHttp.ajaxGet(url,new AjaxCallBack() {
				@Override
				public void callBack(ResponseEntity response) {
					// 获取服务器返回码
					if (response.getStatus() == 200) {
						String returnStr = response.getContentAsString();
						LogUtil.d("returnStr", returnStr);
						dataChange(returnStr);
					} else {
						UIHelper.ToastMessage(mContext, "网络请求数据失败");
					}
				}
			});

		}

	}
	private void dataChange(String returnStr){

		try {
			JSONObject jsonObject = new JSONObject(returnStr);
			// Only a resultCode equal to ResultCode.SUCCESS is read as data; any other code is
			// turned into a message by ResultCode.getResultCodeStr and shown as a toast.
			if(ResultCode.SUCCESS.equals(jsonObject.get("resultCode"))){
				JSONArray array = (JSONArray)jsonObject.get("list");
				String jsonStr = array.toString();
				// The org.json array is turned back into text so the fastjson parser can map each
				// element onto a Card.
				cardList = (ArrayList<Card>) com.alibaba.fastjson.JSONArray.parseArray(jsonStr,Card.class);
				if (cardList.size() == 0) {
					tv_nocard.setVisibility(View.VISIBLE);
					cardListAdapter.setArrayList(cardList);
				} else {
					tv_nocard.setVisibility(View.GONE);
					cardListAdapter.setArrayList(cardList);
					cardListAdapter.notifyDataSetChanged();
				}
			}else{
				UIHelper.ToastMessage(mContext, ResultCode.getResultCodeStr((String) jsonObject.get("resultCode")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "停车卡列表数据解析错误");
		}
		
	}
	
}
