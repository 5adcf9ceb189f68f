/*
 * Caches report JSON per user, car, kind and period start in car_report. Every access goes through
 * db(), which first makes sure the table exists. The primary key over user, car, kind and time
 * lets saveReport overwrite a period's earlier copy.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The car reports kept on the phone (table car_report): one JSON row per car, kind (day or month)
 * and period start.
 */
public class DbHelperCarReport {

    private static final String TABLE = "car_report";
    public static final int KIND_DAY = 1;
    public static final int KIND_MONTH = 2;

    private static SQLiteDatabase db() {
        SQLiteDatabase db = KartorDatabase.get();
        // Runs on every call. IF NOT EXISTS makes it do nothing once the table is there, so the
        // helpers work even when nothing else has created it.
        db.execSQL("CREATE TABLE IF NOT EXISTS car_report (user_id TEXT NOT NULL, car_id TEXT NOT NULL,"
                + " kind INTEGER NOT NULL, time INTEGER NOT NULL, data TEXT,"
                + " PRIMARY KEY (user_id, car_id, kind, time))");
        return db;
    }

    /**
     * The JSON of the car's reports of one kind, oldest first.
     */
    public static List<String> getReports(String userId, String carId, int kind) {
        List<String> reports = new ArrayList<String>();
        Cursor c = db().query(TABLE, new String[]{"data"}, "user_id = ? AND car_id = ? AND kind = ?",
                new String[]{userId, carId, String.valueOf(kind)}, null, null, "time");
        try {
            while (c.moveToNext()) {
                reports.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return reports;
    }

    /**
     * Stores a report, replacing the one of the same period.
     */
    public static void saveReport(String userId, String carId, int kind, long time, String data) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("car_id", carId);
        v.put("kind", kind);
        v.put("time", time);
        v.put("data", data);
        // CONFLICT_REPLACE removes the row with the same user, car, kind and time before
        // inserting, so saving the same day twice keeps one row.
        db().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void deleteReports(String userId) {
        // Clears every car and kind of the user in one statement.
        db().delete(TABLE, "user_id = ?", new String[]{userId});
    }
}
