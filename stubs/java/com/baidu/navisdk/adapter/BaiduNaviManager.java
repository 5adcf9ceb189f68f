// Stand-in for the Baidu Navigation SDK's com.baidu.navisdk.adapter.BaiduNaviManager, which no
// registry serves (its engine needs the device and Baidu's servers). init() reports start and
// success on the main thread and marks the engine ready; launchNavigator() records the route it
// was asked for in the log and, with at least a start and an end, reports the jump to the
// navigator (BNRouteGuideManager then guides along that route); with fewer points, or before
// init, it reports a failed plan.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
    private static final String TAG = "BaiduNaviManager";
    private static BaiduNaviManager sInstance;
    private static boolean sInited;

    public interface NaviInitListener {
        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** The route of the last successful plan, for the route guide. */
    private List<BNRoutePlanNode> mPlannedRoute;

    public static synchronized BaiduNaviManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaiduNaviManager();
        }
        return sInstance;
    }

    public static boolean isNaviInited() {
        return sInited;
    }

    /**
     * This stub never reports initFailed and ignores the activity, both paths and both handlers;
     * the SDK's init can report initFailed instead of initSuccess.
     */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, Handler ttsHandler,
                     final NaviInitListener listener, Handler authHandler) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.initStart();
                sInited = true;
                listener.initSuccess();
            }
        });
    }

    /** Returns whether the request was taken; the outcome comes through the listener. */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
                                   boolean isGpsNavi, final RoutePlanListener listener) {
        // The activity is ignored, and the preference and isGpsNavi only go into this log line;
        // the SDK plans the route by the preference and runs a simulated navigation when isGpsNavi
        // is false.
        Log.i(TAG, "route " + nodes + ", preference " + preference + (isGpsNavi ? ", gps" : ", simulated"));
        final boolean planned = sInited && nodes.size() >= 2;
        if (planned) {
            mPlannedRoute = new ArrayList<BNRoutePlanNode>(nodes);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (planned) {
                    listener.onJumpToNavigator();
                } else {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return true;
    }

    List<BNRoutePlanNode> getPlannedRoute() {
        return mPlannedRoute;
    }
}
