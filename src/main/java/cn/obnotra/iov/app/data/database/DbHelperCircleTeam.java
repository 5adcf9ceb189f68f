/*
 * Records when each circle's team trip ends in circle_team, by group_id. saveCircleTeamEndTime
 * writes or overwrites that time and getCircleTeamInfo reads it back. getGroupIdInTeamList
 * compares the stored times with the current time in seconds to find the circles still on a trip.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.home.card.data.CardsData;

/**
 * Circles on a team trip and when the trip ends (table circle_team).
 */
public class DbHelperCircleTeam {

    public static CircleTeamInfo getCircleTeamInfo(String groupId) {
        Cursor c = KartorDatabase.get().query("circle_team", new String[]{"team_end_time"},
                "group_id = ?", new String[]{groupId}, null, null, null);
        try {
            // An info object is always returned. When no row exists, teamEndTime is left as the
            // new object set it.
            CircleTeamInfo info = new CircleTeamInfo();
            info.groupId = groupId;
            if (c.moveToFirst()) {
                info.teamEndTime = c.getLong(0);
            }
            return info;
        } finally {
            c.close();
        }
    }

    public static void saveCircleTeamEndTime(String groupId, long endTime) {
        ContentValues v = new ContentValues();
        v.put("group_id", groupId);
        v.put("team_end_time", endTime);
        KartorDatabase.get().insertWithOnConflict("circle_team", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Puts the circles whose team trip has not ended into data.groupIdsInTeam.
     */
    public static void getGroupIdInTeamList(CardsData data, String userId) {
        Cursor c = KartorDatabase.get().query("circle_team", new String[]{"group_id"},
                "team_end_time > ?", new String[]{String.valueOf(System.currentTimeMillis() / 1000)},
                null, null, null);
        try {
            while (c.moveToNext()) {
                data.groupIdsInTeam.add(c.getString(0));
            }
        } finally {
            c.close();
        }
    }
}
