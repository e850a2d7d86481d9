// Stand-in for Umeng's update agent: there is no update service here. The newest version on offer is a setting, the
// system properties update.versionCode and update.versionName (unset: nothing newer is offered). A check compares it
// with the installed app's version (its PackageInfo) and answers the listener on the main thread: 0 with the offered
// version when it is newer, else 1.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static final int UPDATE = 0;
	private static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	/**
	 * Ignored here; Umeng's agent pops up its own update dialog after a check unless this is
	 * false.
	 */
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	/**
	 * Ignored here; Umeng by default checks only over Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		String offered = System.getProperty("update.versionCode");
		int installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		final UpdateResponse response = offered != null && Integer.parseInt(offered) > installed
				? new UpdateResponse(System.getProperty("update.versionName", offered))
				: null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(response != null ? UPDATE : NO_UPDATE, response);
			}
		});
	}

	/** A plain dialog naming the offered version; there is nothing here to download. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + updateInfo.version).setPositiveButton("确定", null).show();
	}
}
