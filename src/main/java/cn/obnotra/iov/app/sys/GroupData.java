/*
 * Reads and changes groups, their cars, their members, per-car permissions and custom permission
 * templates in the local database. Most methods forward their arguments unchanged to static
 * DbHelperGroup or DbHelperCarPermissionTemplate calls and return the result as is. getGroupInfo
 * is the exception: it builds a GroupInfo from the group's chat row in DbHelperGroupChat. The
 * class keeps no fields, and callers reach the shared object through getInstance.
 */
package cn.obnotra.iov.app.sys;

import android.content.Context;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import java.util.ArrayList;
import cn.obnotra.iov.app.data.database.DbHelperCarPermissionTemplate;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;

/**
 * 群（圈子）及群里的车辆、成员、车辆权限（存在本地数据库，经 DbHelperGroup 读写）
 */
public class GroupData {

    /**
     * The context argument is never used; every call returns the one GroupData that AppHelper's
     * singleton holds, so all callers share that object.
     */
    public static GroupData getInstance(Context context) {
        return AppHelper.getInstance().getGroupData();
    }

    public ArrayList<CarInfo> getCarListInGroup(String userId, String groupId, boolean onlyMine) {
        return DbHelperGroup.getCarListInGroup(userId, groupId, onlyMine);
    }

    public CircleCarPermission getCircleCarPermission(String userId, String groupId, String carId) {
        return DbHelperGroup.getCircleCarPermission(userId, groupId, carId);
    }

    public UserInfo getUserInfoInPersonToPersonGroup(String userId, String groupId) {
        return DbHelperGroup.getUserInfoInPersonToPersonGroup(userId, groupId);
    }

    public boolean isCarInGroup(String userId, String carId, String groupId) {
        return DbHelperGroup.isCarInGroup(userId, carId, groupId);
    }

    public void deleteGroupInfo(String userId, String groupId) {
        DbHelperGroup.deleteGroupInfo(userId, groupId);
    }

    /**
     * The group's name and head as its chat row holds them; null when the user has no chat of it.
     */
    public GroupInfo getGroupInfo(String userId, String groupId) {
        // The name and head come from the chat table, not from DbHelperGroup, so a group with no
        // chat row for this user gives null even if its cars or members are stored.
        GroupChat chat = DbHelperGroupChat.getGroupChat(userId, groupId);
        if (chat == null) {
            return null;
        }
        // A new object is built on each call, and only the id, name and head are filled in; any
        // other GroupInfo fields keep their defaults.
        GroupInfo info = new GroupInfo();
        info.groupId = groupId;
        info.groupName = chat.groupName;
        info.groupHead = chat.groupHead;
        return info;
    }

    public ArrayList<CircleCarPermissionTemplate> getCarPermissionCustomTemplateList(String userId) {
        return DbHelperCarPermissionTemplate.getTemplateList(userId);
    }

    /**
     * @return the stored template's id, or null when it was not stored
     */
    public String addCircleCarPermissionTemplate(String userId, CircleCarPermissionTemplate template) {
        return DbHelperCarPermissionTemplate.addTemplate(userId, template);
    }

    /**
     * The boolean from DbHelperCarPermissionTemplate.saveTemplate is returned unchanged, so its
     * meaning of success is set there.
     */
    public boolean saveCircleCarPermissionTemplate(String userId, CircleCarPermissionTemplate template) {
        return DbHelperCarPermissionTemplate.saveTemplate(userId, template);
    }

    public boolean deleteCircleCarPermissionTemplate(String userId, String templateId) {
        return DbHelperCarPermissionTemplate.deleteTemplate(userId, templateId);
    }
}
