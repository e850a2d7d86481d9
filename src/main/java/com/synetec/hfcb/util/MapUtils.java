package com.synetec.hfcb.util;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 每个请求都带的公共参数：
 * os = "android"，version = 应用版本名，timestamp = 当前毫秒数
 */
public class MapUtils {

	public static Map<String, String> getPublicMap(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("os", "android");
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("MapUtils", "读取版本号失败：" + e.getMessage());
		}
		map.put("version", version == null ? "" : version);
		map.put("timestamp", String.valueOf(System.currentTimeMillis()));
		return map;
	}
}
