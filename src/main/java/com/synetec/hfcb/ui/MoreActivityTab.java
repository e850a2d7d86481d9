/*
 * Shows the "more" tab, with rows for app introduction, help, sharing, feedback, update check,
 * about and offline map download. onCreate binds each row to onClick, which switches on the view
 * id to start an activity, a share chooser, the feedback screen or an update check. The update
 * check registers its own listener, so the result is handled in onUpdateReturned instead of an
 * automatic popup. The class also implements the offline-map listener and reports download
 * progress in a dialog.
 */
package com.synetec.hfcb.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.synetec.hfcb.R;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.UIHelper;

import java.util.ArrayList;

public class MoreActivityTab extends BaseActivity implements MKOfflineMapListener {
	private MKOfflineMap mOffline = null;
	/**
	 * Identifier passed to mOffline.start; every download started here uses this same value.
	 */
	private static final int CITYID = 127;
	private int flag = 0;
	private ArrayList<MKOLUpdateElement> localMapList = null;
	private RelativeLayout introductionLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout shareLayout;
	private RelativeLayout aboutusLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout mapdownloadLayout;//地图下载
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_more_layout);
		findViewById();
	}
	
	private void findViewById(){
		introductionLayout = (RelativeLayout) findViewById(R.id.introduction_layout);
		helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
		aboutusLayout = (RelativeLayout)findViewById(R.id.aboutus_layout);
		updateLayout  = (RelativeLayout)findViewById(R.id.update_layout);//检测更新
		shareLayout = (RelativeLayout)findViewById(R.id.share_layout);
		mapdownloadLayout = (RelativeLayout)findViewById(R.id.mapdownload_layout);//地图下载
		
		shareLayout.setOnClickListener(this);
		introductionLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutusLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		mapdownloadLayout.setOnClickListener(this);
	}
	@Override
	public void onNetChange() {
		
		NetUtil.getNetworkState(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.introduction_layout://软件介绍
			Intent intent1=new Intent(mContext, AppInfoActivity.class);
			intent1.putExtra("infoType",1002);
			startActivity(intent1);
			break;
		case R.id.help_layout://帮助与反馈
			Intent intent=new Intent(mContext, AppInfoActivity.class);
			intent.putExtra("infoType",1003);
			startActivity(intent);
			break;
		case R.id.share_layout://应用分享
			StringBuilder builder = new StringBuilder();
			// The share text is the welcome sentence, the download address and a slogan, joined in
			// that order into one plain-text string.
			builder.append("欢迎下载\"合肥停车\"手机客户端。下载地址：").append("http://img.parking-share.example/share.html");
			builder.append("[合肥人的停车诱导神器]");
			Intent intentshare = new Intent(android.content.Intent.ACTION_SEND);
			intentshare.setType("text/plain");// 纯文本
			intentshare.putExtra(Intent.EXTRA_TEXT, builder.toString());
			intentshare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// createChooser wraps the send intent, so the user always gets a picker titled 应用分享
			// rather than a remembered default app.
			startActivity(Intent.createChooser(intentshare, "应用分享"));
			break;
		case R.id.feedback_layout://意见反馈
			FeedbackAgent agent = new FeedbackAgent(mContext);
			agent.startFeedbackActivity();
			break;
		case R.id.update_layout://检测更新
			checkUpdate();
			break;
		case R.id.aboutus_layout://关于我们
			Intent intent2=new Intent(mContext, AppInfoActivity.class);
			intent2.putExtra("infoType",1004);
			startActivity(intent2);
			break;
		case R.id.mapdownload_layout://地图下载		
			Intent itn = new Intent(mContext,OfflineMapActivity.class);
			startActivity(itn);
			break;
		default:
			break;
		}
	}
	
	private void checkUpdate() {
		// Turning off the automatic popup and registering the listener must both happen before
		// update(this), or the result would not reach the switch below.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				// Status 0 means an update exists, and its dialog is shown by hand with the
				// response; 1, 2 and 3 only toast no update, no wifi and timeout; any other status
				// is ignored.
				switch (updateStatus) {
				case 0:
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1:
					Toast.makeText(mContext,"没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(mContext,"没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(mContext, "超时",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.update(this);
	}
	
	public void start() {
		mOffline.start(CITYID);
	}
	
	private void startDownLoad(){
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("下载进度");
		progressDialog.show();
		start();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		// Only download-update events are handled; state is the id used to look up the update
		// element, and a null element is skipped.
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
			MKOLUpdateElement update = mOffline.getUpdateInfo(state);
			if(update!=null){
					progressDialog.setProgress(update.ratio);
					float num = (float) progressDialog.getProgress() / (float) progressDialog.getMax();
					int result = (int) (num * 100);
					progressDialog.incrementProgressBy(result);
	
				// Once ratio reaches 100 the dialog is dismissed and a completion toast is shown;
				// below that the dialog stays open for further events.
				if (update.ratio == 100) {
					progressDialog.dismiss();
					UIHelper.ToastMessage(mContext, "地图下载完成");
				}
			}
		}
			break;
		default:
			break;
		}
	}
	
}
