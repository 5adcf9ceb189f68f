/*
 * Keeps a per-user copy of the car list in the car_info table of the shared database from
 * KartorDatabase.get(). saveMyCarList wipes the user's rows and writes the new list in one
 * transaction. Every read goes through query, which maps each row back to a CarInfo ordered by
 * add_time. toValues and query name the same columns, so a new field must be added in both.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.data.content.CarInfo;

/**
 * The signed-in user's car list (table car_info).
 */
public class DbHelperCarInfo {

    private static final String TABLE = "car_info";

    /**
     * Replaces the user's stored car list with the one the server sent.
     */
    public static void saveMyCarList(String userId, List<CarInfo> cars) {
        SQLiteDatabase db = KartorDatabase.get();
        // The delete and the inserts share one transaction: if any step throws, endTransaction
        // rolls back and the old list stays whole. An empty cars list leaves the user with no
        // rows.
        db.beginTransaction();
        try {
            db.delete(TABLE, "user_id = ?", new String[]{userId});
            for (CarInfo car : cars) {
                db.insert(TABLE, null, toValues(userId, car));
            }
            // Marking success here is what lets endTransaction commit; without it everything in
            // the try is rolled back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ArrayList<CarInfo> getMyCarList(String userId) {
        return query("user_id = ?", new String[]{userId});
    }

    /**
     * The user's cars that have a device bound.
     */
    public static ArrayList<CarInfo> getMyBoundCarList(String userId) {
        // Both NULL and empty device codes count as unbound, so a car saved with "" is treated as
        // having no device.
        return query("user_id = ? AND car_device_code IS NOT NULL AND car_device_code != ''",
                new String[]{userId});
    }

    public static CarInfo getCarInfo(String userId, String carId) {
        ArrayList<CarInfo> cars = query("user_id = ? AND car_id = ?", new String[]{userId, carId});
        // Rows are ordered by add_time, so if several rows share the car id the earliest added is
        // returned; null when none match.
        return cars.isEmpty() ? null : cars.get(0);
    }

    private static ArrayList<CarInfo> query(String selection, String[] args) {
        ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
        // Passing null for the columns selects every column, and getColumnIndexOrThrow then fails
        // at once if the table lacks one of the mapped names.
        Cursor c = KartorDatabase.get().query(TABLE, null, selection, args, null, null, "add_time");
        try {
            while (c.moveToNext()) {
                CarInfo car = new CarInfo();
                car.carId = c.getString(c.getColumnIndexOrThrow("car_id"));
                car.ownerId = c.getString(c.getColumnIndexOrThrow("owner_id"));
                car.plateNum = c.getString(c.getColumnIndexOrThrow("plate_num"));
                car.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
                car.avatarPath = c.getString(c.getColumnIndexOrThrow("avatar_path"));
                car.carBrandPath = c.getString(c.getColumnIndexOrThrow("car_brand_path"));
                car.typename = c.getString(c.getColumnIndexOrThrow("typename"));
                car.carDeviceCode = c.getString(c.getColumnIndexOrThrow("car_device_code"));
                car.carDeviceType = c.getString(c.getColumnIndexOrThrow("car_device_type"));
                car.sosTelNum = c.getString(c.getColumnIndexOrThrow("sos_tel_num"));
                car.addTime = c.getLong(c.getColumnIndexOrThrow("add_time"));
                cars.add(car);
            }
        } finally {
            // The cursor is closed in finally so an exception while mapping does not leave it
            // open.
            c.close();
        }
        return cars;
    }

    private static ContentValues toValues(String userId, CarInfo car) {
        ContentValues v = new ContentValues();
        v.put("user_id", userId);
        v.put("car_id", car.carId);
        v.put("owner_id", car.ownerId);
        v.put("plate_num", car.plateNum);
        v.put("nickname", car.nickname);
        v.put("avatar_path", car.avatarPath);
        v.put("car_brand_path", car.carBrandPath);
        v.put("typename", car.typename);
        v.put("car_device_code", car.carDeviceCode);
        v.put("car_device_type", car.carDeviceType);
        v.put("sos_tel_num", car.sosTelNum);
        v.put("add_time", car.addTime);
        return v;
    }
}
