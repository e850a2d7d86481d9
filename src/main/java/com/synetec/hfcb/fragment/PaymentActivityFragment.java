/*
 * Menu screen of three rows, each opening another screen through onClick. onCreateView inflates
 * the layout and onActivityCreated then binds the rows, with this fragment as the click listener
 * for all three. The fee-standard row opens InquiryAvergaeActivity, the park row goes straight to
 * CodeScannerActivity, and the my-parking row, hidden during setup, opens MyParkingCarInfoActivity
 * for a logged-in user or LoginActivity otherwise.
 */
package com.synetec.hfcb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.ui.CodeScannerActivity;
import com.synetec.hfcb.ui.InquiryAvergaeActivity;
import com.synetec.hfcb.ui.LoginActivity;
import com.synetec.hfcb.ui.MyParkingCarInfoActivity;
import com.synetec.hfcb.util.LogUtil;

public class PaymentActivityFragment extends BaseFragment {
	private View mView;
	// 计费标准
	private RelativeLayout payment_average_relativelayout;
	// 停车缴费
	private RelativeLayout payment_park_relativelayout;
	// 我的停车列表
	private RelativeLayout payment_myParking_relativelayout;
	private AppContext appContext;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_payment_layout, container, false);
		return mView;
	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected int getLayoutRes() {
		return 0;
	}

	private void findViewById() {
		payment_average_relativelayout = (RelativeLayout) mView.findViewById(R.id.payment_average_relativelayout);
		payment_park_relativelayout = (RelativeLayout) mView.findViewById(R.id.payment_park_relativelayout);
		payment_average_relativelayout.setOnClickListener(this);
		payment_park_relativelayout.setOnClickListener(this);
		appContext = (AppContext) getActivity().getApplication();

		// 我的停车列表 MyParkingCarInfoActivity
		payment_myParking_relativelayout = (RelativeLayout) mView.findViewById(R.id.payment_myParking_relativelayout);
		payment_myParking_relativelayout.setOnClickListener(this);
		// A GONE row takes no taps, so the my-parking branch in onClick runs only if some other
		// code makes this row visible again.
		payment_myParking_relativelayout.setVisibility(View.GONE);
	}

	@Override
	public void onNetChange() {

	}

	@Override
	public void onClick(View v) {
		Intent inQuiryIntent = null;
		// Rows are told apart by view id; taps on any other view fall through to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.payment_average_relativelayout:
			inQuiryIntent = new Intent(mContext, InquiryAvergaeActivity.class);
			startActivity(inQuiryIntent);
			break;

		case R.id.payment_park_relativelayout:
			LogUtil.d("PaymentActivityFragment", "直接跳转到二维码扫描界面");
			Intent parkIntent = new Intent(mContext, CodeScannerActivity.class);
			startActivity(parkIntent);
			break;
		case R.id.payment_myParking_relativelayout:
			// 我的停车列表
			if (AppContext.instances().getIsLogin()) {
				Intent myParkingIntent = new Intent(mContext, MyParkingCarInfoActivity.class);
				startActivity(myParkingIntent);
			} else {
				Intent loginIntent = new Intent(mContext, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		default:
			break;
		}
	}

}
