/*
 * Lists payment records in a ListView, each row showing the pay time, a type label and the amount
 * actually paid. The caller supplies the data through setArrayList, which also redraws. getView
 * reuses a recycled row's HolderView from its tag, or inflates the row layout and caches its
 * views.
 */
package com.synetec.hfcb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.PayRecord;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PayRecord> arrayList = null;

	public PayRecordAdapter(Context context) {
		mContext = context;
	}

	public void setArrayList(ArrayList<PayRecord> arrayList) {
		this.arrayList = arrayList;
		// Redraws immediately; a null list is allowed and shows no rows.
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
		// The record is read before the row is prepared, so the position must be below getCount.
		PayRecord payRecord = arrayList.get(position);
		HolderView holderView = null;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = View.inflate(mContext, R.layout.item_pay_detail, null);
			holderView.payTime = (TextView) convertView.findViewById(R.id.record_payTime);
			holderView.payType = (TextView) convertView.findViewById(R.id.record_payType);
			holderView.payAmount = (TextView) convertView.findViewById(R.id.record_payAmount);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// Only pay type 1 has a label ("自主缴费"); other codes clear the type text of a reused row.
		if (payRecord.getPayType() == 1) {
			holderView.payType.setText("自主缴费");
		} else {
			holderView.payType.setText("");
		}

		holderView.payTime.setText(payRecord.getPayTime());
		// Shows the paid amount from getRealPay as returned, with no formatting or currency sign
		// added.
		holderView.payAmount.setText(payRecord.getRealPay());
		return convertView;
	}

	class HolderView {
		TextView payTime;
		TextView payType;
		TextView payAmount;
	}
}
