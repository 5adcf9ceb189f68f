package cn.obnotra.iov.app.discovery.topic.util;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.util.KartorMapUtils;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;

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
        if (distance < 500) {
            return "<500m";
        } else if (distance < 1000) {
            return (int) distance + "m";
        }
        return String.format("%.1fkm", distance / 1000);
    }
}
