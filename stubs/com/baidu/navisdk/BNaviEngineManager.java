// Stand-in for the Baidu navigation SDK class com.baidu.navisdk.BNaviEngineManager: only its init listener type.
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
