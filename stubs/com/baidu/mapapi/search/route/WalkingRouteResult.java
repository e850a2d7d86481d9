// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.route.WalkingRouteResult: named by the listener only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
	WalkingRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
