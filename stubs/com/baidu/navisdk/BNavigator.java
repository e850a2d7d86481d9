// Stand-in for the Baidu navigation SDK's route guidance (BNavigator): builds, from the Bundle that
// BaiduNaviManager.launchNavigator hands over, a plain view showing start, end and the straight-line distance.
package com.baidu.navisdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Locale;

public class BNavigator {
	private static final BNavigator INSTANCE = new BNavigator();

	private BNavigator() {
	}

	public static BNavigator getInstance() {
		return INSTANCE;
	}

	static Bundle config(BNaviPoint start, BNaviPoint end) {
		Bundle config = new Bundle();
		config.putDouble("start_lat", start.getLatitude());
		config.putDouble("start_lng", start.getLongitude());
		config.putString("start_name", start.getName());
		config.putDouble("end_lat", end.getLatitude());
		config.putDouble("end_lng", end.getLongitude());
		config.putString("end_name", end.getName());
		return config;
	}

	public View createGuidanceView(Activity activity, Bundle config) {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources().getDisplayMetrics());
		root.setPadding(padding, padding, padding, padding);
		if (config == null || !config.containsKey("start_lat") || !config.containsKey("end_lat")) {
			addLine(root, "导航参数错误");
			return root;
		}
		LatLng start = new LatLng(config.getDouble("start_lat"), config.getDouble("start_lng"));
		LatLng end = new LatLng(config.getDouble("end_lat"), config.getDouble("end_lng"));
		addLine(root, "起点：" + name(config.getString("start_name"), "我的位置"));
		addLine(root, "终点：" + name(config.getString("end_name"), "目的地"));
		double metres = DistanceUtil.getDistance(start, end);
		addLine(root, "直线距离约" + (metres >= 1000 ? String.format(Locale.US, "%.1f公里", metres / 1000) : Math.round(metres) + "米"));
		return root;
	}

	private static String name(String name, String fallback) {
		return name == null || name.isEmpty() ? fallback : name;
	}

	private static void addLine(LinearLayout root, String text) {
		TextView line = new TextView(root.getContext());
		line.setText(text);
		line.setTextColor(Color.BLACK);
		line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		root.addView(line);
	}
}
