/*
 * Adapts a list of Area records for a ListView, showing each area's name with its total, charge
 * and free space counts. The list is fixed at construction. getView reuses the HolderView stored
 * in a recycled row's tag, or inflates and caches a new one. It then writes all four fields, so no
 * stale text survives reuse.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.Area;
import com.synetec.hfcb.util.LogUtil;

import java.util.ArrayList;

public class AreaListBaseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Area> areasList;

	public AreaListBaseAdapter(Context context, ArrayList<Area> areasList) {
		mContext = context;
		this.areasList = areasList;
	}

	@Override
	public int getCount() {
		return areasList == null ? 0 : areasList.size();
	}

	@Override
	public Object getItem(int position) {
		return areasList == null ? null : areasList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.item_area_list_layout, null);
			holderView.areaNameText = (TextView) convertView.findViewById(R.id.areaName);
			holderView.areaTotalText = (TextView) convertView.findViewById(R.id.totalTxt);
			holderView.areaChargeText = (TextView) convertView.findViewById(R.id.parkNowTxt);
			holderView.areaFreeText = (TextView) convertView.findViewById(R.id.freeTxt);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		Area area = areasList.get(position);
		// Logs the position and list size on every bind, which happens each time a row scrolls
		// into view.
		LogUtil.d("position", position + "||" + areasList.size());
		holderView.areaNameText.setText(area.getAreaName());
		// String.valueOf turns each count into text, because TextView.setText with an int argument
		// looks up a string resource instead of printing the number.
		holderView.areaTotalText.setText(String.valueOf(area.getTotalSpace()));
		holderView.areaChargeText.setText(String.valueOf(area.getChargeSpace()));
		holderView.areaFreeText.setText(String.valueOf(area.getFreeSpace()));
		return convertView;
	}

	class HolderView {
		TextView areaNameText;
		TextView areaTotalText;
		TextView areaChargeText;
		TextView areaFreeText;
	}
}
