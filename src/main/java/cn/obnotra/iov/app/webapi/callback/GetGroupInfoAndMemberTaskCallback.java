/*
 * Converts the group answer into a member list and a map from car member id to that car's
 * permission in the group. It then saves both under the signed-in user and the group id, members
 * first and permissions second. Failure and error leave the stored group untouched.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.data.content.CircleCarPermission;
import cn.obnotra.iov.app.data.content.GroupMember;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the stored members of the group, and the permissions its cars give it, with those the
 * server sent, so that the screens reading the group from the database see them. Subclasses call
 * super first.
 */
public class GetGroupInfoAndMemberTaskCallback
        extends MyAppServerGetTaskCallback<GetGroupInfoAndMemberTask.QueryParams, GetGroupInfoAndMemberTask.ResJO> {

    @Override
    public void onSuccess(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                          GetGroupInfoAndMemberTask.ResJO resJO) {
        GetGroupInfoAndMemberTask.ResJO.Result result = resJO.result;
        // Without a members list nothing is saved, not even an empty list, so the stored members
        // stay.
        if (result == null || result.members == null) {
            return;
        }
        ArrayList<GroupMember> members = new ArrayList<GroupMember>();
        Map<String, CircleCarPermission> permissions = new HashMap<String, CircleCarPermission>();
        for (GetGroupInfoAndMemberTask.ResJO.Member item : result.members) {
            GroupMember member = new GroupMember();
            member.memberId = item.mid;
            // Only mtype "2" marks a car; any other value, including null, is treated as a user.
            member.memberType = "2".equals(item.mtype)
                    ? DbHelperGroup.MEMBER_TYPE_CAR : DbHelperGroup.MEMBER_TYPE_USER;
            members.add(member);
            CircleCarPermission permission = CircleCarPermission.fromRights(item.rights);
            // Only car members whose rights fromRights turns into a permission enter the map,
            // keyed by member id. Users are dropped even when they carry rights.
            if (member.memberType == DbHelperGroup.MEMBER_TYPE_CAR && permission != null) {
                permissions.put(item.mid, permission);
            }
        }
        String userId = AppHelper.getInstance().getUserId();
        DbHelperGroup.saveGroupMemberList(userId, result.gid, members);
        DbHelperGroup.saveCircleCarPermissions(userId, result.gid, permissions);
    }

    @Override
    public void onFailure(GetGroupInfoAndMemberTask.QueryParams queryParams, Void bodyParams,
                          GetGroupInfoAndMemberTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
