/*
 * Reads and writes the app's settings, first-use flags, small caches and search histories, all
 * kept in one private preferences file. Every method opens the file through getSp and writes
 * through commit, so a value is on disk before the call returns. Objects go through one shared
 * Gson as JSON text and come back through getJson, which yields null for a value that is missing
 * or no longer parses. Keys ending in an underscore get a user id, group id or filter type
 * appended, giving each of them its own entry. The life-list methods take no Context and reach the
 * file through the application instance instead.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cn.obnotra.iov.app.KartorApplication;
import cn.obnotra.iov.app.bmap.model.KartorMapLatLng;
import cn.obnotra.iov.app.bmap.model.SuggestionResult;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;
import cn.obnotra.iov.app.webapi.bean.PublicConfigureInfo;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;

/**
 * The app's settings and small caches in one preferences file. Values of one user have the user
 * id in their key; objects are kept as JSON.
 */
public final class SharedPreferencesUtils {

    /**
     * A file of its own, apart from the quote_settings and statistics files, so clearing one
     * leaves the others untouched.
     */
    private static final String PREFERENCE_NAME = "kartor_settings";

    /** How many entries a search history keeps, newest first. */
    private static final int MAX_HISTORY_RECORD = 10;

    /**
     * Latitude and longitude are stored as strings because preferences have no double type and
     * putFloat would round away digits of the position.
     */
    private static final String KEY_LAST_LOC_LAT = "last_loc_lat";
    private static final String KEY_LAST_LOC_LNG = "last_loc_lng";
    private static final String KEY_LAST_LOC_BEARING = "last_loc_bearing";
    private static final String KEY_LOCATION_DATA = "location_data";
    private static final String KEY_CAR_LOOPER_FILTER = "car_looper_filter";
    private static final String KEY_EVENT_REFRESH = "event_refresh";
    private static final String KEY_AUTHORITY_SYNC_CONTACT = "authority_sync_contact";
    private static final String KEY_CLICKED_CONTACT = "clicked_contact";
    private static final String KEY_CLICKED_ADD_FRIEND = "clicked_add_friend";
    private static final String KEY_LAST_ACTIVITY_CITY = "last_activity_city";
    private static final String KEY_NEED_SHOW_GUIDE_FOR_TEAM = "need_show_guide_for_team";
    private static final String KEY_FIRST_USE_MAIN_LOCATION_SHARING = "first_use_main_location_sharing";
    private static final String KEY_HAVE_SHOWN_LOCATION_SHARING_GUIDE = "have_shown_location_sharing_guide";
    private static final String KEY_FIRST_LAUNCH_LOCATION_SHARING_GUIDE = "first_launch_location_sharing_guide";
    private static final String KEY_ADD_CAR = "add_car";
    private static final String KEY_FIRST_SELECT_TRACK = "first_select_track";
    private static final String KEY_FIRST_ENTER_TRACK_DETAIL = "first_enter_track_detail";
    private static final String KEY_FIRST_CAR_CONVERSATION = "first_car_conversation";
    /**
     * This key and the other prefixes ending in "_" get a user id, group id or filter type
     * appended before use.
     */
    private static final String KEY_FIRST_SET_USER_INTEREST_TAG = "first_set_user_interest_tag_";
    private static final String KEY_SHOW_WAY_SETTING = "show_way_setting_";
    private static final String KEY_NOTIFY_SETTING = "notify_setting_";
    private static final String KEY_LAST_LOGIN_USERNAME = "last_login_username";
    private static final String KEY_CONFIG_ID = "dynamic_domain_config_id";
    private static final String KEY_CONFIG_HASH = "dynamic_domain_config_hash";
    private static final String KEY_DYNAMIC_DOMAIN_CONFIG = "dynamic_domain_config";
    private static final String KEY_REPORT_VIEW_STATUS = "report_view_status";
    private static final String KEY_LIFE_LAST_REQUEST_PARAM = "life_last_request_param_";
    private static final String KEY_LIFE_LAST_REFRESH_TIME = "life_last_refresh_time";
    private static final String KEY_LIFE_LAST_FILTER_TYPE = "life_last_filter_type";
    private static final String KEY_LAST_PROMPT_TIME = "last_prompt_time_";
    private static final String KEY_UNREAD_MESSAGE_COUNT = "unread_message_count";
    private static final String KEY_PUBLIC_CONFIGURE_INFO_LIST = "public_configure_info_list";
    private static final String KEY_LATEST_VERSION_DATA = "latest_version_data";
    private static final String KEY_KARTOR_EMOTION_DATA = "kartor_emotion_data";
    private static final String KEY_BIND_PUBLIC = "bind_public_";
    private static final String KEY_NAV_HISTORY_RECORD = "nav_history_record_";
    private static final String KEY_TRACK_SEARCH_HISTORY_RECORD = "track_search_history_record_";

