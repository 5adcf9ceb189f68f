// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch, which no
// registry serves (routes come from Baidu's servers and road data). Having no roads, it answers a
// driving request, on the main thread like the SDK, with one route of one step going straight
// from the start to the end point; whatever the policy, that is also the shortest.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (mListener == null || option.mFrom == null || option.mTo == null) {
            return false;
        }
        List<LatLng> wayPoints = Arrays.asList(option.mFrom.mLocation, option.mTo.mLocation);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        steps.add(new DrivingRouteLine.DrivingStep(wayPoints));
        final DrivingRouteResult result = new DrivingRouteResult();
        result.mLines = new ArrayList<DrivingRouteLine>();
        result.mLines.add(new DrivingRouteLine(steps));
        final OnGetRoutePlanResultListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
