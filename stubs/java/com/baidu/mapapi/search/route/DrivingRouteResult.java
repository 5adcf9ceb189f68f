// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteResult, which no
// registry serves: the routes a driving request found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    List<DrivingRouteLine> mLines;

    public List<DrivingRouteLine> getRouteLines() {
        return mLines;
    }
}
