/*
 * Shows a settings menu whose rows open the help, offline-map and about screens and, for a
 * logged-in user, a logout row. onCreate inflates the layout and wires every row to this
 * activity's onClick, which dispatches on the clicked view id. Logout goes through a yes/no dialog
 * before the stored login state is cleared.
 */
package com.synetec.hfcb.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.synetec.hfcb.R;
import com.synetec.hfcb.widget.SelectDialog;

public class MoreActivity extends BaseActivity{
	
	private RelativeLayout exitRelativeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_more2_layout);
		findViewById();
	}
	
	private void findViewById(){
		findViewById(R.id.more_help_relativelayout).setOnClickListener(this);
		findViewById(R.id.more_download_relativelayout).setOnClickListener(this);
		findViewById(R.id.more_about_relativelayout).setOnClickListener(this);
		findViewById(R.id.top_back).setOnClickListener(this);
		// The exit row is kept in a field so its visibility can be set; the login check runs only
		// here in onCreate, so a login change while this screen is open is not shown.
		exitRelativeLayout = (RelativeLayout) findViewById(R.id.more_exit_relativelayout);
		exitRelativeLayout.setOnClickListener(this);
		if(appContext.getIsLogin()){
			exitRelativeLayout.setVisibility(View.VISIBLE);
		}else{
			exitRelativeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onNetChange() {
		
	}

	@Override
	public void onClick(View v) {

		
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.more_help_relativelayout://帮助与反馈
			// Help and about both open AppInfoActivity and differ only in the infoType extra, 1003
			// here and 1004 below.
			Intent intent=new Intent(mContext, AppInfoActivity.class);
			intent.putExtra("infoType",1003);
			startActivity(intent);
			break;
		case R.id.more_download_relativelayout://离线地图
			Intent itn = new Intent(mContext,OfflineMapActivity.class);
			startActivity(itn);
			break;
		case R.id.more_about_relativelayout:      //关于我们
			Intent intent1=new Intent(mContext, AppInfoActivity.class);
			intent1.putExtra("infoType",1004);
			startActivity(intent1);
			break;
		case R.id.more_exit_relativelayout:
			showExitDialog();
			break;
		default:
			break;
		}
	
	}
	
	private void showExitDialog(){
		
		SelectDialog.showSelectDialog(mContext, "退出登录", "  是否退出登录 ?", "是","否", 
		new SelectDialog.SelectDialogListener() {
			@Override
			public void select2() {
			}
			@Override
			public void select1() {
				// Confirming marks isLogin as "0", drops the stored phone, token, name, car_no and
				// vin, broadcasts an intent with action "logout" and closes this screen; the other
				// choice runs select2, which does nothing.
				appContext.setProperty("isLogin", "0");
				appContext.removeProperty("phone","token", "name", "car_no", "vin");
				Intent itn = new Intent();
				itn.setAction("logout");
				sendBroadcast(itn);
				finish();
			}
		});
	}
	
}
