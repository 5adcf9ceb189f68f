// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.OverlayOptions, which no registry
// serves: the description BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
