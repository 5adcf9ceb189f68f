/*
 * Holds three popup addresses on the app server host as public static strings, each null until
 * initUrl appends popup_get, popup_got or popup_points to getAppServerUrl.
 */
package cn.obnotra.iov.app.appserver;

public class PopupAppServerUrl extends BaseAppServerUrl {

    public static String GET_POPUP_WINDOW;
    public static String GOT_POPUP_WINDOW;
    public static String QUERY_POPUP_POINT_WINDOW;

    public static void initUrl() {
        GET_POPUP_WINDOW = getAppServerUrl() + "/popup_get";
        GOT_POPUP_WINDOW = getAppServerUrl() + "/popup_got";
        QUERY_POPUP_POINT_WINDOW = getAppServerUrl() + "/popup_points";
    }

}
