/*
 * Starts Baidu turn-by-turn navigation between two points and sets up the navigation engine that
 * it depends on. iniMapEngine has to succeed first: it makes sure an app folder exists on external
 * storage, then calls the engine's init with that folder. startBaiduNavi checks that the engine is
 * ready, converts both points to Mercator coordinates, and asks the engine to plan a route. A
 * blocking dialog covers the wait and is dismissed when the engine reports either a jump to the
 * navigator or a failed plan.
 */
package cn.obnotra.iov.app.bmap;

import android.app.Activity;
import android.os.Environment;
import android.support.annotation.NonNull;

import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ToastUtils;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.map.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KartorMapNavigation {
    /**
     * Name of the folder created under external storage and passed to the engine's init as its app
     * folder.
     */
    private static final String APP_FOLDER_NAME = "kartor";
    private static final String TAG = "KartorMapNavigation";

    public static void startBaiduNavi(@NonNull final Activity activity, KartorMapLatLng startPoint, KartorMapLatLng endPoint) {
        // A missing point and an engine that is not ready show the same failure toast and return
        // before any dialog appears.
        if (startPoint == null || endPoint == null) {
            ToastUtils.show(activity, "百度导航初始化失败");
            return;
        }
        if (!BaiduNaviManager.isNaviInited()) {
            ToastUtils.show(activity, "百度导航初始化失败");
            return;
        }
        // The dialog is dismissed in both route-plan callbacks, so it stays up until the engine
        // answers.
        final BlockDialog blockDialog = new BlockDialog(activity);
        blockDialog.show();
        // GeoPoint here takes longitude first, scaled by 1,000,000 and truncated to int, e.g.
        // latitude 39.9151239 becomes 39915123; ll2mc then converts the scaled point to Mercator.
        GeoPoint sGeoPoint = MapUtils.ll2mc(new GeoPoint((int) (startPoint.lng * 1000000), (int) (startPoint.lat * 1000000)));
        GeoPoint eGeoPoint = MapUtils.ll2mc(new GeoPoint((int) (endPoint.lng * 1000000), (int) (endPoint.lat * 1000000)));
        // The Mercator values are passed back as E6 integers and tagged BD09_MC, matching the
        // ll2mc conversion above.
        BNRoutePlanNode sNode = new BNRoutePlanNode(sGeoPoint.getLatitudeE6(), sGeoPoint.getLongitudeE6(), null, null, BNRoutePlanNode.CoordinateType.BD09_MC);
        BNRoutePlanNode eNode = new BNRoutePlanNode(eGeoPoint.getLatitudeE6(), eGeoPoint.getLongitudeE6(), null, null, BNRoutePlanNode.CoordinateType.BD09_MC);
        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // On a successful plan the dialog closes and the app's own navigator screen is opened
            // through ActivityNav.
            BaiduNaviManager.getInstance().launchNavigator(activity, list, 1, true, new BaiduNaviManager.RoutePlanListener() {
                @Override
                public void onJumpToNavigator() {
                    blockDialog.dismiss();
                    ActivityNav.chat().startMapNavigator(activity);
                }

                @Override
                public void onRoutePlanFailed() {
                    blockDialog.dismiss();
                }
            });
        } else {
            blockDialog.dismiss();
        }
    }

    public static void iniMapEngine(@NonNull Activity activity) {
        // Initialization is skipped entirely when the folder cannot be prepared, and skipped when
        // the engine already reports itself initialized.
        if (initDirs()) {
            BaiduNaviManager.getInstance();
            if (!BaiduNaviManager.isNaviInited()) {
                // The init callbacks only log; the result is seen later through isNaviInited in
                // startBaiduNavi.
                BaiduNaviManager.getInstance().init(activity, getSdcardDir(), APP_FOLDER_NAME, null, new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void initStart() {
                        Log.d(TAG, "百度导航引擎初始化开始");
                    }

                    @Override
                    public void initSuccess() {
                        Log.d(TAG, "百度导航引擎初始化成功");
                    }

                    @Override
                    public void initFailed() {
                        Log.d(TAG, "百度导航引擎初始化失败");
                    }
                }, null);
            }
        }
    }

    /**
     * Returns false when external storage is not mounted or creating the folder throws, and true
     * when the folder already exists or mkdir returned without throwing.
     */
    private static boolean initDirs() {
        boolean z = false;
        String mSDCardPath = getSdcardDir();
        if (mSDCardPath != null) {
            File f = new File(mSDCardPath, APP_FOLDER_NAME);
            if (!f.exists()) {
                try {
                    f.mkdir();
                } catch (Exception e) {
                    e.printStackTrace();
                    return z;
                }
            }
            z = true;
        }
        return z;
    }

    private static String getSdcardDir() {
        // Yields the external storage root only in the MEDIA_MOUNTED state and null in any other
        // state, such as unmounted or read-only.
        return Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().toString() : null;
    }
}