    /**
     * One Gson serves every method; Gson instances can be shared between threads.
     */
    private static final Gson GSON = new Gson();

    private SharedPreferencesUtils() {
    }

    /**
     * Android hands out the same instance for a file name within the process, so every method here
     * sees the same in-memory values.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread and its success result is dropped; a
     * failed write leaves no trace.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    private static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    /**
     * The result is cast to whatever T the caller expects, so the type passed must match the
     * declared return type.
     */
    private static <T> T getJson(Context context, String key, java.lang.reflect.Type type) {
        String json = getSp(context).getString(key, null);
        // Missing key: nothing was saved yet, or the entry was removed.
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- last location ----

    public static void saveLastLoc(Context context, double lat, double lng, float bearing) {
        // One edit and one commit, so the three values are written together and a reader never
        // sees a new latitude with an old longitude.
        getSp(context).edit()
                .putString(KEY_LAST_LOC_LAT, String.valueOf(lat))
                .putString(KEY_LAST_LOC_LNG, String.valueOf(lng))
                .putFloat(KEY_LAST_LOC_BEARING, bearing)
                .commit();
    }

    /**
     * The last position saved; before the first fix, 0, 0 (BaseActivity and the web views read it
     * unchecked and take a zero position as none).
     */
    public static KartorMapLatLng getLastLoc(Context context) {
        SharedPreferences sp = getSp(context);
        String lat = sp.getString(KEY_LAST_LOC_LAT, null);
        String lng = sp.getString(KEY_LAST_LOC_LNG, null);
        // Either half missing counts as no position at all.
        if (lat == null || lng == null) {
            return new KartorMapLatLng(0, 0);
        }
        // The string written by String.valueOf reads back into exactly the same double.
        return new KartorMapLatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    /** Kept by the location client with each located address. */
    public static void saveLocationData(Context context, GeoCodingAddressDO address) {
        // Gson turns the whole address object into JSON text; getLocationData rebuilds it.
        putString(context, KEY_LOCATION_DATA, GSON.toJson(address));
    }

    /** The address of the last position, or null before the first one was found. */
    public static GeoCodingAddressDO getLocationData(Context context) {
        return getJson(context, KEY_LOCATION_DATA, GeoCodingAddressDO.class);
    }

    // ---- car looper filter ----

    public static void saveCarLooperFilter(Context context, CarLooperFilter filter) {
        putString(context, KEY_CAR_LOOPER_FILTER, GSON.toJson(filter));
    }

    /** The saved filter, or a new one with no conditions. */
    public static CarLooperFilter getCarLooperFilter(Context context) {
        CarLooperFilter filter = getJson(context, KEY_CAR_LOOPER_FILTER, CarLooperFilter.class);
        // Callers always get a filter to work with, even when nothing was saved or the saved JSON
        // no longer parses.
        return filter != null ? filter : new CarLooperFilter();
    }

    /** The saved filter as its JSON text, "" when none was saved. */
    public static String getCarLooperFilterString(Context context) {
        // Unlike getCarLooperFilter, the text comes back unparsed, so JSON that no longer fits the
        // class is still returned as it stands.
        return getSp(context).getString(KEY_CAR_LOOPER_FILTER, "");
    }

    // ---- flags ----

    public static void setEventRefresh(Context context, boolean refresh) {
        putBoolean(context, KEY_EVENT_REFRESH, refresh);
    }

    public static boolean getEventReFresh(Context context) {
        // False until setEventRefresh(true) was called; the flag stays set until someone stores
        // false.
        return getSp(context).getBoolean(KEY_EVENT_REFRESH, false);
    }

    public static void setAuthoritySyncContact(Context context) {
        // These set-once flags (sync contact, clicked contact, clicked add friend) are only ever
        // stored true here; nothing in this class resets them.
        putBoolean(context, KEY_AUTHORITY_SYNC_CONTACT, true);
    }

    public static boolean isAuthoritySyncContact(Context context) {
        return getSp(context).getBoolean(KEY_AUTHORITY_SYNC_CONTACT, false);
    }

    public static void setClickedContact(Context context) {
        putBoolean(context, KEY_CLICKED_CONTACT, true);
    }

    public static boolean isClickedContact(Context context) {
        return getSp(context).getBoolean(KEY_CLICKED_CONTACT, false);
    }

    public static void setClickedAddFriend(Context context) {
        putBoolean(context, KEY_CLICKED_ADD_FRIEND, true);
    }

    public static boolean isClickedAddFriend(Context context) {
        return getSp(context).getBoolean(KEY_CLICKED_ADD_FRIEND, false);
    }

    public static void putIsNeedShowGuideForTeam(Context context, boolean value) {
        putBoolean(context, KEY_NEED_SHOW_GUIDE_FOR_TEAM, value);
    }

    public static boolean getIsNeedShowGuideForTeam(Context context) {
        // Defaults to true, so the guide shows until false is stored; the other first-use flags
        // below work the same way.
        return getSp(context).getBoolean(KEY_NEED_SHOW_GUIDE_FOR_TEAM, true);
    }

    public static void putIsFirstUseMainLocationSharing(Context context, boolean value) {
        putBoolean(context, KEY_FIRST_USE_MAIN_LOCATION_SHARING, value);
    }

    public static boolean getIsFirstUseMainLocationSharing(Context context) {
        return getSp(context).getBoolean(KEY_FIRST_USE_MAIN_LOCATION_SHARING, true);
    }

    public static void putIsHaveShownLocationSharingGuide(Context context, boolean value) {
        putBoolean(context, KEY_HAVE_SHOWN_LOCATION_SHARING_GUIDE, value);
    }

    /** True until the guide was shown once (the guide then stores false). */
    public static boolean getIsHaveShownLocationSharingGuide(Context context) {
        return getSp(context).getBoolean(KEY_HAVE_SHOWN_LOCATION_SHARING_GUIDE, true);
    }

    public static void setFirstLaunchForLocationSharingGuide(Context context, boolean value) {
        putBoolean(context, KEY_FIRST_LAUNCH_LOCATION_SHARING_GUIDE, value);
    }

    public static boolean isFirstLaunchForLocationSharingGuide(Context context) {
        return getSp(context).getBoolean(KEY_FIRST_LAUNCH_LOCATION_SHARING_GUIDE, true);
    }

    public static void putIsAddCar(Context context, boolean value) {
        putBoolean(context, KEY_ADD_CAR, value);
    }

    public static boolean getIsAddCar(Context context) {
        // Defaults to false, unlike most of the flags around it.
        return getSp(context).getBoolean(KEY_ADD_CAR, false);
    }

    public static void putIsFirstSelectTrack(Context context, boolean value) {
        putBoolean(context, KEY_FIRST_SELECT_TRACK, value);
    }

    public static boolean getIsFirstSelectTrack(Context context) {
        return getSp(context).getBoolean(KEY_FIRST_SELECT_TRACK, true);
    }

    public static void putIsFirstEnterTrackDetail(Context context, boolean value) {
        putBoolean(context, KEY_FIRST_ENTER_TRACK_DETAIL, value);
    }

    public static boolean getIsFirstEnterTrackDetail(Context context) {
        return getSp(context).getBoolean(KEY_FIRST_ENTER_TRACK_DETAIL, true);
    }

    /** Stored true once the car conversation guide was shown. */
    public static void putIsFirstCarConversation(Context context, boolean value) {
        putBoolean(context, KEY_FIRST_CAR_CONVERSATION, value);
    }

    public static boolean getIsFirstCarConversation(Context context) {
        // Defaults to false, the reverse of the other first-use flags.
        return getSp(context).getBoolean(KEY_FIRST_CAR_CONVERSATION, false);
    }

    public static void setFirstSetUserInterestTag(Context context, String userId, boolean value) {
        putBoolean(context, KEY_FIRST_SET_USER_INTEREST_TAG + userId, value);
    }

    public static boolean isFirstSetUserInterestTag(Context context, String userId) {
        // A per-user flag: with the id appended, every new user starts at true again.
        return getSp(context).getBoolean(KEY_FIRST_SET_USER_INTEREST_TAG + userId, true);
    }

    public static void setShowWaySetting(Context context, String userId, boolean value) {
        putBoolean(context, KEY_SHOW_WAY_SETTING + userId, value);
    }

    public static boolean getShowWaySetting(Context context, String userId) {
        // Per user and false until set.
        return getSp(context).getBoolean(KEY_SHOW_WAY_SETTING + userId, false);
    }

    /** The user's new-message settings (NewsNotificationActivity's, read by KartorNotificationManager). */
    public static final String SETTING_PUSH = "push";
    /**
     * These strings become part of the stored key, so renaming one loses what users had saved
     * under it.
     */
    public static final String SETTING_DISTURB = "disturb";
    public static final String SETTING_SOUND = "sound";
    public static final String SETTING_VIBRATE = "vibrate";

    /**
     * One of the user's new-message settings (SETTING_*), on or off.
     */
    public static void setNotifySetting(Context context, String userId, String setting, boolean on) {
        // The key joins prefix, setting and user id, e.g. notify_setting_sound_42 for the sound
        // setting of user 42.
        putBoolean(context, KEY_NOTIFY_SETTING + setting + "_" + userId, on);
    }

    public static boolean isNotifySettingOn(Context context, String userId, String setting, boolean defaultOn) {
        // The caller supplies the default, since each setting may start on or off.
        return getSp(context).getBoolean(KEY_NOTIFY_SETTING + setting + "_" + userId, defaultOn);
    }

    // ---- values ----

    public static void saveLastActivityCity(Context context, String city) {
        putString(context, KEY_LAST_ACTIVITY_CITY, city);
    }

    /** The city last chosen for activities, or null. */
    public static String getLastActivityCity(Context context) {
        // Stored as given, so saving null stays null here.
        return getSp(context).getString(KEY_LAST_ACTIVITY_CITY, null);
    }

    public static void setLastLoginUsername(Context context, String username) {
        putString(context, KEY_LAST_LOGIN_USERNAME, username);
    }

    public static void setConfigId(Context context, String configId) {
        putString(context, KEY_CONFIG_ID, configId);
    }

    public static void setConfigHash(Context context, String configHash) {
        putString(context, KEY_CONFIG_HASH, configHash);
    }

    public static void saveDynamicDomainConifg(Context context, String config) {
        // The config text is stored as it came and read back unchanged by getDynamicDomainConfig,
        // which returns null before the first save.
        putString(context, KEY_DYNAMIC_DOMAIN_CONFIG, config);
    }

    public static String getDynamicDomainConfig(Context context) {
        return getSp(context).getString(KEY_DYNAMIC_DOMAIN_CONFIG, null);
    }

    public static void saveReportViewStatus(Context context, int viewStatus) {
        // Stored as an int, unlike most values here, which are strings or booleans.
        getSp(context).edit().putInt(KEY_REPORT_VIEW_STATUS, viewStatus).commit();
    }

    /** The report view last shown, the day view (1) when none was saved. */
    public static int getReportViewStatus(Context context) {
        return getSp(context).getInt(KEY_REPORT_VIEW_STATUS, 1);
    }

    public static void saveLastPromptTime(Context context, String groupId, long time) {
        // One entry per group id, so each group keeps its own last prompt time.
        getSp(context).edit().putLong(KEY_LAST_PROMPT_TIME + groupId, time).commit();
    }

    public static long getLastPromptTime(Context context, String groupId) {
        // 0 when nothing was saved for this group yet.
        return getSp(context).getLong(KEY_LAST_PROMPT_TIME + groupId, 0);
    }

    public static int getUnreadMessageCount(Context context) {
        // 0 when no count was stored.
        return getSp(context).getInt(KEY_UNREAD_MESSAGE_COUNT, 0);
    }

    public static boolean getBindPublic(Context context, String userId) {
        // Per user; false until setBindPublic stores true.
        return getSp(context).getBoolean(KEY_BIND_PUBLIC + userId, false);
    }

    /** Whether the user follows any public account (the home list then shows their messages). */
    public static void setBindPublic(Context context, String userId, boolean bound) {
        putBoolean(context, KEY_BIND_PUBLIC + userId, bound);
    }

    public static ArrayList<PublicConfigureInfo> getPublicConfigureInfoList(Context context) {
        // The anonymous TypeToken subclass keeps the element type, which a plain class literal
        // would lose; null when nothing was saved or the text does not parse.
        return getJson(context, KEY_PUBLIC_CONFIGURE_INFO_LIST,
                new TypeToken<ArrayList<PublicConfigureInfo>>() {
                }.getType());
    }

    public static void saveLatestVersonData(Context context, CheckVersionUpdateTask.ResJO.Result result) {
        // Stored as JSON under a single key, so each save replaces the previous version data.
        putString(context, KEY_LATEST_VERSION_DATA, GSON.toJson(result));
    }

    public static CheckVersionUpdateTask.ResJO.Result getLatestVersonData(Context context) {
        // null until a version result has been saved.
        return getJson(context, KEY_LATEST_VERSION_DATA, CheckVersionUpdateTask.ResJO.Result.class);
    }

    public static KartorEmotionData getKartorEmotionData(Context context) {
        // null when nothing is stored or the stored JSON does not parse.
        return getJson(context, KEY_KARTOR_EMOTION_DATA, KartorEmotionData.class);
    }

    // ---- life list (read without a context) ----

    public static void saveLifeLastFilterType(int type) {
        // Uses the application instance so list code without a Context can call it.
        getSp(appContext()).edit().putInt(KEY_LIFE_LAST_FILTER_TYPE, type).commit();
    }

    public static int getLifeLastFilterType() {
        // 0 until a filter type is saved.
        return getSp(appContext()).getInt(KEY_LIFE_LAST_FILTER_TYPE, 0);
    }

    /** Each filter type keeps its own request parameter. */
    public static void saveLifeLastRequestParam(String param, int type) {
        // The type is appended to the key, e.g. life_last_request_param_2 for type 2.
        putString(appContext(), KEY_LIFE_LAST_REQUEST_PARAM + type, param);
    }

    public static String getLifeLastRequestParam(int type) {
        // "" when this type has no saved parameter yet.
        return getSp(appContext()).getString(KEY_LIFE_LAST_REQUEST_PARAM + type, "");
    }

    public static void saveLifeLastRefreshTime(String refreshTime) {
        putString(appContext(), KEY_LIFE_LAST_REFRESH_TIME, refreshTime);
    }

    private static Context appContext() {
        // Every life-list method depends on this returning a live Context.
        return KartorApplication.getInstance();
    }

    // ---- search histories ----

    public static ArrayList<String> getNavHistoryRecord(Context context, String userId) {
        // Never null: an empty list when the user has no nav history yet.
        return getStringList(context, KEY_NAV_HISTORY_RECORD + userId);
    }

    public static void clearNavHistoryRecord(Context context, String userId) {
        // Removing the key wipes the whole history for that user only.
        getSp(context).edit().remove(KEY_NAV_HISTORY_RECORD + userId).commit();
    }

    /** The user's track searches as JSON texts, newest first. */
    public static ArrayList<String> getTrackSearchHistoryRecord(Context context, String userId) {
        return getStringList(context, KEY_TRACK_SEARCH_HISTORY_RECORD + userId);
    }

    /**
     * Puts the result first in the user's track search history; an equal older entry is dropped
     * and only the newest MAX_HISTORY_RECORD entries are kept.
     */
    public static void addTrackSearchHistoryRecord(Context context, SuggestionResult result,
            String userId) {
        // Each user's history lives under its own key.
        String key = KEY_TRACK_SEARCH_HISTORY_RECORD + userId;
        String json = GSON.toJson(result);
        // A fresh mutable list, so it can be changed here before saving.
        ArrayList<String> list = getStringList(context, key);
        // String equality: an earlier search is dropped only if Gson wrote exactly the same text
        // for it.
        list.remove(json);
        list.add(0, json);
        // Trims from the end, which holds the oldest entries; with 10 kept and a new search added,
        // the size goes to 11 and the eleventh is removed.
        while (list.size() > MAX_HISTORY_RECORD) {
            list.remove(list.size() - 1);
        }
        // The list goes back as one JSON array of JSON strings, replacing the old value.
        putString(context, key, GSON.toJson(list));
    }

    public static void clearTrackSearchHistoryRecord(Context context, String userId) {
        getSp(context).edit().remove(KEY_TRACK_SEARCH_HISTORY_RECORD + userId).commit();
    }

    /**
     * Shared by both search histories; the caller may change the list it gets back.
     */
    private static ArrayList<String> getStringList(Context context, String key) {
        ArrayList<String> list = getJson(context, key, new TypeToken<ArrayList<String>>() {
        }.getType());
        // A missing or unreadable history reads as empty rather than null.
        return list != null ? list : new ArrayList<String>();
    }
}
