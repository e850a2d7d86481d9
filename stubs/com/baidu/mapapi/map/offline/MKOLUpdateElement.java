// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.offline.MKOLUpdateElement: one city's offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	/** Download progress in percent. */
	public int ratio;
	/** A newer version is on the server; the stand-in's server has none. */
	public boolean update;
}
