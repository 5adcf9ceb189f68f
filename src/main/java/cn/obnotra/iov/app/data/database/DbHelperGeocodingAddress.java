/*
 * Caches geocoder results in geocoding_address as Gson JSON, keyed by cache_key. saveAddress
 * serializes and writes, and getAddress reads and deserializes, returning null when the key is
 * absent.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylemex.android.geocoding.addressloader.GeoCodingAddressDO;
import com.google.gson.Gson;

/**
 * Addresses the geocoder found, by the key of the place looked up (table geocoding_address).
 */
public class DbHelperGeocodingAddress {

    private static final String TABLE = "geocoding_address";
    private static final Gson GSON = new Gson();

    public static GeoCodingAddressDO getAddress(String key) {
        Cursor c = KartorDatabase.get().query(TABLE, new String[]{"address"}, "cache_key = ?",
                new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? GSON.fromJson(c.getString(0), GeoCodingAddressDO.class) : null;
        } finally {
            c.close();
        }
    }

    public static void saveAddress(String key, GeoCodingAddressDO address) {
        ContentValues v = new ContentValues();
        v.put("cache_key", key);
        v.put("address", GSON.toJson(address));
        // Inserts with CONFLICT_REPLACE, so a row that clashes on a unique column is overwritten
        // rather than making the insert fail.
        KartorDatabase.get().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
