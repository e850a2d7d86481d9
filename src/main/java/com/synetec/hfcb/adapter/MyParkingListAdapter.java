/*
 * Lists the user's current parkings. Each row shows a place name, the car number, and the entry
 * time followed by the drive-in label. setArrayList replaces the data and redraws. getView reuses
 * a recycled row's HolderView from its tag, or inflates and caches a new one.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.MyParking;

import java.util.ArrayList;

public class MyParkingListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyParking> arrayList = null;

	public MyParkingListAdapter(Context context) {
		mContext = context;
	}

	public void setArrayList(ArrayList<MyParking> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList == null ? null : arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyParking myParking = arrayList.get(position);
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.item_myparking_list, null);
			holderView.roadName = (TextView) convertView.findViewById(R.id.roadName);
			holderView.carNo = (TextView) convertView.findViewById(R.id.carNo);
			holderView.inTime = (TextView) convertView.findViewById(R.id.drivein_time);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Park type "0" shows the road name and any other type shows the park name. Calling equals
		// on the literal keeps a null park type from throwing and sends it to the park-name
		// branch.
		if ("0".equals(myParking.getParkType())) {
			holderView.roadName.setText(myParking.getRoadName());
		} else {
			holderView.roadName.setText(myParking.getParkName());
		}
		holderView.carNo.setText(myParking.getCarNo());
		// For example, an in time of "08:30" is shown as "08:30 驶入".
		holderView.inTime.setText(myParking.getInTime() + " 驶入");
		return convertView;
	}

	class HolderView {
		TextView roadName;
		TextView carNo;
		TextView inTime;
	}
}
