/*
 * Caches discovery list items in find_cache, each row tied to a user, an app version, a category
 * and a filter, with the item's JSON and counters. Reads, deletes and updates all match on user
 * and app version, so rows written under another version stay in the table but never match. The
 * life list is category CATEGORY_LIFE. insertFindCache appends rows in one transaction, and single
 * items are later dropped or updated by data id across all filters of that category.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.data.content.FindCache;

/**
 * The cached discovery lists (table find_cache). Rows of another app version are never read.
 */
public class DbHelperFindCache {

    private static final String TABLE = "find_cache";
    /**
     * The category the life-list methods bind; insertFindCache and deleteFindCaches take the
     * category from the caller instead.
     */
    private static final int CATEGORY_LIFE = 1;

    /**
     * The life list's cached rows for one filter, in the order they were stored.
     */
    public static List<FindCache> getLifeCaches(String userId, String appVersion, String filter) {
        List<FindCache> caches = new ArrayList<FindCache>();
        Cursor c = KartorDatabase.get().query(TABLE, null,
                "user_id = ? AND app_version = ? AND category = ? AND filter = ?",
                new String[]{userId, appVersion, String.valueOf(CATEGORY_LIFE), filter},
                null, null, "_id");
        try {
            while (c.moveToNext()) {
                FindCache cache = new FindCache();
                cache.appVersion = c.getString(c.getColumnIndexOrThrow("app_version"));
                cache.category = c.getInt(c.getColumnIndexOrThrow("category"));
                cache.filter = c.getString(c.getColumnIndexOrThrow("filter"));
                cache.type = c.getString(c.getColumnIndexOrThrow("type"));
                cache.dataId = c.getString(c.getColumnIndexOrThrow("data_id"));
                cache.dataStr = c.getString(c.getColumnIndexOrThrow("data_str"));
                cache.browseNumber = c.getInt(c.getColumnIndexOrThrow("browse_number"));
                cache.praisedNumber = c.getInt(c.getColumnIndexOrThrow("praised_number"));
                cache.commentNumber = c.getInt(c.getColumnIndexOrThrow("comment_number"));
                cache.praiseState = c.getInt(c.getColumnIndexOrThrow("praise_state"));
                caches.add(cache);
            }
        } finally {
            c.close();
        }
        return caches;
    }

    /**
     * Only appends: nothing is deleted here, so storing the same items again gives duplicate rows
     * unless deleteFindCaches ran first for that filter.
     */
    public static void insertFindCache(String userId, String appVersion, List<FindCache> caches) {
        SQLiteDatabase db = KartorDatabase.get();
        // One transaction makes the batch all-or-nothing and avoids a commit per insert.
        db.beginTransaction();
        try {
            for (FindCache cache : caches) {
                ContentValues v = toValues(cache);
                v.put("user_id", userId);
                v.put("app_version", appVersion);
                // category, filter and type come from each item, so one batch may mix filters.
                v.put("category", cache.category);
                v.put("filter", cache.filter);
                v.put("type", cache.type);
                db.insert(TABLE, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteFindCaches(String userId, String appVersion, int category, String filter) {
        KartorDatabase.get().delete(TABLE, "user_id = ? AND app_version = ? AND category = ? AND filter = ?",
                new String[]{userId, appVersion, String.valueOf(category), filter});
    }

    /**
     * Removes one item (by its data id) from the life list's cache.
     */
    public static void deleteLifeCaches(String userId, String appVersion, String dataId) {
        // Matched by data id with no filter, so the item leaves every cached filter list of the
        // life category.
        KartorDatabase.get().delete(TABLE, "user_id = ? AND app_version = ? AND category = ? AND data_id = ?",
                new String[]{userId, appVersion, String.valueOf(CATEGORY_LIFE), dataId});
    }

    /**
     * Writes an item's new JSON and counts over its cached rows.
     */
    public static void updateLifeCaches(String userId, String appVersion, String dataId, FindCache cache) {
        // toValues writes data_id, the JSON and the four counters; user, version, category, filter
        // and type stay as stored. Every row with that data id, whatever its filter, gets the same
        // values.
        KartorDatabase.get().update(TABLE, toValues(cache),
                "user_id = ? AND app_version = ? AND category = ? AND data_id = ?",
                new String[]{userId, appVersion, String.valueOf(CATEGORY_LIFE), dataId});
    }

    private static ContentValues toValues(FindCache cache) {
        ContentValues v = new ContentValues();
        v.put("data_id", cache.dataId);
        v.put("data_str", cache.dataStr);
        v.put("browse_number", cache.browseNumber);
        v.put("praised_number", cache.praisedNumber);
        v.put("comment_number", cache.commentNumber);
        v.put("praise_state", cache.praiseState);
        return v;
    }
}
