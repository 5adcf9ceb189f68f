/*
 * Holds the car-related endpoints as static strings that stay null until initUrl builds each one
 * from a base URL getter in BaseAppServerUrl. Most endpoints go to the app server. Some groups go
 * to the team, car track, chat, car report and app view services. Each value is fixed when initUrl
 * runs, so the hosts must be set first and initUrl repeated after any host change.
 */
package cn.obnotra.iov.app.appserver;

public class CarAppServerUrl extends BaseAppServerUrl {
    /**
     * A version suffix such as V32 or V49 in a field name matches a suffix in its path, so
     * UPDATE_CAR_V32 and UPDATE_CAR_V49 are two distinct app server paths.
     */
    public static String GET_CAR_LIST;
    public static String GET_CAR_HOME_DETAIL;
    public static String GET_OTHER_CAR_HOME_DETAIL;
    public static String GET_CAR_INFO_V32;
    public static String GET_CAR_STATUS;
    public static String GET_OTHER_CAR_STATUS;
    public static String UPDATE_CAR_V32;
    public static String UPDATE_CAR_V49;
    public static String ADD_CAR;
    public static String DEVICE_BIND;
    public static String DEVICE_UNBIND;

    public static String QUERY_BREAK_RULE;
    public static String QUERY_BREAK_RULE_CITIES_V37;
    public static String GET_CAR_OBD;
    public static String GET_CAR_DETAILS_OBD;
    public static String GET_CAR_CIRCLE_LIST;

    public static String GET_CAR_BRAND_LIST;
    public static String GET_CAR_SERIES_LIST;
    public static String GET_CAR_MODEL_LIST;
    public static String GET_CAR_SHAPE_LIST;
    public static String GET_CAR_TRACK_LIST;
    public static String GET_CAR_TRACK_POINTS;
    public static String GET_CAR_TRACK_INFO;
    public static String GET_DRIVER_ACTION;
    /**
     * DEL_TRACK resolves on the app server, while DELETE_TRACK below resolves on the car track
     * service, so they are separate endpoints.
     */
    public static String DEL_TRACK;
    public static String GET_CAR_GROUP_SHARE;
    public static String GET_CAR_EVENT;
    public static String GET_CAR_EVENT_DETAIL;

    public static String DELETE_CAR;
    public static String SET_TOTAL_MILEAGE;
    public static String SET_TOTAL_RIGHT;

    public static String GET_CAR_SECURITY;
    public static String TEST_DEVICE_ONLINE;
    public static String CONTROL_GPS;
    public static String CAR_EXIT_GROUPS;
    public static String CAR_MESSAGE_CONFIG_V32;
    public static String SET_CAR_MESSAGE_CONFIG;
    public static String GET_INSURANCE;

    public static String GET_CAR_DYNAMIC_STATE;
    public static String GET_CAR_JOURNEY_BY_STARTTIME;
    public static String GET_CAR_JOURNEY_BY_ENDTIME;

    public static String SET_OPEN_EVENTS;
    public static String UPDATE_EVENTS_STATUS;
    public static String UPDATE_EVENTS_INFO;

    public static String CAR_INVISIBILITY;
    public static String ASK_RESCUE;

    public static String GET_CAR_APPEARANCE_IMAGE_URL;
    public static String UPLOAD_DRIVING_LICENSE;
    public static String GET_CAR_DETECTION;

    public static String CAR_REPORT;
    public static String CAR_REPORT_TIP;
    public static String CAR_REPORT_SHARE;
    public static String MEDAL_WALL_SHARE;
    public static String CAR_REPORT_TODAY;
    public static String CARS_LOCATION;

    public static String FAULT_PLAYBACK;
    public static String FAULT_PLAYBACK_BY_Id;
    public static String FAULT_PLAYBACK_SHARE;
    public static String FAULT_PLAYBACK_WRONG_REPORT;
    public static String TEAM_SHARE;
    public static String KPLAY_MAP_STATUS;
    public static String QUERY_GASSTATION;
    public static String GET_GESTURE_PASS;
    public static String MODIFY_GESTURE_PASS;
    public static String VERIFY_GESTURE_PASS;
    public static String GET_CAR_IMPORTANT_MESSAGE;
    public static String CLEAR_CAR_IMPORTANT_MESSAGE;
    public static String NEAR_PROMPT_SHARE;
    public static String TRANSFER_TEAM;

