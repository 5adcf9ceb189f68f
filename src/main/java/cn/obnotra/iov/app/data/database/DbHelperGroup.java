/*
 * Mirrors a user's group memberships and per-circle car permissions in group_member and
 * circle_car_permission, with every row scoped by user_id and group_id. The save methods replace a
 * group's rows inside one transaction. The read helpers build on getGroupMemberList and resolve
 * car members through DbHelperCarInfo and user members through DbHelperUserInfo. deleteGroupInfo
 * clears both tables for a group.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Map;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.content.UserInfo;

/**
 * Groups' members and the permissions cars give circles (tables group_member,
 * circle_car_permission).
 */
public class DbHelperGroup {

    /** Member types. */
    public static final int MEMBER_TYPE_USER = 1;
    public static final int MEMBER_TYPE_CAR = 2;

    /**
     * Replaces the stored members of the group with the given ones.
     */
    public static void saveGroupMemberList(String userId, String groupId, ArrayList<GroupMember> members) {
        SQLiteDatabase db = KartorDatabase.get();
        db.beginTransaction();
        try {
            // Old members are deleted first inside the transaction. Members missing from the new
            // list disappear, and a failure midway keeps the previous list.
            db.delete("group_member", "user_id = ? AND group_id = ?", new String[]{userId, groupId});
            for (GroupMember member : members) {
                ContentValues v = new ContentValues();
                v.put("user_id", userId);
                v.put("group_id", groupId);
                v.put("member_id", member.memberId);
                v.put("member_type", member.memberType);
                // With CONFLICT_REPLACE, a row that breaks a uniqueness rule replaces the clashing
                // one instead of failing the whole save.
                db.insertWithOnConflict("group_member", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static ArrayList<GroupMember> getGroupMemberList(String userId, String groupId) {
        ArrayList<GroupMember> members = new ArrayList<GroupMember>();
        Cursor c = KartorDatabase.get().query("group_member", new String[]{"member_id", "member_type"},
                "user_id = ? AND group_id = ?", new String[]{userId, groupId}, null, null, null);
        try {
            while (c.moveToNext()) {
                GroupMember member = new GroupMember();
                member.memberId = c.getString(0);
                member.memberType = c.getInt(1);
                members.add(member);
            }
        } finally {
            c.close();
        }
        return members;
    }

    /**
     * The cars in the group; with onlyMine, only the user's own.
     */
    public static ArrayList<CarInfo> getCarListInGroup(String userId, String groupId, boolean onlyMine) {
        ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
        for (GroupMember member : getGroupMemberList(userId, groupId)) {
            if (member.memberType != MEMBER_TYPE_CAR) {
                continue;
            }
            CarInfo car = DbHelperCarInfo.getCarInfo(userId, member.memberId);
            // A car member that is not among the user's own cars becomes a bare CarInfo with only
            // carId set, or is left out when onlyMine is set. E.g. with members own car A and
            // another's car B, onlyMine gives [A]; otherwise it gives [A, B with only its id].
            if (car == null && !onlyMine) {
                car = new CarInfo();
                car.carId = member.memberId;
            }
            if (car != null) {
                cars.add(car);
            }
        }
        return cars;
    }

    public static boolean isCarInGroup(String userId, String carId, String groupId) {
        Cursor c = KartorDatabase.get().query("group_member", new String[]{"member_id"},
                "user_id = ? AND group_id = ? AND member_id = ? AND member_type = ?",
                new String[]{userId, groupId, carId, String.valueOf(MEMBER_TYPE_CAR)}, null, null, null);
        try {
            // True when at least one row matches. member_type is bound as "2", so a user member
            // with the same id does not count.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * The other user of a one-to-one chat group.
     */
    public static UserInfo getUserInfoInPersonToPersonGroup(String userId, String groupId) {
        for (GroupMember member : getGroupMemberList(userId, groupId)) {
            // Returns the first user member whose id differs from userId. Null when the group has
            // none, e.g. only the user himself or only cars.
            if (member.memberType == MEMBER_TYPE_USER && !member.memberId.equals(userId)) {
                return DbHelperUserInfo.getUserInfo(userId, member.memberId);
            }
        }
        return null;
    }

    public static CircleCarPermission getCircleCarPermission(String userId, String groupId, String carId) {
        Cursor c = KartorDatabase.get().query("circle_car_permission",
                new String[]{"car_position", "car_status", "fuel", "mile", "at_violation"},
                "user_id = ? AND group_id = ? AND car_id = ?", new String[]{userId, groupId, carId},
                null, null, null);
        try {
            if (!c.moveToFirst()) {
                // Null when the car has no permission row in this group.
                return null;
            }
            CircleCarPermission p = new CircleCarPermission();
            p.permissionCarPosition = c.getString(0);
            p.permissionCarStatus = c.getString(1);
            p.permissionFuel = c.getString(2);
            p.permissionMile = c.getString(3);
            p.permissionAtViolation = c.getString(4);
            return p;
        } finally {
            c.close();
        }
    }

    /**
     * Replaces the stored permissions of the cars in the group with the given ones, by car id.
     */
    public static void saveCircleCarPermissions(String userId, String groupId,
                                                Map<String, CircleCarPermission> permissions) {
        SQLiteDatabase db = KartorDatabase.get();
        db.beginTransaction();
        try {
            // All of the group's car permissions are dropped first, so a car missing from the map
            // loses its row and an empty map clears them all.
            db.delete("circle_car_permission", "user_id = ? AND group_id = ?", new String[]{userId, groupId});
            for (Map.Entry<String, CircleCarPermission> entry : permissions.entrySet()) {
                CircleCarPermission p = entry.getValue();
                ContentValues v = new ContentValues();
                v.put("user_id", userId);
                v.put("group_id", groupId);
                // The map key, not a field of the permission, is stored as car_id.
                v.put("car_id", entry.getKey());
                v.put("car_position", p.permissionCarPosition);
                v.put("car_status", p.permissionCarStatus);
                v.put("fuel", p.permissionFuel);
                v.put("mile", p.permissionMile);
                v.put("at_violation", p.permissionAtViolation);
                db.insert("circle_car_permission", null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void deleteGroupInfo(String userId, String groupId) {
        // One args array serves both deletes, since both tables are scoped by the same user and
        // group columns.
        String[] args = {userId, groupId};
        KartorDatabase.get().delete("group_member", "user_id = ? AND group_id = ?", args);
        KartorDatabase.get().delete("circle_car_permission", "user_id = ? AND group_id = ?", args);
    }
}
