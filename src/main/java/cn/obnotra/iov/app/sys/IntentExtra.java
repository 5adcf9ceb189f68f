/*
 * Defines the names of the Intent extras that the app's pages pass to one another, and wraps each
 * one in a static getter and setter, so the starting page and the started page always go through
 * the same private key string. Primitive and String values go straight to Intent.putExtra and the
 * matching getXxxExtra with a fixed default. Object values go through putObject, which picks the
 * Parcelable or Serializable overload, and come back through getObject, whose generic return type
 * is fixed by the caller's assignment. A few getters instead read
 * ActivityNavCar.EXTRA_DETECTION_DATA and keep the value only when it has the type they want,
 * because several kinds of detection data travel under that one key. The class holds no state;
 * every call works only on the Intent it is given.
 */
package cn.obnotra.iov.app.sys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;

import java.io.Serializable;

/**
 * Intent extra 的名称及读写方法：启动页面的一方用 setXxx 放入，目标页面用 getXxx 读出。
 */
public final class IntentExtra {

    /**
     * Each key is the literal name under which the value sits in the intent's extras. A sender
     * that does not use the setters must use the identical string, and renaming a key here changes
     * it for every setter and getter at once.
     */
    private static final String KEY_AD_EVENT_JUMP_TYPE = "intent_key_ad_event_jump_type";
    private static final String KEY_AD_FROM_TYPE = "intent_key_ad_from_type";
    private static final String KEY_ADDRESS = "intent_key_address";
    private static final String KEY_CAR_CONDITION_BREAKRULES = "intent_key_car_condition_breakrules";
    private static final String KEY_CAR_DRIVING_NO = "intent_key_car_driving_no";
    private static final String KEY_CAR_ENGINES_NO = "intent_key_car_engines_no";
    private static final String KEY_CAR_FRAME_NO = "intent_key_car_frame_no";
    private static final String KEY_CAR_ID = "intent_key_car_id";
    private static final String KEY_CAR_INSURANCE_COMPANY = "intent_key_car_insurance_company";
    private static final String KEY_CAR_MSG_SWITCH = "intent_key_car_msg_switch";
    private static final String KEY_CAR_PERMISSION = "intent_key_car_permission";
    private static final String KEY_CAR_PERMISSION_MODEL = "intent_key_car_permission_model";
    private static final String KEY_CAR_PLATE = "intent_key_car_plate";
    private static final String KEY_CAR_PLATE_TYPE = "intent_key_car_plate_type";
    private static final String KEY_CAR_SHAPE_URL = "intent_key_car_shape_url";
    private static final String KEY_CARINFO = "intent_key_carinfo";
    private static final String KEY_CARLOOPER_LABEL_TITLE = "intent_key_carlooper_label_title";
    private static final String KEY_CARLOOPER_LABEL_TYPE = "intent_key_carlooper_label_type";
    private static final String KEY_CHAMPION_CID = "intent_key_champion_cid";
    private static final String KEY_CHANNEL_ID = "intent_key_channel_id";
    private static final String KEY_CHAT_MESSAGE = "intent_key_chat_message";
    private static final String KEY_CHAT_TYPE = "intent_key_chat_type";
    private static final String KEY_CIRCLE_NAME = "intent_key_circle_name";
    private static final String KEY_CITY_CODE = "intent_key_city_code";
    private static final String KEY_CITY_NAME = "intent_key_city_name";
    private static final String KEY_CONTENT = "intent_key_content";
    private static final String KEY_CRASH_TYPE = "intent_key_crash_type";
    private static final String KEY_DAY_REPORT_TIME = "intent_key_day_report_time";
    private static final String KEY_DETECTION_DES = "intent_key_detection_des";
    private static final String KEY_DETECTION_PARENT_TYPE = "intent_key_detection_parent_type";
    private static final String KEY_DETECTION_TITLE = "intent_key_detection_title";
    private static final String KEY_DETECTION_TYPE = "intent_key_detection_type";
    private static final String KEY_DEVICE_ID = "intent_key_device_id";
    private static final String KEY_DISPLAY_NAME = "intent_key_display_name";
    private static final String KEY_DRIVE_ACTION = "intent_key_drive_action";
    private static final String KEY_EVENT_CNT = "intent_key_event_cnt";
    private static final String KEY_EVENT_CONTENT = "intent_key_event_content";
    private static final String KEY_EVENT_ID = "intent_key_event_id";
    private static final String KEY_EVENT_STATUS = "intent_key_event_status";
    private static final String KEY_EVENT_TIME = "intent_key_event_time";
    private static final String KEY_EVENT_TYPE = "intent_key_event_type";
    private static final String KEY_FILTER_CAR_BRAND_ID = "intent_key_filter_car_brand_id";
    private static final String KEY_FILTER_CAR_BRAND_NAME = "intent_key_filter_car_brand_name";
    private static final String KEY_FRIEND_REMARK = "intent_key_friend_remark";
    private static final String KEY_FUEL_TYPE = "intent_key_fuel_type";
    private static final String KEY_GROUP_ID = "intent_key_group_id";
    private static final String KEY_GROUP_INFO = "intent_key_group_info";
    private static final String KEY_GROUP_REMARK = "intent_key_group_remark";
    private static final String KEY_GROUP_TYPE = "intent_key_group_type";
    private static final String KEY_HEADER_CONTROLLER = "intent_key_header_controller";
    private static final String KEY_IMAGE_PATH = "intent_key_image_path";
    private static final String KEY_IS_FRIEND = "intent_key_is_friend";
    private static final String KEY_IS_FROM_PUBLIC = "intent_key_is_from_public";
    private static final String KEY_IS_MERGE_LIST = "intent_key_is_merge_list";
    private static final String KEY_IS_NEED_SYNC = "intent_key_is_need_sync";
    private static final String KEY_IS_SELECT_CIRCLE = "intent_key_is_select_circle";
    private static final String KEY_IS_SHOW_ALL_VIEW = "intent_key_is_show_all_view";
    private static final String KEY_IS_SHOW_BTN = "intent_key_is_show_btn";
    private static final String KEY_IS_SHOW_QUOTE_BTN = "intent_key_is_show_quote_btn";
    private static final String KEY_IS_START_MAP = "intent_key_is_start_map";
    private static final String KEY_LAST_MILE = "intent_key_last_mile";
    private static final String KEY_LIST_POSITION = "intent_key_list_position";
    private static final String KEY_LOCATION = "intent_key_location";
    private static final String KEY_LOCK_PATTERN_STATUS = "intent_key_lock_pattern_status";
    private static final String KEY_MERCHANT_ID = "intent_key_merchant_id";
    private static final String KEY_MERCHANT_NAME = "intent_key_merchant_name";
    private static final String KEY_MESSAGE_ID = "intent_key_message_id";
    private static final String KEY_MESSAGE_STATUS = "intent_key_message_status";
    private static final String KEY_MOBILE_BIND_TYPE = "intent_key_mobile_bind_type";
    private static final String KEY_MOBILE_CONTACT = "intent_key_mobile_contact";
    private static final String KEY_MOBILE_NO = "intent_key_mobile_no";
    private static final String KEY_MODEL_ID = "intent_key_model_id";
    private static final String KEY_MODEL_NAME = "intent_key_model_name";
    private static final String KEY_NEWS_CARD_OBJ = "intent_key_news_card_obj";
    private static final String KEY_NOTICE_OBD = "intent_key_notice_obd";
    private static final String KEY_NOTICE_VIOLATION_UNTREATED_DATA = "intent_key_notice_violation_untreated_data";
    private static final String KEY_PAGE_FROM = "intent_key_page_from";
    /**
     * This key has no intent_key_ prefix, unlike the others, so the literal pageInfo is the name a
     * sender must use when it puts the value without setPageInfo.
     */
    private static final String KEY_PAGE_INFO = "pageInfo";
    private static final String KEY_PASS_POINTS = "intent_key_pass_points";
    private static final String KEY_PK_ID = "intent_key_pk_id";
    private static final String KEY_PK_RESULT = "intent_key_pk_result";
    private static final String KEY_PKBATCH = "intent_key_pkbatch";
    private static final String KEY_POSITION_LAT = "intent_key_position_lat";
    private static final String KEY_POSITION_LNG = "intent_key_position_lng";
    private static final String KEY_POSITION_SHARE_SWITCH = "intent_key_position_share_switch";
    private static final String KEY_POSITION_TYPE = "intent_key_position_type";
    private static final String KEY_PUBLIC_AUTHORIZATION_DETAIL_LIST = "intent_key_public_authorization_detail_list";
    private static final String KEY_PUBLIC_ID = "intent_key_public_id";
    private static final String KEY_PUBLIC_NAME = "intent_key_public_name";
    private static final String KEY_RANK_DETAIL_RESULT = "intent_key_rank_detail_result";
    private static final String KEY_RANK_TYPE = "intent_key_rank_type";
    private static final String KEY_REQUEST_CODE = "intent_key_request_code";
    private static final String KEY_REQUEST_MSG = "intent_key_request_msg";
    private static final String KEY_SEARCH_CONTENT = "intent_key_search_content";
    private static final String KEY_SEARCH_SUGGESTION = "intent_key_search_suggestion";
    private static final String KEY_SEARCH_TAG = "intent_key_search_tag";
    private static final String KEY_SHARE_ID = "intent_key_share_id";
    private static final String KEY_SHARE_URL = "intent_key_share_url";
    private static final String KEY_SHOULD_GO_HOME_AFTER_DEL_FRIEND = "intent_key_should_go_home_after_del_friend";
    private static final String KEY_SHOW_TYPE = "intent_key_show_type";
    private static final String KEY_TEAM_MEMBER_HEADER_SIGN = "intent_key_team_member_header_sign";
    private static final String KEY_TEAM_MEMBER_LIST = "intent_key_team_member_list";
    private static final String KEY_TITLE = "intent_key_title";
    private static final String KEY_TOTAL_MILE = "intent_key_total_mile";
    private static final String KEY_TRACE_DOMAIN = "intent_key_trace_domain";
    private static final String KEY_TRACE_END_TIME = "intent_key_trace_end_time";
    private static final String KEY_TRACE_ID = "intent_key_trace_id";
    private static final String KEY_TRACE_START_TIME = "intent_key_trace_start_time";
    private static final String KEY_TRACK_ID = "intent_key_track_id";
    private static final String KEY_TRACK_ID_LIST = "intent_key_track_id_list";
    private static final String KEY_TRACK_LIST_START_TYPE = "intent_key_track_list_start_type";
    private static final String KEY_TRACK_NAME = "intent_key_track_name";
    private static final String KEY_TRACK_TYPE = "intent_key_track_type";
    private static final String KEY_TYPE_ID = "intent_key_type_id";
    private static final String KEY_TYPE_NAME = "intent_key_type_name";
    private static final String KEY_USER_ID = "intent_key_user_id";
    private static final String KEY_USER_LABELS = "intent_key_user_labels";
    private static final String KEY_VERIFY = "intent_key_verify";
    private static final String KEY_VIEW_STATUS = "intent_key_view_status";
    private static final String KEY_WEB_VIEW_SHARE_TYPE = "intent_key_web_view_share_type";
    private static final String KEY_WEB_VIEW_URL = "intent_key_web_view_url";
    private static final String KEY_WINNER = "intent_key_winner";

