/*
 * Adapter that shows route step texts as a numbered list; each row's text is rebuilt on every
 * bind.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.hfcb.R;

import java.util.ArrayList;

/**
 * 导航路线步骤列表，每行一条说明
 */
public class NavigationListBaseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> routeList;

	public NavigationListBaseAdapter(Context context, ArrayList<String> routeList) {
		mContext = context;
		this.routeList = routeList;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return routeList == null ? 0 : routeList.size();
	}

	@Override
	public Object getItem(int position) {
		return routeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_navigation_info_list_layout, null);
		}
		// Looked up on every bind, since no holder is kept.
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		// Numbering starts at 1, so position 0 with "Turn left" shows "1. Turn left".
		textView.setText((position + 1) + ". " + routeList.get(position));
		return convertView;
	}
}
