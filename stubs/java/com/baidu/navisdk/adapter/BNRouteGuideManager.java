// Stand-in for the Baidu Navigation SDK's com.baidu.navisdk.adapter.BNRouteGuideManager, which no
// registry serves (its guidance needs the device's GPS and Baidu's engine): the guidance view an
// app's guide screen shows for the route BaiduNaviManager planned last, its start, end and
// distance; a back press ends the guidance and tells the listener.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.List;
import java.util.Locale;

public class BNRouteGuideManager {
    private static final double RADIUS = 6378137.0;
    private static BNRouteGuideManager sInstance;

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    private OnNavigationListener mListener;

    public static synchronized BNRouteGuideManager getInstance() {
        if (sInstance == null) {
            sInstance = new BNRouteGuideManager();
        }
        return sInstance;
    }

    /** The guidance view, or null when no route was planned. */
    public View onCreate(Activity activity, OnNavigationListener listener) {
        List<BNRoutePlanNode> route = BaiduNaviManager.getInstance().getPlannedRoute();
        if (route == null) {
            return null;
        }
        mListener = listener;
        LatLng start = toLatLng(route.get(0));
        LatLng end = toLatLng(route.get(route.size() - 1));
        TextView view = new TextView(activity);
        view.setPadding(32, 32, 32, 32);
        view.setText(String.format(Locale.US, "导航中\n起点 %.5f, %.5f\n终点 %.5f, %.5f\n全程约 %.1f 公里",
                start.latitude, start.longitude, end.latitude, end.longitude,
                DistanceUtil.getDistance(start, end) / 1000));
        return view;
    }

    /** Ends the guidance (the SDK asks first when confirm is true; here it ends at once). */
    public void onBackPressed(boolean confirm) {
        if (mListener != null) {
            OnNavigationListener listener = mListener;
            mListener = null;
            listener.onNaviGuideEnd();
        }
    }

    /** A node's point in BD09 degrees (Mercator metres turned back for BD09_MC nodes). */
    private static LatLng toLatLng(BNRoutePlanNode node) {
        if (node.getCoordinateType() != BNRoutePlanNode.CoordinateType.BD09_MC) {
            return new LatLng(node.getLatitude(), node.getLongitude());
        }
        double lng = Math.toDegrees(node.getLongitude() / RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(node.getLatitude() / RADIUS)) - Math.PI / 2);
        return new LatLng(lat, lng);
    }
}
