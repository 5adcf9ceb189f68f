// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.PlanNode, which no registry
// serves: a start or end point of a route request.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {
    final LatLng mLocation;

    private PlanNode(LatLng location) {
        mLocation = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
