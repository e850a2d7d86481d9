/*
 * Shows a list of route strings passed in by the launching screen under the "route" extra, and
 * closes when the back image is tapped. onCreate builds the adapter from that list before
 * findViewById attaches it to the ListView, so the adapter must exist first.
 */
package com.synetec.hfcb.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.adapter.NavigationListBaseAdapter;
import com.synetec.hfcb.util.NetUtil;

import java.util.ArrayList;

public class NavigationListInfoActivity extends BaseActivity {
	
	private ImageView backImageView;
	
	//路线数据
	private ArrayList<String> routeArrayList = null;
	private ListView listView;
	private NavigationListBaseAdapter navigationListBaseAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_navigation_listinfo_layout);
		// If the intent carries no "route" extra this is null, and that null is handed straight to
		// the adapter.
		routeArrayList = getIntent().getStringArrayListExtra("route");
		navigationListBaseAdapter = new NavigationListBaseAdapter(mContext, routeArrayList);
		findViewById();
	}
	
	/**
	 * Takes no arguments, so the calls inside resolve to the Activity's findViewById(int) rather
	 * than recursing.
	 */
	private void findViewById() {
		backImageView = (ImageView) findViewById(R.id.top_back);
		listView = (ListView) findViewById(R.id.listview);
		
		listView.setAdapter(navigationListBaseAdapter);
		
		backImageView.setOnClickListener(this);
	}

	@Override
	public void onNetChange() {
		NetUtil.getNetworkState(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

}
