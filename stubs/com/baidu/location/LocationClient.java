// Stand-in for the Baidu location SDK class com.baidu.location.LocationClient: the device's position is a setting,
// the system properties location.lat, location.lng, location.city and location.addr (by default a point in
// Hefei's government district); start() and requestLocation() report it to the listeners from the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	/**
	 * Every fix here claims a 30 m radius, while the SDK reports each fix's own accuracy.
	 */
	private static final float RADIUS = 30f;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			postFix();
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** A fix is reported only while the client is started. */
	public void requestLocation() {
		if (started) {
			postFix();
		}
	}

	private void postFix() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				boolean address = option.isNeedAddress();
				BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("location.lat", "31.8206")),
						Double.parseDouble(System.getProperty("location.lng", "117.2272")), RADIUS,
						address ? System.getProperty("location.city", "合肥市") : null,
						address ? System.getProperty("location.addr", "安徽省合肥市蜀山区天鹅湖路") : null);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