    /**
     * The constructor is private so the class cannot be instantiated; all its members are static.
     */
    private IntentExtra() {
    }

    /**
     * 对象类型的extra：Parcelable 按 Parcelable 放入，其余按 Serializable 放入
     */
    private static void putObject(Intent intent, String key, Object value) {
        // Parcelable is tested first, so a value that is both Parcelable and Serializable is
        // written with the Parcelable overload.
        if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            // Any value that is not Parcelable is cast to Serializable; a value of neither kind
            // throws ClassCastException here, on the sending side. Null is not Parcelable, passes
            // the cast, and is stored as a null extra under the key.
            intent.putExtra(key, (Serializable) value);
        }
    }

    /**
     * 读出 putObject 放入的extra，类型由接收方决定
     */
    @SuppressWarnings("unchecked")
    private static <T> T getObject(Intent intent, String key) {
        // getExtras is null when nothing was ever put into the intent; then every object getter
        // returns null instead of throwing.
        Bundle extras = intent.getExtras();
        // The cast to T is unchecked and erased, so a wrong type is only caught where the caller
        // assigns the result: for example, if something other than a CarInfo was stored, CarInfo c
        // = getCarinfo(intent) throws ClassCastException at that assignment. A missing key gives
        // null.
        return extras == null ? null : (T) extras.get(key);
    }

    /**
     * Int getters return 0 when the key is missing, and also when it holds another type, because
     * Bundle returns the default on a type mismatch; an explicit 0 and an absent extra therefore
     * read the same.
     */
    public static int getAdEventJumpType(Intent intent) {
        return intent.getIntExtra(KEY_AD_EVENT_JUMP_TYPE, 0);
    }

    /**
     * Stores an int, so the reader must use the int getter; if another sender stores the same key
     * as a String, getAdEventJumpType reads its default 0.
     */
    public static void setAdEventJumpType(Intent intent, int value) {
        intent.putExtra(KEY_AD_EVENT_JUMP_TYPE, value);
    }

    public static int getAdFromType(Intent intent) {
        return intent.getIntExtra(KEY_AD_FROM_TYPE, 0);
    }

    public static void setAdFromType(Intent intent, int value) {
        intent.putExtra(KEY_AD_FROM_TYPE, value);
    }

    /**
     * String getters return null when the key is absent or holds a non-String value, so the
     * receiving page has to handle null.
     */
    public static String getAddress(Intent intent) {
        return intent.getStringExtra(KEY_ADDRESS);
    }

    public static void setAddress(Intent intent, String value) {
        intent.putExtra(KEY_ADDRESS, value);
    }

    /**
     * Returns whatever object setCarConditionBreakrules stored, typed by the variable it is
     * assigned to, or null when the intent has none.
     */
    public static <T> T getCarConditionBreakrules(Intent intent) {
        return getObject(intent, KEY_CAR_CONDITION_BREAKRULES);
    }

    /**
     * The parameter is Object, so the compiler accepts any value; whether it goes in as Parcelable
     * or Serializable, or throws, is decided at run time in putObject.
     */
    public static void setCarConditionBreakrules(Intent intent, Object value) {
        putObject(intent, KEY_CAR_CONDITION_BREAKRULES, value);
    }

    public static String getCarDrivingNo(Intent intent) {
        return intent.getStringExtra(KEY_CAR_DRIVING_NO);
    }

    public static void setCarDrivingNo(Intent intent, String value) {
        intent.putExtra(KEY_CAR_DRIVING_NO, value);
    }

    public static String getCarEnginesNo(Intent intent) {
        return intent.getStringExtra(KEY_CAR_ENGINES_NO);
    }

    public static void setCarEnginesNo(Intent intent, String value) {
        intent.putExtra(KEY_CAR_ENGINES_NO, value);
    }

    public static String getCarFrameNo(Intent intent) {
        return intent.getStringExtra(KEY_CAR_FRAME_NO);
    }

    public static void setCarFrameNo(Intent intent, String value) {
        intent.putExtra(KEY_CAR_FRAME_NO, value);
    }

    public static String getCarId(Intent intent) {
        return intent.getStringExtra(KEY_CAR_ID);
    }

    /**
     * putExtra replaces a value already stored under the same key, so calling this twice leaves
     * only the second car id.
     */
    public static void setCarId(Intent intent, String value) {
        intent.putExtra(KEY_CAR_ID, value);
    }

    public static String getCarInsuranceCompany(Intent intent) {
        return intent.getStringExtra(KEY_CAR_INSURANCE_COMPANY);
    }

    public static void setCarInsuranceCompany(Intent intent, String value) {
        intent.putExtra(KEY_CAR_INSURANCE_COMPANY, value);
    }

    /**
     * Read back through getObject, so the type the page assigns to must match what setCarMsgSwitch
     * was given; for example, a Boolean stored here and assigned to an Integer throws at the
     * caller.
     */
    public static <T> T getCarMsgSwitch(Intent intent) {
        return getObject(intent, KEY_CAR_MSG_SWITCH);
    }

    public static void setCarMsgSwitch(Intent intent, Object value) {
        putObject(intent, KEY_CAR_MSG_SWITCH, value);
    }

    /**
     * Permission and permission model use two separate keys, so each getter sees only what its own
     * setter stored, and a page may get one without the other.
     */
    public static <T> T getCarPermission(Intent intent) {
        return getObject(intent, KEY_CAR_PERMISSION);
    }

    public static void setCarPermission(Intent intent, Object value) {
        putObject(intent, KEY_CAR_PERMISSION, value);
    }

    public static <T> T getCarPermissionModel(Intent intent) {
        return getObject(intent, KEY_CAR_PERMISSION_MODEL);
    }

    public static void setCarPermissionModel(Intent intent, Object value) {
        putObject(intent, KEY_CAR_PERMISSION_MODEL, value);
    }

    public static String getCarPlate(Intent intent) {
        return intent.getStringExtra(KEY_CAR_PLATE);
    }

    public static void setCarPlate(Intent intent, String value) {
        intent.putExtra(KEY_CAR_PLATE, value);
    }

    /**
     * Defaults to 0 when the extra is missing, so a missing plate type reads the same as a plate
     * type stored as 0.
     */
    public static int getCarPlateType(Intent intent) {
        return intent.getIntExtra(KEY_CAR_PLATE_TYPE, 0);
    }

    public static void setCarPlateType(Intent intent, int value) {
        intent.putExtra(KEY_CAR_PLATE_TYPE, value);
    }

    public static String getCarShapeUrl(Intent intent) {
        return intent.getStringExtra(KEY_CAR_SHAPE_URL);
    }

    public static void setCarShapeUrl(Intent intent, String value) {
        intent.putExtra(KEY_CAR_SHAPE_URL, value);
    }

    /**
     * T is inferred from the target, so writing the result to a variable of the stored class needs
     * no cast; null comes back when no car info was put or the intent has no extras.
     */
    public static <T> T getCarinfo(Intent intent) {
        return getObject(intent, KEY_CARINFO);
    }

    public static void setCarinfo(Intent intent, Object value) {
        putObject(intent, KEY_CARINFO, value);
    }

    public static String getCarlooperLabelTitle(Intent intent) {
        return intent.getStringExtra(KEY_CARLOOPER_LABEL_TITLE);
    }

    public static void setCarlooperLabelTitle(Intent intent, String value) {
        intent.putExtra(KEY_CARLOOPER_LABEL_TITLE, value);
    }

    public static String getCarlooperLabelType(Intent intent) {
        return intent.getStringExtra(KEY_CARLOOPER_LABEL_TYPE);
    }

    public static void setCarlooperLabelType(Intent intent, String value) {
        intent.putExtra(KEY_CARLOOPER_LABEL_TYPE, value);
    }

    /**
     * Returns null when the intent carries no value under this key.
     */
    public static String getChampionCid(Intent intent) {
        return intent.getStringExtra(KEY_CHAMPION_CID);
    }

    public static String getChannelId(Intent intent) {
        return intent.getStringExtra(KEY_CHANNEL_ID);
    }

    public static void setChannelId(Intent intent, String value) {
        intent.putExtra(KEY_CHANNEL_ID, value);
    }

    public static <T> T getChatMessage(Intent intent) {
        return getObject(intent, KEY_CHAT_MESSAGE);
    }

    public static void setChatMessage(Intent intent, Object value) {
        putObject(intent, KEY_CHAT_MESSAGE, value);
    }

    /**
     * Chat type travels as an object, not an int, so any Serializable value such as an enum
     * constant comes back with its own type, cast to whatever the caller assigns it to.
     */
    public static <T> T getChatType(Intent intent) {
        return getObject(intent, KEY_CHAT_TYPE);
    }

    public static void setChatType(Intent intent, Object value) {
        putObject(intent, KEY_CHAT_TYPE, value);
    }

    public static String getCircleName(Intent intent) {
        return intent.getStringExtra(KEY_CIRCLE_NAME);
    }

    public static void setCircleName(Intent intent, String value) {
        intent.putExtra(KEY_CIRCLE_NAME, value);
    }

    /**
     * City code and city name use separate keys, so setting one leaves the other null on the
     * receiving side.
     */
    public static String getCityCode(Intent intent) {
        return intent.getStringExtra(KEY_CITY_CODE);
    }

    public static void setCityCode(Intent intent, String value) {
        intent.putExtra(KEY_CITY_CODE, value);
    }

    public static String getCityName(Intent intent) {
        return intent.getStringExtra(KEY_CITY_NAME);
    }

    public static void setCityName(Intent intent, String value) {
        intent.putExtra(KEY_CITY_NAME, value);
    }

    public static String getContent(Intent intent) {
        return intent.getStringExtra(KEY_CONTENT);
    }

    public static void setContent(Intent intent, String value) {
        intent.putExtra(KEY_CONTENT, value);
    }

    /**
     * Returns 0 when the key is absent, the same as a crash type stored as 0.
     */
    public static int getCrashType(Intent intent) {
        return intent.getIntExtra(KEY_CRASH_TYPE, 0);
    }

    /**
     * Long getters default to 0L, so a missing report time reads as 0 rather than failing; a page
     * that needs to tell the two apart has to check hasExtra first.
     */
    public static long getDayReportTime(Intent intent) {
        return intent.getLongExtra(KEY_DAY_REPORT_TIME, 0L);
    }

    public static void setDayReportTime(Intent intent, long value) {
        intent.putExtra(KEY_DAY_REPORT_TIME, value);
    }

    public static String getDetectionDes(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_DES);
    }

    public static void setDetectionDes(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_DES, value);
    }

    /**
     * The parent type and the type are two independent String keys; reading one never falls back
     * to the other.
     */
    public static String getDetectionParentType(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_PARENT_TYPE);
    }

    public static void setDetectionParentType(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_PARENT_TYPE, value);
    }

    public static String getDetectionTitle(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_TITLE);
    }

    public static void setDetectionTitle(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_TITLE, value);
    }

    public static String getDetectionType(Intent intent) {
        return intent.getStringExtra(KEY_DETECTION_TYPE);
    }

    public static void setDetectionType(Intent intent, String value) {
        intent.putExtra(KEY_DETECTION_TYPE, value);
    }

    public static String getDeviceId(Intent intent) {
        return intent.getStringExtra(KEY_DEVICE_ID);
    }

    public static void setDeviceId(Intent intent, String value) {
        intent.putExtra(KEY_DEVICE_ID, value);
    }

    public static String getDisplayName(Intent intent) {
        return intent.getStringExtra(KEY_DISPLAY_NAME);
    }

    public static void setDisplayName(Intent intent, String value) {
        intent.putExtra(KEY_DISPLAY_NAME, value);
    }

    /**
     * Drive action is stored as an object and returned cast to the caller's type; a missing value
     * gives null.
     */
    public static <T> T getDriveAction(Intent intent) {
        return getObject(intent, KEY_DRIVE_ACTION);
    }

    public static void setDriveAction(Intent intent, Object value) {
        putObject(intent, KEY_DRIVE_ACTION, value);
    }

    /**
     * The count travels as a String, not a number, so it has to be stored with setEventCnt's
     * String and read here; an int stored under this key reads as null.
     */
    public static String getEventCnt(Intent intent) {
        return intent.getStringExtra(KEY_EVENT_CNT);
    }

    public static void setEventCnt(Intent intent, String value) {
        intent.putExtra(KEY_EVENT_CNT, value);
    }

    public static String getEventContent(Intent intent) {
        return intent.getStringExtra(KEY_EVENT_CONTENT);
    }

    public static void setEventContent(Intent intent, String value) {
        intent.putExtra(KEY_EVENT_CONTENT, value);
    }

    public static String getEventId(Intent intent) {
        return intent.getStringExtra(KEY_EVENT_ID);
    }

    public static void setEventId(Intent intent, String value) {
        intent.putExtra(KEY_EVENT_ID, value);
    }

    /**
     * Event status defaults to 0 when the extra is missing or of another type.
     */
    public static int getEventStatus(Intent intent) {
        return intent.getIntExtra(KEY_EVENT_STATUS, 0);
    }

    public static void setEventStatus(Intent intent, int value) {
        intent.putExtra(KEY_EVENT_STATUS, value);
    }

    /**
     * Event time is a long with default 0L; an int stored under this key would not be read and
     * would give 0L.
     */
    public static long getEventTime(Intent intent) {
        return intent.getLongExtra(KEY_EVENT_TIME, 0L);
    }

    public static void setEventTime(Intent intent, long value) {
        intent.putExtra(KEY_EVENT_TIME, value);
    }

    /**
     * Event type is stored as an object, unlike event status, so it comes back with whatever class
     * the sender used.
     */
    public static <T> T getEventType(Intent intent) {
        return getObject(intent, KEY_EVENT_TYPE);
    }

    public static void setEventType(Intent intent, Object value) {
        putObject(intent, KEY_EVENT_TYPE, value);
    }

    public static String getFilterCarBrandId(Intent intent) {
        return intent.getStringExtra(KEY_FILTER_CAR_BRAND_ID);
    }

    public static void setFilterCarBrandId(Intent intent, String value) {
        intent.putExtra(KEY_FILTER_CAR_BRAND_ID, value);
    }

    public static String getFilterCarBrandName(Intent intent) {
        return intent.getStringExtra(KEY_FILTER_CAR_BRAND_NAME);
    }

    public static void setFilterCarBrandName(Intent intent, String value) {
        intent.putExtra(KEY_FILTER_CAR_BRAND_NAME, value);
    }

    public static String getFriendRemark(Intent intent) {
        return intent.getStringExtra(KEY_FRIEND_REMARK);
    }

    public static void setFriendRemark(Intent intent, String value) {
        intent.putExtra(KEY_FRIEND_REMARK, value);
    }

    public static String getFuelType(Intent intent) {
        return intent.getStringExtra(KEY_FUEL_TYPE);
    }

    public static void setFuelType(Intent intent, String value) {
        intent.putExtra(KEY_FUEL_TYPE, value);
    }

    /**
     * Group id is a String; null when absent.
     */
    public static String getGroupId(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_ID);
    }

    public static void setGroupId(Intent intent, String value) {
        intent.putExtra(KEY_GROUP_ID, value);
    }

    /**
     * Group info comes back typed by the caller's assignment; null when the intent has no such
     * extra.
     */
    public static <T> T getGroupInfo(Intent intent) {
        return getObject(intent, KEY_GROUP_INFO);
    }

    public static void setGroupInfo(Intent intent, Object value) {
        putObject(intent, KEY_GROUP_INFO, value);
    }

    public static String getGroupRemark(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_REMARK);
    }

    /**
     * Group type is carried as a String, so it has to be stored through setGroupType's String.
     */
    public static String getGroupType(Intent intent) {
        return intent.getStringExtra(KEY_GROUP_TYPE);
    }

    public static void setGroupType(Intent intent, String value) {
        intent.putExtra(KEY_GROUP_TYPE, value);
    }

    /**
     * The header controller object must be Parcelable or Serializable to pass putObject; otherwise
     * the setter throws before the page starts.
     */
    public static <T> T getHeaderController(Intent intent) {
        return getObject(intent, KEY_HEADER_CONTROLLER);
    }

    public static void setHeaderController(Intent intent, Object value) {
        putObject(intent, KEY_HEADER_CONTROLLER, value);
    }

    public static String getImagePath(Intent intent) {
        return intent.getStringExtra(KEY_IMAGE_PATH);
    }

    public static void setImagePath(Intent intent, String value) {
        intent.putExtra(KEY_IMAGE_PATH, value);
    }

    /**
     * Boolean getters default to false, so an unset flag and an explicit false look the same; a
     * flag is only on when the sender stored true.
     */
    public static boolean getIsFriend(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_FRIEND, false);
    }

    public static void setIsFriend(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_FRIEND, value);
    }

    public static boolean getIsFromPublic(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_FROM_PUBLIC, false);
    }

    public static void setIsFromPublic(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_FROM_PUBLIC, value);
    }

    /**
     * Defaults to false, so the merged-list mode is only on when the sender stored true.
     */
    public static boolean getIsMergeList(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_MERGE_LIST, false);
    }

    public static void setIsMergeList(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_MERGE_LIST, value);
    }

    /**
     * Defaults to false when absent, so no sync flag is on unless setIsNeedSync(intent, true) was
     * called.
     */
    public static boolean getIsNeedSync(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_NEED_SYNC, false);
    }

    public static void setIsNeedSync(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_NEED_SYNC, value);
    }

    public static boolean getIsSelectCircle(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_SELECT_CIRCLE, false);
    }

    public static void setIsSelectCircle(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_SELECT_CIRCLE, value);
    }

    /**
     * Each show flag has its own key, so setting one of them never changes the others.
     */
    public static boolean getIsShowAllView(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_SHOW_ALL_VIEW, false);
    }

    public static void setIsShowAllView(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_SHOW_ALL_VIEW, value);
    }

    public static boolean getIsShowBtn(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_SHOW_BTN, false);
    }

    public static void setIsShowBtn(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_SHOW_BTN, value);
    }

    public static boolean getIsShowQuoteBtn(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_SHOW_QUOTE_BTN, false);
    }

    public static void setIsShowQuoteBtn(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_SHOW_QUOTE_BTN, value);
    }

    /**
     * Defaults to false; a Boolean object or a String stored under this key instead of a boolean
     * would also read as false.
     */
    public static boolean getIsStartMap(Intent intent) {
        return intent.getBooleanExtra(KEY_IS_START_MAP, false);
    }

    public static void setIsStartMap(Intent intent, boolean value) {
        intent.putExtra(KEY_IS_START_MAP, value);
    }

    /**
     * Mileage is carried as a String, so it has to be stored through setLastMile; a number stored
     * under the key reads as null.
     */
    public static String getLastMile(Intent intent) {
        return intent.getStringExtra(KEY_LAST_MILE);
    }

    public static void setLastMile(Intent intent, String value) {
        intent.putExtra(KEY_LAST_MILE, value);
    }

    /**
     * The detection data of a crash, fire, tow or door item (ActivityNavCar's detection pages),
     * null when the page got other data.
     */
    public static GetCarConditionTask.IllegalFireTowCrashOpenDoorData getIllegalFireTowCrashOpenDoorData(Intent intent) {
        // The key belongs to ActivityNavCar and is shared by several detection data classes, so
        // this getter and the three below all read the same extra and keep it only when it has
        // their class.
        Object data = intent.getSerializableExtra(ActivityNavCar.EXTRA_DETECTION_DATA);
        // instanceof is false for null as well as for any other class, so a missing extra and a
        // different kind of data both give null without an exception.
        return data instanceof GetCarConditionTask.IllegalFireTowCrashOpenDoorData
                ? (GetCarConditionTask.IllegalFireTowCrashOpenDoorData) data : null;
    }

    /**
     * The first item of the crash or door notice a detection page got, null without one.
     */
    public static GetCarConditionTask.NoticeCrashIllegalOpenDoorData.Item getNoticeCrashIllegalOpenDoorItemData(Intent intent) {
        // Reads the same shared detection extra as the getter above, but expects a notice object
        // that holds a list of items.
        Object data = intent.getSerializableExtra(ActivityNavCar.EXTRA_DETECTION_DATA);
        if (data instanceof GetCarConditionTask.NoticeCrashIllegalOpenDoorData) {
            GetCarConditionTask.NoticeCrashIllegalOpenDoorData notice = (GetCarConditionTask.NoticeCrashIllegalOpenDoorData) data;
            // Only the first item is returned: a notice with items a and b gives a, while a null
            // or empty item list falls through to the null at the end, the same as data of another
            // class.
            if (notice.items != null && !notice.items.isEmpty()) {
                return notice.items.get(0);
            }
        }
        return null;
    }

    /**
     * The now/limit data of a normal maintenance, inspection, insurance or licence item a
     * detection page got, null when the page got other data.
     */
    public static GetCarConditionTask.LicenseNormal getLicenseNormal(Intent intent) {
        Object data = intent.getSerializableExtra(ActivityNavCar.EXTRA_DETECTION_DATA);
        // A value of any other detection class under the shared key gives null here rather than a
        // ClassCastException.
        return data instanceof GetCarConditionTask.LicenseNormal
                ? (GetCarConditionTask.LicenseNormal) data : null;
    }

    /**
     * The OBD readings an abnormal item (notice_obd_v2) gave a detection page, null for other data.
     */
    public static GetCarConditionTask.CommonData.OBDData getOBDData(Intent intent) {
        // Matches only the OBDData class nested in CommonData; a CommonData value or any other
        // class under the same key gives null.
        Object data = intent.getSerializableExtra(ActivityNavCar.EXTRA_DETECTION_DATA);
        return data instanceof GetCarConditionTask.CommonData.OBDData
                ? (GetCarConditionTask.CommonData.OBDData) data : null;
    }

    /**
     * Defaults to 0, so a missing extra reads as index 0.
     */
    public static int getListPosition(Intent intent) {
        return intent.getIntExtra(KEY_LIST_POSITION, 0);
    }

    public static void setListPosition(Intent intent, int value) {
        intent.putExtra(KEY_LIST_POSITION, value);
    }

    /**
     * Location comes back cast to the caller's type; null when absent.
     */
    public static <T> T getLocation(Intent intent) {
        return getObject(intent, KEY_LOCATION);
    }

    public static void setLocation(Intent intent, Object value) {
        putObject(intent, KEY_LOCATION, value);
    }

    /**
     * Lock pattern status defaults to 0 when the extra is missing.
     */
    public static int getLockPatternStatus(Intent intent) {
        return intent.getIntExtra(KEY_LOCK_PATTERN_STATUS, 0);
    }

    public static void setLockPatternStatus(Intent intent, int value) {
        intent.putExtra(KEY_LOCK_PATTERN_STATUS, value);
    }

    public static String getMerchantId(Intent intent) {
        return intent.getStringExtra(KEY_MERCHANT_ID);
    }

    public static void setMerchantId(Intent intent, String value) {
        intent.putExtra(KEY_MERCHANT_ID, value);
    }

    public static String getMerchantName(Intent intent) {
        return intent.getStringExtra(KEY_MERCHANT_NAME);
    }

    public static void setMerchantName(Intent intent, String value) {
        intent.putExtra(KEY_MERCHANT_NAME, value);
    }

    public static String getMessageId(Intent intent) {
        return intent.getStringExtra(KEY_MESSAGE_ID);
    }

    public static void setMessageId(Intent intent, String value) {
        intent.putExtra(KEY_MESSAGE_ID, value);
    }

    /**
     * Message status is an int defaulting to 0; message id uses its own String key.
     */
    public static int getMessageStatus(Intent intent) {
        return intent.getIntExtra(KEY_MESSAGE_STATUS, 0);
    }

    public static void setMessageStatus(Intent intent, int value) {
        intent.putExtra(KEY_MESSAGE_STATUS, value);
    }

    /**
     * Returns 0 when the bind type was never stored, the same as a stored 0.
     */
    public static int getMobileBindType(Intent intent) {
        return intent.getIntExtra(KEY_MOBILE_BIND_TYPE, 0);
    }

    public static void setMobileBindType(Intent intent, int value) {
        intent.putExtra(KEY_MOBILE_BIND_TYPE, value);
    }

    /**
     * The contact object must be Parcelable or Serializable, and the page reading it must assign
     * it to the same class that was stored.
     */
    public static <T> T getMobileContact(Intent intent) {
        return getObject(intent, KEY_MOBILE_CONTACT);
    }

    public static void setMobileContact(Intent intent, Object value) {
        putObject(intent, KEY_MOBILE_CONTACT, value);
    }

    /**
     * Kept as a String, so leading zeros and signs in the number are kept, which an int would
     * drop.
     */
    public static String getMobileNo(Intent intent) {
        return intent.getStringExtra(KEY_MOBILE_NO);
    }

    public static void setMobileNo(Intent intent, String value) {
        intent.putExtra(KEY_MOBILE_NO, value);
    }

    /**
     * Model id and model name use separate keys and are set one at a time.
     */
    public static String getModelId(Intent intent) {
        return intent.getStringExtra(KEY_MODEL_ID);
    }

    public static void setModelId(Intent intent, String value) {
        intent.putExtra(KEY_MODEL_ID, value);
    }

    public static String getModelName(Intent intent) {
        return intent.getStringExtra(KEY_MODEL_NAME);
    }

    public static void setModelName(Intent intent, String value) {
        intent.putExtra(KEY_MODEL_NAME, value);
    }

    /**
     * Returns the stored news card object typed by the assignment; null when it was not stored.
     */
    public static <T> T getNewsCardObj(Intent intent) {
        return getObject(intent, KEY_NEWS_CARD_OBJ);
    }

    public static void setNewsCardObj(Intent intent, Object value) {
        putObject(intent, KEY_NEWS_CARD_OBJ, value);
    }

    public static <T> T getNoticeObd(Intent intent) {
        return getObject(intent, KEY_NOTICE_OBD);
    }

    public static void setNoticeObd(Intent intent, Object value) {
        putObject(intent, KEY_NOTICE_OBD, value);
    }

    /**
     * Object extra read through getObject; a missing key or an intent with no extras gives null.
     */
    public static <T> T getNoticeViolationUntreatedData(Intent intent) {
        return getObject(intent, KEY_NOTICE_VIOLATION_UNTREATED_DATA);
    }

    public static void setNoticeViolationUntreatedData(Intent intent, Object value) {
        putObject(intent, KEY_NOTICE_VIOLATION_UNTREATED_DATA, value);
    }

    /**
     * Page origin defaults to 0 when the extra is missing.
     */
    public static int getPageFrom(Intent intent) {
        return intent.getIntExtra(KEY_PAGE_FROM, 0);
    }

    public static void setPageFrom(Intent intent, int value) {
        intent.putExtra(KEY_PAGE_FROM, value);
    }

    /**
     * This getter casts the result of getSerializableExtra directly, not through instanceof, so a
     * value of another class under pageInfo throws ClassCastException inside this method; a
     * missing key returns null.
     */
    public static PageInfo getPageInfo(Intent intent) {
        return (PageInfo) intent.getSerializableExtra(KEY_PAGE_INFO);
    }

    /**
     * Stored under the unprefixed key pageInfo, and read back by getPageInfo through
     * getSerializableExtra.
     */
    public static void setPageInfo(Intent intent, PageInfo value) {
        intent.putExtra(KEY_PAGE_INFO, value);
    }

    /**
     * Pass points are stored as one object, for example a Serializable list such as an ArrayList;
     * an object that is neither Parcelable nor Serializable makes the setter throw.
     */
    public static <T> T getPassPoints(Intent intent) {
        return getObject(intent, KEY_PASS_POINTS);
    }

    public static void setPassPoints(Intent intent, Object value) {
        putObject(intent, KEY_PASS_POINTS, value);
    }

    /**
     * Returns null when no value is stored under this key.
     */
    public static String getPkId(Intent intent) {
        return intent.getStringExtra(KEY_PK_ID);
    }

    public static <T> T getPkResult(Intent intent) {
        return getObject(intent, KEY_PK_RESULT);
    }

    /**
     * Batch value is a String, and null when the intent carries none.
     */
    public static String getPkbatch(Intent intent) {
        return intent.getStringExtra(KEY_PKBATCH);
    }

    public static void setPkbatch(Intent intent, String value) {
        intent.putExtra(KEY_PKBATCH, value);
    }

    /**
     * Latitude and longitude have separate double keys that both default to 0d, so a missing pair
     * reads as the point 0, 0, which looks like a real position.
     */
    public static double getPositionLat(Intent intent) {
        return intent.getDoubleExtra(KEY_POSITION_LAT, 0d);
    }

    /**
     * Set this together with setPositionLng; setting only one leaves the other at 0d on the
     * receiving side.
     */
    public static void setPositionLat(Intent intent, double value) {
        intent.putExtra(KEY_POSITION_LAT, value);
    }

    public static double getPositionLng(Intent intent) {
        return intent.getDoubleExtra(KEY_POSITION_LNG, 0d);
    }

    public static void setPositionLng(Intent intent, double value) {
        intent.putExtra(KEY_POSITION_LNG, value);
    }

    /**
     * Share switch is an int with default 0, so a missing value reads the same as a stored 0.
     */
    public static int getPositionShareSwitch(Intent intent) {
        return intent.getIntExtra(KEY_POSITION_SHARE_SWITCH, 0);
    }

    public static void setPositionShareSwitch(Intent intent, int value) {
        intent.putExtra(KEY_POSITION_SHARE_SWITCH, value);
    }

    /**
     * Position type defaults to 0 when the extra is missing.
     */
    public static int getPositionType(Intent intent) {
        return intent.getIntExtra(KEY_POSITION_TYPE, 0);
    }

    public static void setPositionType(Intent intent, int value) {
        intent.putExtra(KEY_POSITION_TYPE, value);
    }

    /**
     * Returns the stored list object typed by the caller's target, or null when absent.
     */
    public static <T> T getPublicAuthorizationDetailList(Intent intent) {
        return getObject(intent, KEY_PUBLIC_AUTHORIZATION_DETAIL_LIST);
    }

    public static String getPublicId(Intent intent) {
        return intent.getStringExtra(KEY_PUBLIC_ID);
    }

    public static void setPublicId(Intent intent, String value) {
        intent.putExtra(KEY_PUBLIC_ID, value);
    }

    public static String getPublicName(Intent intent) {
        return intent.getStringExtra(KEY_PUBLIC_NAME);
    }

    public static void setPublicName(Intent intent, String value) {
        intent.putExtra(KEY_PUBLIC_NAME, value);
    }

    /**
     * Rank detail result is an object read through getObject; rank type uses its own String key.
     */
    public static <T> T getRankDetailResult(Intent intent) {
        return getObject(intent, KEY_RANK_DETAIL_RESULT);
    }

    public static String getRankType(Intent intent) {
        return intent.getStringExtra(KEY_RANK_TYPE);
    }

    public static void setRankType(Intent intent, String value) {
        intent.putExtra(KEY_RANK_TYPE, value);
    }

    /**
     * An ordinary extra, independent of any request code the platform passes to onActivityResult;
     * it defaults to 0 when absent.
     */
    public static int getRequestCode(Intent intent) {
        return intent.getIntExtra(KEY_REQUEST_CODE, 0);
    }

    public static void setRequestCode(Intent intent, int value) {
        intent.putExtra(KEY_REQUEST_CODE, value);
    }

    /**
     * Request message is a String and null when absent.
     */
    public static String getRequestMsg(Intent intent) {
        return intent.getStringExtra(KEY_REQUEST_MSG);
    }

    public static void setRequestMsg(Intent intent, String value) {
        intent.putExtra(KEY_REQUEST_MSG, value);
    }

    /**
     * Search content is plain text, while the search suggestion below is an object and comes back
     * with its own class.
     */
    public static String getSearchContent(Intent intent) {
        return intent.getStringExtra(KEY_SEARCH_CONTENT);
    }

    public static void setSearchContent(Intent intent, String value) {
        intent.putExtra(KEY_SEARCH_CONTENT, value);
    }

    /**
     * The suggestion object comes back cast to the caller's type; assigning it to the wrong class
     * throws at the caller.
     */
    public static <T> T getSearchSuggestion(Intent intent) {
        return getObject(intent, KEY_SEARCH_SUGGESTION);
    }

    public static void setSearchSuggestion(Intent intent, Object value) {
        putObject(intent, KEY_SEARCH_SUGGESTION, value);
    }

    public static String getSearchTag(Intent intent) {
        return intent.getStringExtra(KEY_SEARCH_TAG);
    }

    public static void setSearchTag(Intent intent, String value) {
        intent.putExtra(KEY_SEARCH_TAG, value);
    }

    /**
     * Share id and share url each return null when their key is absent.
     */
    public static String getShareId(Intent intent) {
        return intent.getStringExtra(KEY_SHARE_ID);
    }

    public static String getShareUrl(Intent intent) {
        return intent.getStringExtra(KEY_SHARE_URL);
    }

    /**
     * Defaults to false, so the page does not go home after deleting a friend unless true was
     * stored.
     */
    public static boolean getShouldGoHomeAfterDelFriend(Intent intent) {
        return intent.getBooleanExtra(KEY_SHOULD_GO_HOME_AFTER_DEL_FRIEND, false);
    }

    public static void setShouldGoHomeAfterDelFriend(Intent intent, boolean value) {
        intent.putExtra(KEY_SHOULD_GO_HOME_AFTER_DEL_FRIEND, value);
    }

    /**
     * Show type is a String, so an int stored under this key reads as null.
     */
    public static String getShowType(Intent intent) {
        return intent.getStringExtra(KEY_SHOW_TYPE);
    }

    public static void setShowType(Intent intent, String value) {
        intent.putExtra(KEY_SHOW_TYPE, value);
    }

    public static String getTeamMemberHeaderSign(Intent intent) {
        return intent.getStringExtra(KEY_TEAM_MEMBER_HEADER_SIGN);
    }

    public static void setTeamMemberHeaderSign(Intent intent, String value) {
        intent.putExtra(KEY_TEAM_MEMBER_HEADER_SIGN, value);
    }

    /**
     * The list must be a Serializable class such as ArrayList to pass putObject; the caller's
     * target type, such as an ArrayList of a member class, decides the unchecked cast.
     */
    public static <T> T getTeamMemberList(Intent intent) {
        return getObject(intent, KEY_TEAM_MEMBER_LIST);
    }

    public static void setTeamMemberList(Intent intent, Object value) {
        putObject(intent, KEY_TEAM_MEMBER_LIST, value);
    }

    /**
     * Title is a String and null when absent.
     */
    public static String getTitle(Intent intent) {
        return intent.getStringExtra(KEY_TITLE);
    }

    public static void setTitle(Intent intent, String value) {
        intent.putExtra(KEY_TITLE, value);
    }

    public static String getTotalMile(Intent intent) {
        return intent.getStringExtra(KEY_TOTAL_MILE);
    }

    public static void setTotalMile(Intent intent, String value) {
        intent.putExtra(KEY_TOTAL_MILE, value);
    }

    /**
     * Trace domain is stored as an object and returned with whatever class the sender used.
     */
    public static <T> T getTraceDomain(Intent intent) {
        return getObject(intent, KEY_TRACE_DOMAIN);
    }

    public static void setTraceDomain(Intent intent, Object value) {
        putObject(intent, KEY_TRACE_DOMAIN, value);
    }

    /**
     * Start and end times default to 0L, so a trace with neither set reads as a span from 0 to 0.
     */
    public static long getTraceEndTime(Intent intent) {
        return intent.getLongExtra(KEY_TRACE_END_TIME, 0L);
    }

    public static void setTraceEndTime(Intent intent, long value) {
        intent.putExtra(KEY_TRACE_END_TIME, value);
    }

    public static String getTraceId(Intent intent) {
        return intent.getStringExtra(KEY_TRACE_ID);
    }

    public static void setTraceId(Intent intent, String value) {
        intent.putExtra(KEY_TRACE_ID, value);
    }

    /**
     * Pairs with getTraceEndTime; each time has its own key and must be stored on its own.
     */
    public static long getTraceStartTime(Intent intent) {
        return intent.getLongExtra(KEY_TRACE_START_TIME, 0L);
    }

    public static void setTraceStartTime(Intent intent, long value) {
        intent.putExtra(KEY_TRACE_START_TIME, value);
    }

    /**
     * Track id is a single String; the list of ids uses the separate object key below.
     */
    public static String getTrackId(Intent intent) {
        return intent.getStringExtra(KEY_TRACK_ID);
    }

    public static void setTrackId(Intent intent, String value) {
        intent.putExtra(KEY_TRACK_ID, value);
    }

    /**
     * The id list travels as one object under its own key, separate from the single track id.
     */
    public static <T> T getTrackIdList(Intent intent) {
        return getObject(intent, KEY_TRACK_ID_LIST);
    }

    public static void setTrackIdList(Intent intent, Object value) {
        putObject(intent, KEY_TRACK_ID_LIST, value);
    }

    /**
     * Start type is stored as an object, not an int, so it comes back with whatever class the
     * sender used.
     */
    public static <T> T getTrackListStartType(Intent intent) {
        return getObject(intent, KEY_TRACK_LIST_START_TYPE);
    }

    public static void setTrackListStartType(Intent intent, Object value) {
        putObject(intent, KEY_TRACK_LIST_START_TYPE, value);
    }

    public static String getTrackName(Intent intent) {
        return intent.getStringExtra(KEY_TRACK_NAME);
    }

    public static void setTrackName(Intent intent, String value) {
        intent.putExtra(KEY_TRACK_NAME, value);
    }

    /**
     * Track type is an int defaulting to 0, unlike the object-valued track list start type.
     */
    public static int getTrackType(Intent intent) {
        return intent.getIntExtra(KEY_TRACK_TYPE, 0);
    }

    public static void setTrackType(Intent intent, int value) {
        intent.putExtra(KEY_TRACK_TYPE, value);
    }

    public static String getTypeId(Intent intent) {
        return intent.getStringExtra(KEY_TYPE_ID);
    }

    public static void setTypeId(Intent intent, String value) {
        intent.putExtra(KEY_TYPE_ID, value);
    }

    /**
     * Type id and type name are independent Strings; either may be null on its own.
     */
    public static String getTypeName(Intent intent) {
        return intent.getStringExtra(KEY_TYPE_NAME);
    }

    public static void setTypeName(Intent intent, String value) {
        intent.putExtra(KEY_TYPE_NAME, value);
    }

    /**
     * User id is a String; null when absent.
     */
    public static String getUserId(Intent intent) {
        return intent.getStringExtra(KEY_USER_ID);
    }

    public static void setUserId(Intent intent, String value) {
        intent.putExtra(KEY_USER_ID, value);
    }

    /**
     * Labels are stored as one object, for example a Serializable list, and are returned cast to
     * the caller's type.
     */
    public static <T> T getUserLabels(Intent intent) {
        return getObject(intent, KEY_USER_LABELS);
    }

    public static void setUserLabels(Intent intent, Object value) {
        putObject(intent, KEY_USER_LABELS, value);
    }

    public static String getVerify(Intent intent) {
        return intent.getStringExtra(KEY_VERIFY);
    }

    public static void setVerify(Intent intent, String value) {
        intent.putExtra(KEY_VERIFY, value);
    }

    /**
     * View status defaults to 0 when the extra is missing or holds another type.
     */
    public static int getViewStatus(Intent intent) {
        return intent.getIntExtra(KEY_VIEW_STATUS, 0);
    }

    public static void setViewStatus(Intent intent, int value) {
        intent.putExtra(KEY_VIEW_STATUS, value);
    }

    /**
     * Share type is stored as an object and comes back with the class the sender used; null when
     * absent.
     */
    public static <T> T getWebViewShareType(Intent intent) {
        return getObject(intent, KEY_WEB_VIEW_SHARE_TYPE);
    }

    public static void setWebViewShareType(Intent intent, Object value) {
        putObject(intent, KEY_WEB_VIEW_SHARE_TYPE, value);
    }

    /**
     * URL is a String and null when the extra is absent, so the receiving page must check for null
     * before loading it.
     */
    public static String getWebViewUrl(Intent intent) {
        return intent.getStringExtra(KEY_WEB_VIEW_URL);
    }

    public static void setWebViewUrl(Intent intent, String value) {
        intent.putExtra(KEY_WEB_VIEW_URL, value);
    }

    /**
     * Winner is a String and null when absent.
     */
    public static String getWinner(Intent intent) {
        return intent.getStringExtra(KEY_WINNER);
    }
}
