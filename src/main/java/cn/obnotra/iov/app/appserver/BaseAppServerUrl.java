/*
 * Holds the host of each backend service as a mutable static string and derives base URLs from
 * them by appending a fixed service path. Every host starts empty, so until hosts are assigned
 * these getters return a bare path such as "/appserver". The subclasses' initUrl methods read
 * these getters once and store the results. Hosts must therefore be assigned before those calls,
 * and initUrl must run again after a later host change.
 */
package cn.obnotra.iov.app.appserver;

public class BaseAppServerUrl {

    /**
     * These fields are public and static, so an assignment made anywhere affects every later
     * getter call.
     */
    public static String hostAppServer = "";
    public static String hostAppView = "";
    public static String hostResource = "";
    public static String hostAppCarPort = "";
    public static String hostKartorStats = "";

    public static String hostAppCrawler = "";

    public static String hostAppSignature = "";
    public static String hostServiceMall = "";
    public static String hostServiceKeap = "";
    public static String hostCarReport = "";
    public static String hostDiscover = "";
    public static String hostAuthList = "";
    public static String hostCarTrack = "";
    public static String hostTeam = "";
    public static String hostAppChatServer = "";

    public static String getAppServerUrl() {
        return hostAppServer + "/appserver";
    }

    /**
     * Unlike the Url getters, the Host getters return the host unchanged, with no service path
     * appended.
     */
    public static String getAppCrawlerHost() {
        return hostAppCrawler;
    }

    public static String getResourceHost() {
        return hostResource;
    }

    public static String getAppViewHost() {
        return hostAppView;
    }

    public static String getAppViewUrl() {
        return hostAppView + "/appview";
    }

    public static String getAppCarPortUrl() {
        return hostAppCarPort + "/appcarport";
    }

    public static String getKartorStatsUrl() {
        return hostKartorStats + "/appstatistics";
    }

    public static String getAppSignature() {
        return hostAppSignature + "/signature";
    }

    public static String getKartorServiceHost() {
        return hostServiceMall;
    }

    public static String getKeapServiceHost() {
        return hostServiceKeap;
    }
    public static String getCarReportUrl() {
        return hostCarReport + "/carreport-web/report";
    }

    public static String getDiscoverUrl() {
        return hostDiscover + "/appdiscover";
    }

    public static String getAuthListUrl() {
        return hostAuthList + "/res/auth";
    }

    public static String getCarTrackUrl() {
        return hostCarTrack + "/cartrackserver";
    }

    public static String getTeamUrl() {
        return hostTeam + "/teamserver";
    }
    public static String getChatWebUrl() {
        return hostAppChatServer + "/appserver-chat";
    }
    
}
