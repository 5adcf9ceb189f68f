// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult, which no
// registry serves: the coordinate found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng mLocation;

    public LatLng getLocation() {
        return mLocation;
    }
}
