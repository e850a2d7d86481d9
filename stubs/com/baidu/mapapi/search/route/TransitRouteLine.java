// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.route.TransitRouteLine: only its step type, which
// the app tests route steps against; the stand-in plans no transit routes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine {
	public static class TransitStep extends RouteStep {
		TransitStep(RouteNode entrance, String instructions) {
			super(entrance, instructions);
		}
	}
}
