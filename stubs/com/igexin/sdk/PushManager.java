// Stand-in for Getui's push manager: there is no Getui service here (the app's own push runs over MQTT),
// so initialising does nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}
}
