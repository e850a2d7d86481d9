// Stand-in for the Baidu map SDK class com.baidu.mapapi.search.core.RouteStep: one step of a route line, with the
// node where it begins and its instruction text.
package com.baidu.mapapi.search.core;

public abstract class RouteStep {
	private final RouteNode entrance;
	private final String instructions;

	protected RouteStep(RouteNode entrance, String instructions) {
		this.entrance = entrance;
		this.instructions = instructions;
	}

	public RouteNode getEntrace() {
		return entrance;
	}

	public String getInstructions() {
		return instructions;
	}
}
