/*
 * Keeps, per user, which car is quoted in topics, in its own preferences file apart from the app's
 * other settings. The user id is appended to one key prefix, so each user on the device has a
 * separate entry.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;

/**
 * Settings of quoting a car in topics, per user.
 */
public final class QuoteSharedPreferencesUtils {

    private static final String PREFERENCE_NAME = "quote_settings";
    private static final String KEY_QUOTE_CAR_ID = "quote_car_id_";

    private QuoteSharedPreferencesUtils() {
    }

    /** The car the user quotes, or "" when none was chosen (the first car is used then). */
    public static String getQuoteCarId(Context context, String userId) {
        // The key is the prefix plus the user id, e.g. quote_car_id_42 for user 42.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_QUOTE_CAR_ID + userId, "");
    }

    /** Remembers the car the user picked to quote. */
    public static void setQuoteCarId(Context context, String userId, String carId) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after this already sees the new car.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_QUOTE_CAR_ID + userId, carId).apply();
    }
}
