// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.offline.MKOfflineMap: keeps each city's offline map
// element for the life of the process (the SDK keeps them on the device) and "downloads" a city in steps of
// 10%, each reported to the listener from the main looper.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final Map<Integer, MKOLUpdateElement> CITIES = new LinkedHashMap<Integer, MKOLUpdateElement>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener listener;
	private boolean destroyed;

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	/** Starts or resumes the city's download; false when it is complete and current. */
	public boolean start(int cityID) {
		MKOLUpdateElement element = CITIES.get(cityID);
		if (element == null) {
			element = new MKOLUpdateElement();
			element.cityID = cityID;
			CITIES.put(cityID, element);
		} else if (element.ratio >= 100 && !element.update) {
			return false;
		}
		postStep(element);
		return true;
	}

	private void postStep(final MKOLUpdateElement element) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A destroyed instance or a removed city stops the download where it is.
				if (destroyed || CITIES.get(element.cityID) != element) {
					return;
				}
				element.ratio = Math.min(100, element.ratio + 10);
				if (element.ratio == 100) {
					element.update = false;
				}
				if (listener != null) {
					// Only download progress is reported here, while the SDK also sends other
					// event types, such as a new version being found.
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, element.cityID);
				}
				if (element.ratio < 100) {
					postStep(element);
				}
			}
		});
	}

	public boolean remove(int cityID) {
		return CITIES.remove(cityID) != null;
	}

	public MKOLUpdateElement getUpdateInfo(int cityID) {
		return CITIES.get(cityID);
	}

	/** Null when no city has been downloaded, as in the SDK. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return CITIES.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(CITIES.values());
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
