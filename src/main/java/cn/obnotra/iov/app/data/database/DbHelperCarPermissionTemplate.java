/*
 * Stores permission templates per user in car_permission_template, using the SQLite row id _id as
 * the template id that callers see as a string. values builds the shared permission columns for
 * both addTemplate and saveTemplate. Every update and delete is matched on both user_id and _id,
 * so an id alone never reaches another user's row.
 */
package cn.obnotra.iov.app.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;

import java.util.ArrayList;

/**
 * The user's own car-permission templates (table car_permission_template); a template's id is
 * its row id.
 */
public class DbHelperCarPermissionTemplate {

    private static final String TABLE = "car_permission_template";

    public static ArrayList<CircleCarPermissionTemplate> getTemplateList(String userId) {
        // Ordered by _id, which is the order of the ids addTemplate handed out.
        Cursor c = KartorDatabase.get().query(TABLE, null, "user_id = ?", new String[]{userId},
                null, null, "_id");
        ArrayList<CircleCarPermissionTemplate> list = new ArrayList<CircleCarPermissionTemplate>();
        try {
            while (c.moveToNext()) {
                CircleCarPermissionTemplate t = new CircleCarPermissionTemplate();
                // The row id is read as a long and turned into text, e.g. 7 becomes "7". This
                // matches what addTemplate returns and what saveTemplate and deleteTemplate bind
                // as _id.
                t.templateId = String.valueOf(c.getLong(c.getColumnIndexOrThrow("_id")));
                t.templateName = c.getString(c.getColumnIndexOrThrow("template_name"));
                t.permissionCarPosition = c.getString(c.getColumnIndexOrThrow("car_position"));
                t.permissionCarStatus = c.getString(c.getColumnIndexOrThrow("car_status"));
                t.permissionFuel = c.getString(c.getColumnIndexOrThrow("fuel"));
                t.permissionMile = c.getString(c.getColumnIndexOrThrow("mile"));
                t.permissionFire = c.getString(c.getColumnIndexOrThrow("fire"));
                t.permissionHit = c.getString(c.getColumnIndexOrThrow("hit"));
                t.permissionViolation = c.getString(c.getColumnIndexOrThrow("violation"));
                t.permissionMaintain = c.getString(c.getColumnIndexOrThrow("maintain"));
                t.permissionReview = c.getString(c.getColumnIndexOrThrow("review"));
                list.add(t);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * @return the new template's id, or null when it could not be stored
     */
    public static String addTemplate(String userId, CircleCarPermissionTemplate template) {
        ContentValues v = values(template);
        // user_id is added here rather than in values, so saveTemplate never rewrites a template's
        // owner.
        v.put("user_id", userId);
        long id = KartorDatabase.get().insert(TABLE, null, v);
        // SQLiteDatabase.insert returns -1 on failure, which becomes null here.
        return id < 0 ? null : String.valueOf(id);
    }

    public static boolean saveTemplate(String userId, CircleCarPermissionTemplate template) {
        // True only when a row of this user with that id was changed. An id of another user's
        // template, or one already deleted, gives false and writes nothing.
        return KartorDatabase.get().update(TABLE, values(template), "user_id = ? AND _id = ?",
                new String[]{userId, template.templateId}) > 0;
    }

    public static boolean deleteTemplate(String userId, String templateId) {
        // Same rule as saveTemplate: false when no row of this user matched.
        return KartorDatabase.get().delete(TABLE, "user_id = ? AND _id = ?",
                new String[]{userId, templateId}) > 0;
    }

    private static ContentValues values(CircleCarPermissionTemplate t) {
        ContentValues v = new ContentValues();
        v.put("template_name", t.templateName);
        v.put("car_position", t.permissionCarPosition);
        v.put("car_status", t.permissionCarStatus);
        v.put("fuel", t.permissionFuel);
        v.put("mile", t.permissionMile);
        v.put("fire", t.permissionFire);
        v.put("hit", t.permissionHit);
        v.put("violation", t.permissionViolation);
        v.put("maintain", t.permissionMaintain);
        v.put("review", t.permissionReview);
        return v;
    }
}
