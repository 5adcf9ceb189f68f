// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapPoi, which no registry serves: a
// labelled place of the base map. The stand-in's map draws no base-map labels, so none is ever
// tapped; the app only names the type in its click listener.
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's MapPoi gives the tapped label's name and position.
 */
public final class MapPoi {
}
