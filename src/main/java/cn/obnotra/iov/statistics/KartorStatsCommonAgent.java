/*
 * Every recording call ends in record, which rewrites the whole stored JSON array with one event
 * appended. readEvents and removeEvents are the upload service's side of the same store. Methods
 * that touch the store or sStartTimes synchronize on the class, so the read-modify-write in record
 * cannot interleave with removeEvents. An event is a JSON object holding an id, a wall-clock time
 * in milliseconds, an optional values array and extra keys per kind.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为统计：事件先记在本地（SharedPreferences 里的 JSON 数组），
 * 由 KartorStatsUploadService 上传到统计服务器后清除。
 */
public final class KartorStatsCommonAgent {

    private static final String PREFERENCE_NAME = "KartorStats";
    private static final String PREFERENCE_KEY_EVENTS = "events";

    /**
     * 计时事件的开始时间（elapsedRealtime），按事件id
     */
    private static final Map<String, Long> sStartTimes = new HashMap<String, Long>();

    private KartorStatsCommonAgent() {
    }

    /**
     * 记录一次事件
     *
     * @param values 事件附带的值，按顺序上传
     */
    public static void onEvent(Context context, String eventId, String... values) {
        JSONObject event = newEvent(eventId, values);
        record(context, event);
    }

    /**
     * 记录一次广告（推广位）事件
     *
     * @param values 广告的对象（用户、群等的id）
     */
    public static void onADEvent(Context context, String eventId, String... values) {
        JSONObject event = newEvent(eventId, values);
        try {
            // This "ad": true key is the only thing that tells an ad event apart from a plain one.
            event.put("ad", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        record(context, event);
    }

    /**
     * 开始计时事件
     */
    public static synchronized void onStartTimeEvent(String eventId) {
        // Starting the same id again replaces its start time, so only the latest start is timed.
        sStartTimes.put(eventId, SystemClock.elapsedRealtime());
    }

    /**
     * 结束计时事件，记录停留时长
     */
    public static void onEndTimeEvent(Context context, String eventId) {
        // Same as the long form, with no upload and no values.
        onEndTimeEvent(context, false, eventId, null);
    }

    /**
     * 结束计时事件，记录停留时长（毫秒）；没开始过的事件不记录
     *
     * @param uploadNow 记录后立即上传
     */
    public static void onEndTimeEvent(Context context, boolean uploadNow, String eventId,
                                      String[] values) {
        Long start;
        synchronized (KartorStatsCommonAgent.class) {
            // remove makes each start usable once: a second end for the same id finds null and
            // records nothing.
            start = sStartTimes.remove(eventId);
        }
        if (start == null) {
            return;
        }
        JSONObject event = newEvent(eventId, values);
        try {
            // elapsedRealtime is monotonic, so a wall-clock change during the timing cannot skew
            // the result. A start at 5000 and an end at 12500 gives a duration of 7500.
            event.put("duration", SystemClock.elapsedRealtime() - start);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        record(context, event);
        if (uploadNow) {
            // The upload starts only after the event is committed, so the service's read includes
            // it.
            KartorStatsUploadService.actionDo(context);
        }
    }

    static JSONObject newEvent(String eventId, String[] values) {
        JSONObject event = new JSONObject();
        try {
            event.put("id", eventId);
            event.put("time", System.currentTimeMillis());
            // An empty values array is left out rather than stored as [].
            if (values != null && values.length > 0) {
                JSONArray array = new JSONArray();
                for (String value : values) {
                    array.put(value);
                }
                event.put("values", array);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return event;
    }

    /**
     * 追加一条事件到本地
     */
    static synchronized void record(Context context, JSONObject event) {
        JSONArray events = readEvents(context);
        events.put(event);
        // commit writes synchronously while the lock is still held, so the next reader under the
        // lock sees the event.
        prefs(context).edit().putString(PREFERENCE_KEY_EVENTS, events.toString()).commit();
    }

    /**
     * @return 本地记下的全部事件
     */
    static synchronized JSONArray readEvents(Context context) {
        String saved = prefs(context).getString(PREFERENCE_KEY_EVENTS, null);
        if (saved == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(saved);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * 删除已上传的前 count 条事件（上传期间新记的事件保留）
     */
    static synchronized void removeEvents(Context context, int count) {
        JSONArray events = readEvents(context);
        JSONArray left = new JSONArray();
        // Keeps the events from index count on. If 7 were uploaded and 3 were recorded since the
        // upload read them, 10 are stored, and the last 3 remain.
        for (int i = count; i < events.length(); i++) {
            left.put(events.opt(i));
        }
        prefs(context).edit().putString(PREFERENCE_KEY_EVENTS, left.toString()).commit();
    }

    private static SharedPreferences prefs(Context context) {
        // Using the application context keeps the same store whichever context a caller passes.
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }
}
