// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapPoi: a tapped map label. The app only names the type.
package com.baidu.mapapi.map;

public final class MapPoi {
}
