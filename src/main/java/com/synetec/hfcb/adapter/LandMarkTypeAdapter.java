/*
 * Shows landmark type names in a list and marks one chosen entry by changing its text colour and
 * showing its icon. selectedPosition stores the choice and redraws. getView builds every row fresh
 * from the layout, so only the chosen row differs from the layout's defaults.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.LandMarkType;

import java.util.ArrayList;

public class LandMarkTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<LandMarkType> typelist;
	/**
	 * -1 means no entry is selected, since no row position equals it.
	 */
	private int selectedPosition = -1;

	public LandMarkTypeAdapter(Context context, ArrayList<LandMarkType> list) {
		this.context = context;
		this.typelist = list;

	}

	@Override
	public int getCount() {
		return typelist == null ? 0 : typelist.size();
	}

	@Override
	public Object getItem(int position) {
		return typelist == null ? null : typelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void selectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so unselected rows
		// need no reset of colour or icon.
		ViewHolder holder = new ViewHolder();
		View view = View.inflate(context, R.layout.landmark_type_item, null);
		holder.tv_landmarkType = (TextView) view
				.findViewById(R.id.tv_landmarkType);
		holder.iv_landmarkType = (ImageView) view
				.findViewById(R.id.iv_landmarkType);
		holder.tv_landmarkType.setText(typelist.get(position).getName());
		if(position == selectedPosition)
		{
			holder.tv_landmarkType.setTextColor(context.getResources().getColor(R.color.bottom_menu_textcolor));
			holder.iv_landmarkType.setVisibility(View.VISIBLE);
		}
		return view;
	}
/**
 *@Description:定义控件的类
 */
	public class ViewHolder {
		TextView tv_landmarkType;
		ImageView iv_landmarkType;
	}
}
