/*
 * Shows a full-screen splash for two seconds and then opens MainActivity, starting several setups
 * in the meantime. On first launch it sets appconfig.first and asks the launcher to add a
 * home-screen shortcut. It also starts the navigation engine on external storage, requests the
 * landmark type list and caches its info field in the "landMark" preferences, initializes the push
 * SDK and starts MQTTPushService. The landmark request is asynchronous and not awaited, so the
 * redirect can happen before the cache is written.
 */
package com.synetec.hfcb.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.igexin.sdk.PushManager;
import com.loyal.tools.http.AjaxCallBack;
import com.loyal.tools.http.FastHttp;
import com.loyal.tools.http.ResponseEntity;
import com.synetec.hfcb.R;
import com.synetec.hfcb.beans.LandMarkType;
import com.synetec.hfcb.service.MQTTPushService;
import com.synetec.hfcb.util.LogUtil;
import com.synetec.hfcb.util.MapUtils;
import com.synetec.hfcb.util.NetUtil;
import com.synetec.hfcb.util.ResultCode;
import com.synetec.hfcb.util.RsaCodeUtils;
import com.synetec.hfcb.util.StringUtils;
import com.synetec.hfcb.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页面
 */
public class SplashActivity extends BaseActivity {
	private SharedPreferences sp;
	private ArrayList<LandMarkType> landMarks;
	private Context mContext;
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			// Only success is recorded; the start and failure callbacks do nothing, so the flag is
			// set only here.
			appContext.setmIsEngineInitSuccess(true);
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_splash_layout, null);
		setContentView(view);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置无标题栏全屏显示
		// 首次启动时创建桌面快捷方式
		boolean isFrist = StringUtils.isEmpty(appProperties.getProperty("appconfig.first"));
		// The shortcut is made only while appconfig.first is empty, and the flag is written first
		// so later launches skip it.
		if (isFrist) {
			appProperties.setProperty("appconfig.first", "1");// 防止重复创建快捷方式
			createDeskShortCut();
		}
		initNavgConfig();
		// Must be set before getLandMarkTypes, whose network check, toasts and request map all use
		// this field.
		mContext = this;
		// sp has to exist before the landmark callback runs, because sharedResultData writes
		// through it.
		sp = appContext.getSharedPreferences("landMark", MODE_PRIVATE);
		getLandMarkTypes();
		normalStart(view);

		// 开启个推
		PushManager.getInstance().initialize(this.getApplicationContext());
		// 开启MQTT推送：启动页在前台，可启动服务（后台进程不可），服务在登录前后一直运行
		startService(new Intent(this, MQTTPushService.class));
	}

	/**
	 * 获取地标类型数据
	 */
	private void getLandMarkTypes() {
		// When offline the list is not fetched and any earlier cached "landMark" value stays.
		if (NetUtil.getNetworkState(mContext) == NetUtil.NETWORK_NONE) {
			UIHelper.ToastMessage(mContext, "网络不可用");
		} else {
			HashMap<String, String> map = new HashMap<>();// 封装数据的Map
			map.putAll(MapUtils.getPublicMap(mContext));// 工具类获取公共Map
			try {
				String encryptData = RsaCodeUtils.encryptDataByRSA64(StringUtils.getParamesStr(map));
				String url = "http://api.parking.example:80/api/landmarkType/list/" + encryptData;
				LogUtil.d("地标类型数据接口：", url);
				FastHttp.ajaxGet(url, new AjaxCallBack() {
					@Override
					public void callBack(ResponseEntity result) {
						if (result.getStatus() == 200) {
							String resultStr = result.getContentAsString();
							LogUtil.d("SplashActivity,地标类型数据：", resultStr);
							sharedResultData(resultStr);
						} else {
							UIHelper.ToastMessage(mContext, "网络请求数据失败");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				UIHelper.ToastMessage(mContext, "地图模式接口数据加密失败");
			}
		}
	}

	/**
	 * 地标类型数据解析
	 * 
	 * @param resultStr
	 */
	private void sharedResultData(String resultStr) {
		try {
			JSONObject object = new JSONObject(resultStr);
			// Only a success code replaces the cache; other codes keep the old value silently, and
			// a malformed reply or missing field throws JSONException and shows a toast.
			if (object.getString("resultCode").equals(ResultCode.SUCCESS)) {
				String jsonStr = object.getString("info");
				SharedPreferences.Editor editor = sp.edit();// 取得编辑器
				editor.putString("landMark", jsonStr);
				// commit writes synchronously, so the value is on disk when this returns.
				editor.commit();// 提交修改
			}
		} catch (JSONException e) {
			e.printStackTrace();
			UIHelper.ToastMessage(mContext, "获取地标类型信息失败");
		}
	}

	// 百度地图初始化导航引擎
	private void initNavgConfig() {
		// getSdcardDir can return null when storage is not mounted, and that null is passed on as
		// the engine directory.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener,
				new LBSAuthManagerListener() {
					public void onAuthResult(int status, String msg) {
					}
				});

	}

	private String getSdcardDir() {
		// Gives the external storage root only when media is mounted, otherwise null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	public void createDeskShortCut() {
		// 创建快捷方式的Intent
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		// 需要显示的名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this.getApplicationContext(), R.drawable.logo);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 点击快捷图片，运行的程序主入口
		Intent intent = new Intent(this.getApplicationContext(), SplashActivity.class);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播
		this.sendBroadcast(shortcutIntent);
	}

	private void normalStart(View view) {
		// The Handler is created on the main thread, so redirectTo runs there after 2000 ms
		// whether or not the landmark request has finished.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				redirectTo();
			}
		}, 2000);
	}

	private void redirectTo() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack so Back from MainActivity does not show it
		// again.
		finish();
	}

	@Override
	public void onNetChange() {
		NetUtil.getNetworkState(this);
	}

	@Override
	public void onClick(View v) {
	}

}
