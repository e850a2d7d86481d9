// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.route.WalkingRouteLine: only its step type, which
// the app tests route steps against; the stand-in plans no walking routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine {
	public static class WalkingStep extends RouteStep {
		WalkingStep(RouteNode entrance, String instructions) {
			super(entrance, instructions);
		}
	}
}
