/*
 * Caches user profiles per signed-in account. user_id is the account and info_user_id the person
 * described, so the account's own record has both equal. saveUserInfo and getUserInfo map every
 * column both ways, and the other methods update single columns or the friend flag of whole groups
 * of records. The same helper also reads and changes the account's trace password row in a
 * separate table.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.TracePassword;
import cn.obnotra.iov.app.data.content.UserInfo;

import java.util.List;

/**
 * Users known to the signed-in user, himself included (table user_info).
 */
public class DbHelperUserInfo {

    private static final String TABLE = "user_info";

    /**
     * Stores a user, replacing his earlier record.
     */
    public static void saveUserInfo(String userId, UserInfo info) {
        ContentValues v = new ContentValues();
        // The user the record is stored under, not the one it describes.
        v.put("user_id", userId);
        v.put("info_user_id", info.getUserId());
        v.put("nickname", info.getNickname());
        v.put("avatar_path", info.getAvatarPath());
        v.put("sex", info.getSex());
        v.put("birthday", info.getBirthday());
        v.put("signature", info.getSignature());
        v.put("kartor_num", info.getKartorNum());
        v.put("mobile_num", info.getMobileNum());
        v.put("friend_remark", info.getFriendRemark());
        // Booleans are stored as 1 or 0 and read back as ints in getUserInfo.
        v.put("is_friend", info.isFriend() ? 1 : 0);
        v.put("friend_validate", info.needFriendValidate() ? 1 : 0);
        v.put("come_from_libao", info.isComeFromLibao() ? 1 : 0);
        v.put("background_url", info.backgroundUrl);
        v.put("city_code", info.cityCode);
        v.put("province_code", info.provinceCode);
        v.put("vip", info.vip);
        v.put("labels", info.labels);
        v.put("object_data", info.obJectData);
        v.put("driver_id", info.driverID);
        v.put("car_license_type", info.carLicenseType);
        v.put("car_license_sn", info.carLicenseSn);
        v.put("car_license_time", info.carLicenseTime);
        v.put("car_license_expire_time", info.carLicenseExpireTime);
        v.put("is_license_valid", info.isLicenseValid);
        v.put("real_name", info.realName);
        // CONFLICT_REPLACE replaces the earlier record of the same person when the table's unique
        // key covers user_id and info_user_id.
        KartorDatabase.get().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * @return the stored user infoUserId, or null
     */
    public static UserInfo getUserInfo(String userId, String infoUserId) {
        Cursor c = KartorDatabase.get().query(TABLE, null, "user_id = ? AND info_user_id = ?",
                new String[]{userId, infoUserId}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo info = new UserInfo();
            // Fields with setters are read through them and the rest assigned directly, matching
            // how saveUserInfo reads them.
            info.setUserId(c.getString(c.getColumnIndexOrThrow("info_user_id")));
            info.setNickname(c.getString(c.getColumnIndexOrThrow("nickname")));
            info.setAvatarPath(c.getString(c.getColumnIndexOrThrow("avatar_path")));
            info.setSex(c.getInt(c.getColumnIndexOrThrow("sex")));
            info.setBirthday(c.getString(c.getColumnIndexOrThrow("birthday")));
            info.setSignature(c.getString(c.getColumnIndexOrThrow("signature")));
            info.setKartorNum(c.getString(c.getColumnIndexOrThrow("kartor_num")));
            info.setMobileNum(c.getString(c.getColumnIndexOrThrow("mobile_num")));
            info.setFriendRemark(c.getString(c.getColumnIndexOrThrow("friend_remark")));
            // The stored 1 or 0 is passed as an int to the setter.
            info.setIsFriend(c.getInt(c.getColumnIndexOrThrow("is_friend")));
            info.setFriendValidate(c.getInt(c.getColumnIndexOrThrow("friend_validate")));
            info.setComeFromLibao(c.getInt(c.getColumnIndexOrThrow("come_from_libao")));
            info.backgroundUrl = c.getString(c.getColumnIndexOrThrow("background_url"));
            info.cityCode = c.getString(c.getColumnIndexOrThrow("city_code"));
            info.provinceCode = c.getString(c.getColumnIndexOrThrow("province_code"));
            info.vip = c.getString(c.getColumnIndexOrThrow("vip"));
            info.labels = c.getString(c.getColumnIndexOrThrow("labels"));
            info.obJectData = c.getString(c.getColumnIndexOrThrow("object_data"));
            info.driverID = c.getString(c.getColumnIndexOrThrow("driver_id"));
            info.carLicenseType = c.getString(c.getColumnIndexOrThrow("car_license_type"));
            info.carLicenseSn = c.getString(c.getColumnIndexOrThrow("car_license_sn"));
            info.carLicenseTime = c.getString(c.getColumnIndexOrThrow("car_license_time"));
            info.carLicenseExpireTime = c.getString(c.getColumnIndexOrThrow("car_license_expire_time"));
            info.isLicenseValid = c.getString(c.getColumnIndexOrThrow("is_license_valid"));
            info.realName = c.getString(c.getColumnIndexOrThrow("real_name"));
            return info;
        } finally {
            c.close();
        }
    }

    public static UserInfo getMyInfo(String userId) {
        // The own record is the one whose described user is the account itself.
        return getUserInfo(userId, userId);
    }

    /**
     * Writes the given columns of table user_info over the user's own record.
     *
     * @return whether the record was there to update
     */
    public static boolean saveMyInfo(String userId, ContentValues values) {
        // The keys of values must be column names of user_info; no row is inserted when the own
        // record is missing.
        return KartorDatabase.get().update(TABLE, values, "user_id = ? AND info_user_id = ?",
                new String[]{userId, userId}) > 0;
    }

    /**
     * Stores the signed-in user's own record as edited on a screen.
     */
    public static void updateTempUserInfo(UserInfo info) {
        // The record is stored under the id it carries, so this writes the account's own record
        // only when info describes the signed-in user.
        saveUserInfo(info.getUserId(), info);
    }

    /**
     * Marks exactly the given users as the user's friends: each is stored, every other stored
     * user is no friend any more.
     */
    public static void saveFriendList(String userId, List<UserInfo> friends) {
        // Example: with A and B stored as friends and a list of B and C, A gets is_friend 0, while
        // B and C are saved with is_friend taken from their UserInfo.
        ContentValues v = new ContentValues();
        v.put("is_friend", 0);
        // The account's own record is excluded, so its is_friend is never reset here.
        KartorDatabase.get().update(TABLE, v, "user_id = ? AND info_user_id != ?",
                new String[]{userId, userId});
        for (UserInfo friend : friends) {
            saveUserInfo(userId, friend);
        }
    }

    public static void saveFriendRemark(String userId, String friendId, String remark) {
        ContentValues v = new ContentValues();
        v.put("friend_remark", remark);
        // Changes nothing when the friend has no stored record.
        KartorDatabase.get().update(TABLE, v, "user_id = ? AND info_user_id = ?",
                new String[]{userId, friendId});
    }

    public static TracePassword getTracePassword(String userId) {
        Cursor c = KartorDatabase.get().query("trace_password", new String[]{"password", "status"},
                "user_id = ?", new String[]{userId}, null, null, null);
        try {
            // no row: no password set
            TracePassword tp = new TracePassword();
            // With a row, both password and status are filled from it; otherwise tp keeps its
            // defaults.
            if (c.moveToFirst()) {
                tp.password = c.getString(0);
                tp.status = c.getString(1);
            }
            return tp;
        } finally {
            c.close();
        }
    }

    public static void setTracePasswordStatus(String userId, String status) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        // Only updates an existing row; with no trace password row, nothing is stored.
        KartorDatabase.get().update("trace_password", v, "user_id = ?", new String[]{userId});
    }

    public static void deleteTracePassword(String userId) {
        // After this, getTracePassword returns a TracePassword with its defaults.
        KartorDatabase.get().delete("trace_password", "user_id = ?", new String[]{userId});
    }
}
