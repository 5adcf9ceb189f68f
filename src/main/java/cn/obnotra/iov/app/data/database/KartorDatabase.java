/*
 * Keeps the app's single SQLite database: a lazily built singleton helper whose get() hands out
 * the writable database, a fixed list of CREATE TABLE statements run once when the file is first
 * made, and an upgrade path that cuts each statement's table name out, drops that table and then
 * runs the whole list again. Callers never hold the helper itself, only the SQLiteDatabase from
 * get(). Most tables scope their rows by a user_id column in the primary or unique key, but
 * geocoding_address and circle_team have no such column and are shared by every account on the
 * device.
 */
package cn.obnotra.iov.app.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.obnotra.iov.app.sys.AppHelper;

/**
 * The app's one local database. Every table is keyed by the signed-in user's id (column
 * user_id), so accounts on one phone keep their own data. Its content is a cache of the
 * server's, so an upgrade drops and rebuilds the tables.
 */
public class KartorDatabase extends SQLiteOpenHelper {

    /**
     * File name of the database; changing it makes the helper start a new, empty file.
     */
    private static final String DB_NAME = "kartor.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and a higher value makes
     * the next open call onUpgrade, which wipes every listed table; onCreate runs only for a new
     * file, so any change to TABLES must come with a bump here.
     */
    private static final int DB_VERSION = 2;

    /**
     * Each entry must begin exactly with "CREATE TABLE ", then the table name, then a space,
     * because onUpgrade cuts the name out by those positions; tables are created in this order.
     */
    private static final String[] TABLES = {
            "CREATE TABLE car_info (user_id TEXT NOT NULL, car_id TEXT NOT NULL, owner_id TEXT,"
                    + " plate_num TEXT, nickname TEXT, avatar_path TEXT, car_brand_path TEXT,"
                    + " typename TEXT, car_device_code TEXT, car_device_type TEXT,"
                    + " sos_tel_num TEXT, add_time INTEGER, PRIMARY KEY (user_id, car_id))",
            "CREATE TABLE user_info (user_id TEXT NOT NULL, info_user_id TEXT NOT NULL,"
                    + " nickname TEXT, avatar_path TEXT, sex INTEGER, birthday TEXT,"
                    + " signature TEXT, kartor_num TEXT, mobile_num TEXT, friend_remark TEXT,"
                    + " is_friend INTEGER, friend_validate INTEGER, come_from_libao INTEGER,"
                    + " background_url TEXT, city_code TEXT, province_code TEXT, vip TEXT,"
                    + " labels TEXT, object_data TEXT, driver_id TEXT, car_license_type TEXT,"
                    + " car_license_sn TEXT, car_license_time TEXT,"
                    + " car_license_expire_time TEXT, is_license_valid TEXT, real_name TEXT,"
                    + " PRIMARY KEY (user_id, info_user_id))",
            "CREATE TABLE push_message (user_id TEXT NOT NULL, message_id TEXT NOT NULL,"
                    + " PRIMARY KEY (user_id, message_id))",
            "CREATE TABLE kplayer_config (user_id TEXT NOT NULL, name TEXT NOT NULL, value TEXT,"
                    + " PRIMARY KEY (user_id, name))",
            "CREATE TABLE find_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT NOT NULL, app_version TEXT, category INTEGER, filter TEXT,"
                    + " type TEXT, data_id TEXT, data_str TEXT, browse_number INTEGER,"
                    + " praised_number INTEGER, comment_number INTEGER, praise_state INTEGER)",
            "CREATE TABLE geocoding_address (cache_key TEXT PRIMARY KEY, address TEXT)",
            "CREATE TABLE trace_password (user_id TEXT PRIMARY KEY, password TEXT, status TEXT)",
            "CREATE TABLE group_member (user_id TEXT NOT NULL, group_id TEXT NOT NULL,"
                    + " member_id TEXT NOT NULL, member_type INTEGER,"
                    + " PRIMARY KEY (user_id, group_id, member_id))",
            "CREATE TABLE circle_car_permission (user_id TEXT NOT NULL, group_id TEXT NOT NULL,"
                    + " car_id TEXT NOT NULL, car_position TEXT, car_status TEXT, fuel TEXT,"
                    + " mile TEXT, at_violation TEXT, PRIMARY KEY (user_id, group_id, car_id))",
            "CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL,"
                    + " msg_id TEXT NOT NULL, msg_type TEXT, msg_body TEXT, msg_send_time TEXT,"
                    + " msg_source TEXT, msg_local_type TEXT, msg_read_status TEXT,"
                    + " msg_extra_status TEXT, msg_extra_local_uri TEXT, msg_opened INTEGER,"
                    + " group_id TEXT, group_type TEXT, sender_id TEXT, sender_type TEXT,"
                    + " sender_name TEXT, sender_nickname TEXT, sender_avatar_path TEXT,"
                    + " notify_prompt_status TEXT, add_friends_msg_status TEXT,"
                    + " UNIQUE (user_id, msg_id))",
            "CREATE TABLE group_chat (user_id TEXT NOT NULL, group_id TEXT NOT NULL,"
                    + " group_type TEXT, group_name TEXT, group_head TEXT, pair_member_id TEXT,"
                    + " last_msg_type TEXT, last_msg_body TEXT, last_update_time INTEGER,"
                    + " unread_count INTEGER, message_remind INTEGER, car_position_share INTEGER,"
                    + " in_team INTEGER, user_in_team INTEGER, PRIMARY KEY (user_id, group_id))",
            "CREATE TABLE public_follow (user_id TEXT NOT NULL, merchant_id TEXT NOT NULL,"
                    + " data_type INTEGER, public_name TEXT, public_num TEXT, public_type TEXT,"
                    + " merchant_type TEXT, merchant_logo TEXT, chat_group_id TEXT,"
                    + " PRIMARY KEY (user_id, merchant_id))",
            "CREATE TABLE circle_team (group_id TEXT PRIMARY KEY, team_end_time INTEGER)",
            "CREATE TABLE car_permission_template (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " user_id TEXT NOT NULL, template_name TEXT, car_position TEXT, car_status TEXT,"
                    + " fuel TEXT, mile TEXT, fire TEXT, hit TEXT, violation TEXT, maintain TEXT,"
                    + " review TEXT)",
    };

    /**
     * Built on the first get() call and kept for the life of the process; get() being static
     * synchronized keeps two threads from building two helpers.
     */
    private static KartorDatabase sInstance;

    private KartorDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The database, opened on first use with the application's context.
     */
    public static synchronized SQLiteDatabase get() {
        if (sInstance == null) {
            sInstance = new KartorDatabase(AppHelper.getInstance().getContext());
        }
        // SQLiteOpenHelper creates or upgrades the file during this call, so the first caller pays
        // for onCreate or onUpgrade; later calls get the database that is already open.
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String sql : TABLES) {
            // The name runs from just after the 13-character prefix to the next space: for "CREATE
            // TABLE car_info (user_id ..." that is indexes 13 to 21, giving car_info.
            String table = sql.substring("CREATE TABLE ".length(), sql.indexOf(' ', "CREATE TABLE ".length()));
            // IF EXISTS keeps the drop from failing for a table the older file never had.
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Every listed table comes back empty whatever oldVersion and newVersion are, so all
        // cached rows for all users are gone after any upgrade.
        onCreate(db);
    }
}
