// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.route.TransitRouteResult: named by the listener only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
	TransitRouteResult() {
		super(ERRORNO.RESULT_NOT_FOUND);
	}
}