    public static String GET_MERGE_TRACK_LIST;
    public static String GET_COLLECT_TRACK_LIST;
    public static String GET_SEARCH_TRACK_LIST;
    public static String EDIT_TRACK_NAME;
    public static String DELETE_TRACK;
    public static String MERGE_PRE;
    public static String GET_COLLECT;
    public static String CREATE_MERGE;

    public static String MERGE_POINT;
    public static String DRIVE_ACTION;

    public static String ORIGINAL_TRACK_PREVIEW;
    public static String MERGE_TRACK_PREVIEW;
    public static String MERGE_TRACK_STATITICS;

    /**
     * Each assignment joins a base URL getter with a fixed path; with hostAppServer set to H,
     * GET_CAR_LIST becomes H + "/appserver/cars_list".
     */
    public static void initUrl() {
        GET_CAR_LIST = getAppServerUrl() + "/cars_list";
        GET_CAR_HOME_DETAIL = getAppServerUrl() + "/mycar_homeinfo";
        GET_OTHER_CAR_HOME_DETAIL = getAppServerUrl() + "/othercar_info";
        GET_CAR_INFO_V32 = getAppServerUrl() + "/owner/car/baseinfo/get_v32";
        GET_CAR_STATUS = getAppServerUrl() + "/mycar_status";
        GET_OTHER_CAR_STATUS = getAppServerUrl() + "/othercar_status";
        UPDATE_CAR_V32 = getAppServerUrl() + "/car_edit_v32";
        UPDATE_CAR_V49 = getAppServerUrl() + "/owner/car/edit_v49";
        ADD_CAR = getAppServerUrl() + "/car_bind_v420";
        DEVICE_BIND = getAppServerUrl() + "/device_bind_v331";
        DEVICE_UNBIND = getAppServerUrl() + "/device_unbind_v420";
        QUERY_BREAK_RULE = getAppServerUrl() + "/wzquery_v43";
        QUERY_BREAK_RULE_CITIES_V37 = getAppServerUrl() + "/wzcitys_v37";
        GET_CAR_OBD = getAppServerUrl() + "/car_obd";
        GET_CAR_DETAILS_OBD = getAppServerUrl() + "/obd_flow";
        GET_CAR_CIRCLE_LIST = getAppServerUrl() + "/car_joins";
        GET_CAR_BRAND_LIST = getAppServerUrl() + "/car_brands";
        GET_CAR_SERIES_LIST = getAppServerUrl() + "/car_series";
        GET_CAR_MODEL_LIST = getAppServerUrl() + "/car_models";
        GET_CAR_SHAPE_LIST = getAppServerUrl() + "/car_outline";
        GET_CAR_TRACK_LIST = getAppServerUrl() + "/journey_list_page";
        GET_CAR_TRACK_POINTS = getAppServerUrl() + "/journey_points";
        // This one sits among the app server endpoints but is built on the team service base,
        // giving hostTeam + "/teamserver/team/status/list".
        GET_CAR_GROUP_SHARE = getTeamUrl() + "/team/status/list";

        GET_CAR_TRACK_INFO = getAppServerUrl() + "/journey_statistics";
        GET_DRIVER_ACTION = getAppServerUrl() + "/event_trace";
        DEL_TRACK = getAppServerUrl() + "/journey_delete";
        GET_CAR_EVENT = getAppServerUrl() + "/get_great_event";
        GET_CAR_EVENT_DETAIL = getAppServerUrl() + "/great_event_detail";

        DELETE_CAR = getAppServerUrl() + "/car_unbind";
        SET_TOTAL_MILEAGE = getAppServerUrl() + "/set_bus_mile";
        SET_TOTAL_RIGHT = getAppServerUrl() + "/set_total_right";

        GET_CAR_SECURITY = getAppServerUrl() + "/car_security";
        TEST_DEVICE_ONLINE = getAppServerUrl() + "/device_online";
        CONTROL_GPS = getAppServerUrl() + "/control_gps";
        CAR_EXIT_GROUPS = getAppServerUrl() + "/car_exit_groups";
        CAR_MESSAGE_CONFIG_V32 = getAppServerUrl() + "/car_message_config_v32";
        SET_CAR_MESSAGE_CONFIG = getAppServerUrl() + "/set_car_message_config";
        GET_INSURANCE = getAppServerUrl() + "/get_insurance";

        GET_CAR_DYNAMIC_STATE = getAppServerUrl() + "/car_dynamic_state";
        GET_CAR_JOURNEY_BY_STARTTIME = getAppServerUrl() + "/journey_by_starttime";
        GET_CAR_JOURNEY_BY_ENDTIME = getAppServerUrl() + "/journey_by_endtime";

        SET_OPEN_EVENTS = getAppServerUrl() + "/open_great_event";
        UPDATE_EVENTS_STATUS = getAppServerUrl() + "/modify_great_event";
        UPDATE_EVENTS_INFO = getAppServerUrl() + "/modify_great_event_next_target";

        CAR_INVISIBILITY = getAppServerUrl() + "/car_hiding";
        // This one uses the app view base, hostAppView + "/appview", not the app server.
        ASK_RESCUE = getAppViewUrl() + "/ask_rescue";

        GET_CAR_APPEARANCE_IMAGE_URL = getAppServerUrl() + "/query_outline";
        UPLOAD_DRIVING_LICENSE = getAppServerUrl() + "/upload_personal_lisence";
        GET_CAR_DETECTION = getAppServerUrl() + "/car_detection_v435";
        //################################   车圈报告      ###########################################
        CAR_REPORT = getCarReportUrl() + "/day/get";
        // The report endpoints sit under hostCarReport + "/carreport-web/report", so
        // CAR_REPORT_TIP becomes that prefix followed by "/events/tip/get".
        CAR_REPORT_TIP = getCarReportUrl() + "/events/tip/get";
        CAR_REPORT_SHARE = getCarReportUrl() + "/share";
        MEDAL_WALL_SHARE = getCarReportUrl() + "/medal/share";
        // CAR_REPORT_TODAY and the entries after it go back to the app server base, even though
        // they follow the report group.
        CAR_REPORT_TODAY = getAppServerUrl() + "/car_report_today";
        CARS_LOCATION = getAppServerUrl() + "/cars_location";
        FAULT_PLAYBACK = getAppServerUrl() + "/fault_playback";
        FAULT_PLAYBACK_BY_Id = getAppServerUrl() + "/fault_playback_view";
        FAULT_PLAYBACK_SHARE = getAppServerUrl() + "/fault_playback_share";
        FAULT_PLAYBACK_WRONG_REPORT = getAppServerUrl() + "/fault_playback_wrongreport";
        // Team endpoints resolve under hostTeam + "/teamserver".
        TEAM_SHARE = getTeamUrl() + "/team/share";
        KPLAY_MAP_STATUS = getTeamUrl() + "/team/kplay/map/status/list";
        QUERY_GASSTATION = getAppServerUrl() + "/query_gasstation";
        // The gesture password endpoints use the car track base, hostCarTrack + "/cartrackserver",
        // not the app server.
        GET_GESTURE_PASS = getCarTrackUrl() + "/gesture/pass/query";
        MODIFY_GESTURE_PASS = getCarTrackUrl() + "/gesture/pass/modify";
        VERIFY_GESTURE_PASS = getCarTrackUrl() + "/gesture/pass/verify";
        // The important-message pair uses the chat base, hostAppChatServer + "/appserver-chat".
        GET_CAR_IMPORTANT_MESSAGE = getChatWebUrl() + "/message_important_last";
        CLEAR_CAR_IMPORTANT_MESSAGE = getChatWebUrl() + "/message_important_clean";
        NEAR_PROMPT_SHARE = getTeamUrl() + "/team/nearshare";
        TRANSFER_TEAM = getTeamUrl() + "/team/transfer";

        // From here to the end, every endpoint uses the car track base.
        GET_MERGE_TRACK_LIST = getCarTrackUrl() + "/track/merge/list";
        GET_COLLECT_TRACK_LIST = getCarTrackUrl() + "/track/collection/list";
        GET_SEARCH_TRACK_LIST = getCarTrackUrl() + "/track/search/list";
        EDIT_TRACK_NAME = getCarTrackUrl() + "/track/editname";
        DELETE_TRACK = getCarTrackUrl() + "/track/delete";
        MERGE_PRE = getCarTrackUrl() + "/track/merge/pre";
        GET_COLLECT = getCarTrackUrl() + "/track/collect";
        CREATE_MERGE = getCarTrackUrl() + "/track/merge/create";

        MERGE_POINT = getCarTrackUrl() + "/track/merge/points";
        DRIVE_ACTION = getCarTrackUrl() + "/track/event/v410";

        ORIGINAL_TRACK_PREVIEW = getCarTrackUrl() + "/track/share/pre";
        MERGE_TRACK_PREVIEW = getCarTrackUrl() + "/track/share/merge/pre";
        // This statistics path starts with "/journey" rather than "/track", but it is still on the
        // car track base.
        MERGE_TRACK_STATITICS = getCarTrackUrl() + "/journey/statistics/getV410";
    }
}
