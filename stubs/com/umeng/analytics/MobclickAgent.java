// Stand-in for Umeng's analytics agent: there is no analytics service here, so nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Ignored here; Umeng's agent reports crashes when enabled.
	 */
	public static void setCatchUncaughtExceptions(boolean enabled) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
