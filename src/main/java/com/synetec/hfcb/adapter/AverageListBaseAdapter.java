/*
 * List adapter for arrearage records, where tapping a row flips that record's check flag. The
 * selection lives in each AverageBean rather than in the views, so recycled rows always show the
 * right state, and the selected records can be read from the list itself.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.AverageBean;

import java.util.ArrayList;

/**
 * 欠费记录列表，点击一行切换该条的选中状态
 */
public class AverageListBaseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<AverageBean> arrayList;

	public AverageListBaseAdapter(Context context, ArrayList<AverageBean> arrayList) {
		mContext = context;
		this.arrayList = arrayList;
	}

	/**
	 * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
	 */
	public void setArrayList(ArrayList<AverageBean> arrayList) {
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		// Inflates the row and caches its child views in a holder only for new rows; recycled rows
		// reuse the holder stored in the tag.
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.averagelist_item_layout, null);
			holderView.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holderView.sectionName = (TextView) convertView.findViewById(R.id.sectionNameTextView);
			holderView.inTime = (TextView) convertView.findViewById(R.id.inTimeTextView);
			holderView.outTime = (TextView) convertView.findViewById(R.id.outTimeTextView);
			holderView.money = (TextView) convertView.findViewById(R.id.moneyTextView);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		final AverageBean bean = arrayList.get(position);
		final CheckBox checkBox = holderView.checkBox;
		checkBox.setChecked(bean.isCheck());
		holderView.sectionName.setText(bean.getSectionName());
		holderView.inTime.setText(bean.getInTime());
		holderView.outTime.setText(bean.getOutTime());
		holderView.money.setText(bean.getArrearage());
		// Reattached on every bind because a recycled row may now show a different record; the
		// listener captures this bean and checkbox, so a tap on row 3 updates record 3 even if its
		// view was used for row 0 before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean is flipped first and the checkbox mirrors it, which keeps the data as
				// the source of truth.
				bean.setCheck(!bean.isCheck());
				checkBox.setChecked(bean.isCheck());
			}
		});
		return convertView;
	}

	class HolderView {
		CheckBox checkBox;
		TextView sectionName;
		TextView inTime;
		TextView outTime;
		TextView money;
	}
}
