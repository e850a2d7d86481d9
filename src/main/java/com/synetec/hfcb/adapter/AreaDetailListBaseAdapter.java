/*
 * Binds a list of Park records to ListView rows, one row per park, with the list given at
 * construction or through setAreasList. getView takes the HolderView from a recycled row's tag, or
 * inflates the row layout and caches its child views. It then fills in the name and total, and
 * uses getIsFree to switch between the two park kinds.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.Park;

import java.util.ArrayList;

public class AreaDetailListBaseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Park> areasList;

	public AreaDetailListBaseAdapter(Context context, ArrayList<Park> areasList) {
		mContext = context;
		this.areasList = areasList;
	}

	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw with the new data.
	 */
	public void setAreasList(ArrayList<Park> areasList) {
		this.areasList = areasList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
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
			convertView = View.inflate(mContext, R.layout.item_area_detail_list_layout, null);
			holderView.parkNameText = (TextView) convertView.findViewById(R.id.parkName);
			holderView.parkTotalText = (TextView) convertView.findViewById(R.id.totalTxt);
			holderView.parkNowText = (TextView) convertView.findViewById(R.id.parkNowTxt);
			holderView.imageType = (ImageView) convertView.findViewById(R.id.imageType);
			holderView.parkNowLayout = (LinearLayout) convertView.findViewById(R.id.nowLayout);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		Park park = areasList.get(position);
		holderView.parkNameText.setText(park.getParkName());
		holderView.parkTotalText.setText(String.valueOf(park.getParkTotal()));
		// An isFree of 1 gets the first icon and hides the current-count block. Any other value
		// gets the second icon and shows the current count. Both branches set visibility, so a
		// recycled row does not keep the previous park's state.
		if (park.getIsFree() == 1) {
			holderView.imageType.setImageResource(R.drawable.list_1);
			holderView.parkNowLayout.setVisibility(View.GONE);
		} else {
			holderView.imageType.setImageResource(R.drawable.list_2);
			holderView.parkNowText.setText(String.valueOf(park.getParkNow()));
			holderView.parkNowLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class HolderView {
		TextView parkNameText;

		ImageView imageType;
		TextView parkTotalText;
		TextView parkNowText;
		LinearLayout parkNowLayout;
	}
}
