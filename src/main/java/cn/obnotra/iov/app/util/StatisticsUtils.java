/*
 * Keeps usage statistics locally: onEvent counts each event id in the "statistics" preferences
 * file, while the session and page calls only log their durations. Session and page times are
 * measured with elapsedRealtime from the last matching start call, kept in two static fields
 * shared by the whole process. Start must come before its end; otherwise the logged duration runs
 * from the previous start, or from boot if there was none.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Usage statistics for an outside analytics SDK (named event ids, session and page pairs), which
 * no registry serves: this stands in for it. It counts each event id in the "statistics"
 * preferences and logs sessions and pages with their durations; nothing reads or sends the counts
 * (the app's own statistics, uploaded, are KartorStatsCommonAgent's).
 */
public final class StatisticsUtils {

    private static final String TAG = "StatisticsUtils";
    private static final String PREFERENCE_NAME = "statistics";

    /**
     * One field for the whole process, so overlapping sessions share it and each start resets it.
     */
    private static long sSessionStart;
    /**
     * Like sSessionStart, a second pageStart before a pageEnd overwrites the first page's start.
     */
    private static long sPageStart;

    private StatisticsUtils() {
    }

    /** Counts one occurrence of the event. */
    public static void onEvent(Context context, String eventId) {
        // Each event id is itself the preference key, so ids must not clash with each other.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Read, add one, write back: a first event stores 1.
        int count = sp.getInt(eventId, 0) + 1;
        // apply writes to disk in the background, so counting does not block the caller.
        sp.edit().putInt(eventId, count).apply();
        Log.d(TAG, "onEvent " + eventId + " #" + count);
    }

    public static void sessionStart(Context context) {
        // elapsedRealtime keeps counting through sleep and ignores changes to the wall clock.
        sSessionStart = SystemClock.elapsedRealtime();
        Log.d(TAG, "sessionStart " + context.getClass().getSimpleName());
    }

    public static void sessionEnd(Context context) {
        // The duration runs from the last sessionStart, whichever Context made that call.
        Log.d(TAG, "sessionEnd " + context.getClass().getSimpleName() + " after "
                + (SystemClock.elapsedRealtime() - sSessionStart) + " ms");
    }

    public static void pageStart(String pageName) {
        // Only the start time is kept; the name is just logged.
        sPageStart = SystemClock.elapsedRealtime();
        Log.d(TAG, "pageStart " + pageName);
    }

    public static void pageEnd(String pageName) {
        Log.d(TAG, "pageEnd " + pageName + " after "
                + (SystemClock.elapsedRealtime() - sPageStart) + " ms");
    }
}
