// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine, which no
// registry serves: one planned route, as steps through way points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {

    public static class DrivingStep {
        final List<LatLng> mWayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            mWayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return mWayPoints;
        }
    }

    final List<DrivingStep> mSteps;

    DrivingRouteLine(List<DrivingStep> steps) {
        mSteps = steps;
    }

    public List<DrivingStep> getAllStep() {
        return mSteps;
    }
}
