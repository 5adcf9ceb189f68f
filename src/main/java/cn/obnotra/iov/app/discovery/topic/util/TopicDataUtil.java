/*
 * Static helpers with no state of their own. setUserInfoNav compares the id with the signed-in
 * account to pick one of two ActivityNav routes. getDistance turns a metre figure from
 * KartorMapUtils into list text. showOperateBtnDialog builds a menu whose rows and actions are
 * kept in two parallel lists, so the index of the tapped row selects its action.
 */
package cn.obnotra.iov.app.discovery.topic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the discovery lists: a user's page and the distance text of a row.
 */
public final class TopicDataUtil {

    private TopicDataUtil() {
    }

    /**
     * Opens the page of a user: the signed-in user's own page for his own id, else the user's.
     */
    public static void setUserInfoNav(BaseActivity activity, String userId, String nickname) {
        // userId must be non-null, since equals is called on it.
        if (userId.equals(AppHelper.getInstance().getAccountData().getUserId())) {
            ActivityNav.user().startMyInfo(activity, activity.getPageInfo(), userId);
        } else {
            ActivityNav.user().startUserInfo(activity, userId, nickname, false, activity.getPageInfo());
        }
    }

    /**
     * The distance from point to (lat, lng) as shown in the lists: "<500m", "742m", "2.3km".
     */
    public static String getDistance(KartorMapLatLng point, double lat, double lng) {
        double distance = KartorMapUtils.getDistance(point, new KartorMapLatLng(lat, lng));
        // Every distance under 500 metres shows as the same bucket, e.g. 120.4 gives "<500m".
        if (distance < 500) {
            return "<500m";
        } else if (distance < 1000) {
            // The cast truncates, so 742.9 gives "742m" and 999.9 gives "999m", never "1000m".
            return (int) distance + "m";
        }
        // From 1000 metres on, kilometres with one decimal: 2340 gives "2.3km" and 1000 gives
        // "1.0km".
        return String.format("%.1fkm", distance / 1000);
    }

    /**
     * What the operate menu of a topic or activity row does.
     */
    public interface TopicOperateCallBack {
        void cancelCollect();

        void deleteOrReportOperate();
    }

    /**
     * The operate menu of a row: "cancel collect" when it is collected, then "delete" for the
     * user's own entry or "report" for another's.
     */
    public static void showOperateBtnDialog(Context context, boolean isCollected, boolean isMine,
                                            final TopicOperateCallBack callBack) {
        // actions holds one Runnable per row in the same order as items, so both lists must always
        // be appended together.
        final List<Runnable> actions = new ArrayList<Runnable>();
        List<String> items = new ArrayList<String>();
        if (isCollected) {
            items.add(context.getString(R.string.cancel_collect));
            actions.add(new Runnable() {
                @Override
                public void run() {
                    callBack.cancelCollect();
                }
            });
        }
        // This row is always present. Both labels call deleteOrReportOperate, so the caller tells
        // delete from report. With isCollected true and isMine false the rows are cancel collect
        // and report, and which 1 runs deleteOrReportOperate.
        items.add(context.getString(isMine ? R.string.delete : R.string.report));
        actions.add(new Runnable() {
            @Override
            public void run() {
                callBack.deleteOrReportOperate();
            }
        });
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // which is the 0-based position of the tapped row and indexes actions
                        // directly.
                        actions.get(which).run();
                    }
                })
                .show();
    }
}
