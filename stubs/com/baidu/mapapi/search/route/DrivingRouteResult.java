// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.route.DrivingRouteResult.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	/** No route lines is the "not found" answer; getRouteLines() is then null. */
	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		super(routeLines == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR);
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
