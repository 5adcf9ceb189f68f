/*
 * Keeps two on/off music-player settings per user as name/value rows of one table, keyed by user
 * id and setting name. The public getters and setters only choose the setting name. They pass it
 * to query, which reads the matching row's value, or to save, which writes one row per user and
 * name.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The music player's settings per user (table kplayer_config): "1" on, "0" off, null not set.
 */
public class DbHelperKPlayerConfig {

    private static final String TABLE = "kplayer_config";
    private static final String WIFI_SWITCH = "kmusic_wifi_switch";
    private static final String AUTO_SWITCH = "kmusic_auto_switch";

    public static String queryKMusicSetWIFISwitch(String userId) {
        return query(userId, WIFI_SWITCH);
    }

    public static void saveKMusicSetWIFISwitch(String userId, String value) {
        save(userId, WIFI_SWITCH, value);
    }

    public static String queryKMusicSetAutoSwitch(String userId) {
        return query(userId, AUTO_SWITCH);
    }

    public static void saveKMusicSetAutoSwitch(String userId, String value) {
        save(userId, AUTO_SWITCH, value);
    }

    private static String query(String userId, String name) {
        Cursor c = KartorDatabase.get().query(TABLE, new String[]{"value"},
                "user_id = ? AND name = ?", new String[]{userId, name}, null, null, null);
        try {
            // moveToFirst is false when no row matches, giving null; a row whose value is null
            // also reads as null, so both cases mean not set.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    private static void save(String userId, String name, String value) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("name", name);
        v.put("value", value);
        // CONFLICT_REPLACE makes SQLite delete any row that breaks a unique constraint before
        // inserting, so a second save for the same user and name overwrites rather than fails when
        // the table has such a constraint.
        KartorDatabase.get().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
