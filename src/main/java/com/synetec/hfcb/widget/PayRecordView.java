package com.synetec.hfcb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synetec.hfcb.R;

/**
 * 缴费记录视图：含列表 lv_payrecord
 */
public class PayRecordView extends LinearLayout {

	public PayRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.pay_record, this, true);
	}
}
