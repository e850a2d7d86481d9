/*
 * "My" tab with a login header, account rows and utility rows such as share, feedback, update
 * check and more. It builds its own view in onCreateView, then looks up and paints the views in
 * onActivityCreated. After that it registers a receiver, so "login" and "logout" broadcasts
 * repaint the screen through refresh. All clicks go to one onClick, which either opens a screen
 * (chosen by login state for the header) or starts an update check whose result toggles the
 * new-version marker.
 */
package com.synetec.hfcb.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.synetec.hfcb.AppContext;
import com.synetec.hfcb.R;
import com.synetec.hfcb.ui.ChangePwdActivity;
import com.synetec.hfcb.ui.FeedBackActivity;
import com.synetec.hfcb.ui.LoginActivity;
import com.synetec.hfcb.ui.MemberInformationActivity;
import com.synetec.hfcb.ui.MoreActivity;
import com.synetec.hfcb.ui.MyCardListActivity;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.UIHelper;

/**
 * 我的
 */
public class MyActivityFragment extends BaseFragment {
	/**
	 * The inflated root; every view lookup goes through it, so it must be set before findViewById
	 * runs.
	 */
	private View mView;
	/**
	 * Set in findViewById; refresh and onClick read the login state through it.
	 */
	private AppContext appContext;
	// 头像、姓名（未登录时为“登录”）、手机号
	private ImageView my_flag_icon;
	private TextView logintext;
	private TextView phonetext;
	// 我的卡包、修改密码（登录后才显示）
	private RelativeLayout my_card_relativelayout;
	private View card_layout_flag;
	private RelativeLayout my_pwd_relativelayout;
	private View pwd_layout_flag;
	// 检测更新：有新版本时显示new标记
	private ImageView new_flag_icon;
	/**
	 * Null until onActivityCreated registers it; onDestroy unregisters it only when it is set.
	 */
	private LoginReceiver receiver;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before refresh, which reads appContext and the views assigned here.
		findViewById();
		refresh();
		receiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("login");
		filter.addAction("logout");
		// Registered on the activity, so onDestroy unregisters it from the activity too.
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Overrides the base inflation because getLayoutRes returns 0; keeping the root in mView lets
	 * findViewById run later, in onActivityCreated.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_my_layout, container, false);
		return mView;
	}

	/**
	 * Empty because view setup happens in onActivityCreated, after the base class's onViewCreated
	 * has already called this.
	 */
	@Override
	protected void initLayout() {

	}

	@Override
	protected int getLayoutRes() {
		return 0;
	}

	private void findViewById() {
		appContext = (AppContext) getActivity().getApplication();
		my_flag_icon = (ImageView) mView.findViewById(R.id.my_flag_icon);
		logintext = (TextView) mView.findViewById(R.id.logintext);
		phonetext = (TextView) mView.findViewById(R.id.phonetext);
		my_card_relativelayout = (RelativeLayout) mView.findViewById(R.id.my_card_relativelayout);
		card_layout_flag = mView.findViewById(R.id.card_layout_flag);
		my_pwd_relativelayout = (RelativeLayout) mView.findViewById(R.id.my_pwd_relativelayout);
		pwd_layout_flag = mView.findViewById(R.id.pwd_layout_flag);
		new_flag_icon = (ImageView) mView.findViewById(R.id.new_flag_icon);

		// The avatar, name and phone share one click case, so any of them opens the profile or the
		// login screen.
		my_flag_icon.setOnClickListener(this);
		logintext.setOnClickListener(this);
		phonetext.setOnClickListener(this);
		my_card_relativelayout.setOnClickListener(this);
		my_pwd_relativelayout.setOnClickListener(this);
		mView.findViewById(R.id.my_share_relativelayout).setOnClickListener(this);
		mView.findViewById(R.id.my_feedback_relativelayout).setOnClickListener(this);
		mView.findViewById(R.id.my_update_relativelayout).setOnClickListener(this);
		mView.findViewById(R.id.my_more_relativelayout).setOnClickListener(this);
	}

	/**
	 * 按登录状态显示头部和只对登录用户开放的行
	 */
	private void refresh() {
		boolean isLogin = appContext.getIsLogin();
		if (isLogin) {
			String name = appContext.getProperty("name");
			// A missing or empty name shows the "未填写姓名" placeholder instead of blank text.
			logintext.setText(name == null || name.length() == 0 ? "未填写姓名" : name);
			phonetext.setText(appContext.getProperty("phone"));
			phonetext.setVisibility(View.VISIBLE);
		} else {
			logintext.setText("登录");
			phonetext.setVisibility(View.GONE);
		}
		// The card and password rows and their flag views are shown or hidden together, so
		// logged-out users never see them.
		int visibility = isLogin ? View.VISIBLE : View.GONE;
		my_card_relativelayout.setVisibility(visibility);
		card_layout_flag.setVisibility(visibility);
		my_pwd_relativelayout.setVisibility(visibility);
		pwd_layout_flag.setVisibility(visibility);
	}

	@Override
	public void onNetChange() {
		// Called through the static NetBroadcastReceiver list that the base class joins in
		// onCreate.
		NetUtil.getNetworkState(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_flag_icon:
		case R.id.logintext:
		case R.id.phonetext:
			// Login state is read at click time, so a change since the last refresh still routes
			// to the right screen.
			if (appContext.getIsLogin()) {
				Intent infoIntent = new Intent(mContext, MemberInformationActivity.class);
				// Opens the member page with type 0.
				infoIntent.putExtra("type", 0);
				startActivity(infoIntent);
			} else {
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
		case R.id.my_card_relativelayout:// 我的卡包
			startActivity(new Intent(mContext, MyCardListActivity.class));
			break;
		case R.id.my_share_relativelayout:// 应用分享
			StringBuilder builder = new StringBuilder();
			builder.append("欢迎下载\"合肥停车\"手机客户端。下载地址：").append("http://img.parking-share.example/share.html");
			builder.append("[合肥人的停车诱导神器]");
			Intent intentshare = new Intent(android.content.Intent.ACTION_SEND);
			intentshare.setType("text/plain");// 纯文本
			intentshare.putExtra(Intent.EXTRA_TEXT, builder.toString());
			// The NEW_TASK flag is set on the inner intent, and the chooser lets the user pick the
			// app to share with.
			intentshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intentshare, "应用分享"));
			break;
		case R.id.my_feedback_relativelayout:// 意见反馈
			startActivity(new Intent(mContext, FeedBackActivity.class));
			break;
		case R.id.my_update_relativelayout:// 检测更新
			checkUpdate();
			break;
		case R.id.my_pwd_relativelayout:// 修改密码
			startActivity(new Intent(mContext, ChangePwdActivity.class));
			break;
		case R.id.my_more_relativelayout:// 更多
			startActivity(new Intent(mContext, MoreActivity.class));
			break;
		default:
			break;
		}
	}

	private void checkUpdate() {
		// Auto popup is off, so the listener below decides what to show; the listener must be set
		// before update starts the check.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// The marker is visible only for status 0, the case that also shows the update
				// dialog; every other status hides it.
				new_flag_icon.setVisibility(updateStatus == 0 ? View.VISIBLE : View.GONE);
				switch (updateStatus) {
				case 0:
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1:
					UIHelper.ToastMessage(mContext, "没有更新");
					break;
				case 2:
					UIHelper.ToastMessage(mContext, "没有wifi连接， 只在wifi下更新");
					break;
				case 3:
					UIHelper.ToastMessage(mContext, "超时");
					break;
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.update(mContext);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Unregistered from the same activity it was registered with in onActivityCreated.
			getActivity().unregisterReceiver(receiver);
		}
	}

	/**
	 * 登录、退出登录后刷新
	 */
	class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions lead to the same full repaint from the stored login properties.
			refresh();
		}
	}
}
