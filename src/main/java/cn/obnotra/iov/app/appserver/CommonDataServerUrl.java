/*
 * Holds the addresses for app-wide data such as version checks, init data, file and log uploads,
 * ads and audio messages, each as a public static string that stays null until initUrl runs.
 * initUrl builds every address by appending a fixed path to one of the host getters inherited from
 * BaseAppServerUrl. Callers must run it before reading any field. The getters are read only at
 * that moment, so the strings keep those hosts until initUrl is called again.
 */
package cn.obnotra.iov.app.appserver;

public class CommonDataServerUrl extends BaseAppServerUrl {
    public static String CHECK_VERSION_UPDATE;
    public static String GET_APP_INIT_DATA;
    public static String GET_KARTOR_EMOTION_DATA;//获取卡拓贴图动态图片数据
    public static String GET_KARTOR_CAR_ACTION_DATA;//获取爱车习惯的数据
    public static String GET_KARTOR_CAR_MEDAL_DATA;//获取爱车勋章的数据
    public static String UPLOAD_FILE;
    public static String KARTOR_STATS_UPLOAD_LOG;
    public static String CAR_REPORT_CONFIG;
    public static String CAR_REPORT_HOLIDAY;
    public static String GET_OFFLINE_NOTICE;
    public static String UPDATE_APP_TOKEN;
    public static String UPDATE_CUSTOMIZED_DATA;
    public static String CONFIG_AD;
    public static String VERIFY;
    public static String HOT_CITY;
    public static String MSG_AD;
    public static String SERVER_SOUND_URL;
    public static String POST_SOUND_URL;

    /**
     * No assignment depends on another, so their order carries no meaning; UPLOAD_FILE is written
     * first although it is declared later, and it alone uses getResourceHost.
     */
    public static void initUrl() {
        UPLOAD_FILE = getResourceHost() + "/cst-fileserver/file/appupload";
        CHECK_VERSION_UPDATE = getAppServerUrl() + "/version_update";
        GET_APP_INIT_DATA = getAppServerUrl() + "/initialize_data";
        // The three KARTOR data addresses point at fixed JSON file paths under the view host.
        GET_KARTOR_EMOTION_DATA = getAppViewUrl() + "/images/phiz/dynamic-phiz.json";
        GET_KARTOR_CAR_ACTION_DATA = getAppViewUrl() + "/images/car_habit/car_habit.json";
        GET_KARTOR_CAR_MEDAL_DATA = getAppViewUrl() + "/json/data_initialize.json";
        KARTOR_STATS_UPLOAD_LOG = getKartorStatsUrl() + "/upfile";
        CAR_REPORT_CONFIG = getCarReportUrl() + "/events/cfg/get";
        CAR_REPORT_HOLIDAY = getCarReportUrl() + "/holiday/cfg/get";
        GET_OFFLINE_NOTICE = getAppServerUrl() + "/offsite_notice";
        UPDATE_APP_TOKEN = getAppServerUrl() + "/token_update";
        UPDATE_CUSTOMIZED_DATA = getAppServerUrl() + "/config_init";
        CONFIG_AD = getAppServerUrl() + "/config_ad";
        VERIFY = getDiscoverUrl() + "/appdiscover/verify";
        HOT_CITY = getAppServerUrl() + "/config/hotcity/list";
        MSG_AD = getAppServerUrl() + "/msg/ad/get";
        SERVER_SOUND_URL = getChatWebUrl() + "/car/message/audio/list";
        POST_SOUND_URL = getChatWebUrl() + "/car/message/audio/upload";
    }
}
