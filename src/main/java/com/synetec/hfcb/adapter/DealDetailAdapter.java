/*
 * Lists deal records in a ListView, one row per record with its title, amount text and date.
 * setArrayList replaces the data and redraws. getView reuses a recycled row's HolderView, or
 * inflates and caches one before filling it.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.DealDetail;

import java.util.ArrayList;

public class DealDetailAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DealDetail> list = null;

	public DealDetailAdapter(Context context) {
		mContext = context;

	}

	public void setArrayList(ArrayList<DealDetail> arrayList) {
		this.list = arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DealDetail dd = list.get(position);
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.deal_detail_item, null);
			holderView.dealType = (TextView) convertView.findViewById(R.id.deal_type);
			holderView.dealAmount = (TextView) convertView.findViewById(R.id.deal_amount);
			holderView.dealTime = (TextView) convertView.findViewById(R.id.deal_time);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		holderView.dealType.setText(dd.getTitle());
		// The amount is already a string and is shown as is; its sign decides the colour below.
		holderView.dealAmount.setText(dd.getAmount());
		// Any amount containing "+", such as "+10.00", is green, and all others, such as "-3.50",
		// are black. Setting the colour on both paths clears the colour a recycled row carried.
		// getAmount must not return null here.
		if (dd.getAmount().contains("+"))
		{
			holderView.dealAmount.setTextColor(mContext.getResources().getColor(R.color.green));
		}else
		{
			holderView.dealAmount.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		holderView.dealTime.setText(dd.getDate());

		return convertView;
	}

	class HolderView {
		TextView dealType;
		TextView dealAmount;
		TextView dealTime;
	}
}
