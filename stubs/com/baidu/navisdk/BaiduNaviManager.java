// Stand-in for the Baidu navigation SDK class com.baidu.navisdk.BaiduNaviManager: the engine starts at once (its key
// accepted) and is always ready; launchNavigator hands the navigator's Bundle (start and end point, read back by
// BNavigator) to the listener from the main looper.
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private BaiduNaviManager() {
	}

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	public void initEngine(Activity activity, String sdcardDir, final BNaviEngineManager.NaviEngineInitListener listener,
			final LBSAuthManagerListener authListener) {
		listener.engineInitStart();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				authListener.onAuthResult(0, "");
				listener.engineInitSuccess();
			}
		});
	}

	public boolean checkEngineStatus(Context context) {
		return true;
	}

	/**
	 * calcMode, gps and strategy are ignored here, though the SDK uses them for the route
	 * preference and for real GPS versus simulated guidance.
	 */
	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode, boolean gps, int strategy,
			final OnStartNavigationListener listener) {
		final Bundle config = BNavigator.config(start, end);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onJumpToNavigator(config);
			}
		});
	}
}
