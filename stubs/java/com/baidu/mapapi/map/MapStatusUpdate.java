// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate, which no registry
// serves: a change of map status, worked out against the current status and the view size.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    abstract MapStatus apply(MapStatus current, int viewWidth, int viewHeight);
}
