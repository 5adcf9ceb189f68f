/*
 * Builds and starts the app server's group, circle and team requests from one shared singleton.
 * Every public method reads the signed-in user's id and session id through account() at call time
 * and puts them in a fresh QueryParams. Calls that send one also get a fresh body, and both go
 * with the caller's callback to a new task, which is then executed. Reads of a single group carry
 * its id in the query as gid, while calls that change a group or team carry it in the body.
 * Nothing is kept between calls except the singleton itself, so the methods need no particular
 * order.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.task.AddCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.CreateGroupTask;
import cn.obnotra.iov.app.webapi.task.DeleteUserGroupsTask;
import cn.obnotra.iov.app.webapi.task.EditGroupInfoTask;
import cn.obnotra.iov.app.webapi.task.GetGroupCarsListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupDetailTask;
import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListSearchTask;
import cn.obnotra.iov.app.webapi.task.GetGroupListTask;
import cn.obnotra.iov.app.webapi.task.GetGroupMemberTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTagsTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.obnotra.iov.app.webapi.task.GroupInvitedTask;
import cn.obnotra.iov.app.webapi.task.GroupMemberOperationTask;
import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;
import cn.obnotra.iov.app.webapi.task.TeamOutTask;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.task.CreateTeamCircleTask;
import cn.obnotra.iov.app.webapi.task.UpdateCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.TeamCreateTask;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.task.TeamJoinTask;
import cn.obnotra.iov.app.webapi.task.TeamModifyTask;
import cn.obnotra.iov.app.webapi.task.TeamObjectSwitchTask;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.obnotra.iov.app.webapi.task.GroupsListTask;
import cn.obnotra.iov.app.webapi.task.JoinGroupTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * The group (car circle) calls of the app server. Each method fills the task's query with the
 * signed-in user's token (uid, sid) and the caller's values and starts the task with the caller's
 * callback.
 */
public class GroupWebService {

    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static GroupWebService sInstance;

    /**
     * Synchronized so that two threads making the first call at once cannot each create an
     * instance; later calls only return the stored one.
     */
    public static synchronized GroupWebService getInstance() {
        if (sInstance == null) {
            sInstance = new GroupWebService();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private GroupWebService() {
    }

    /**
     * Looks the account data up again on every call rather than caching it, so a request carries
     * the token of whoever is signed in when the method runs. Each method calls it twice, once for
     * the user id and once for the session id.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    /**
     * The chat group of the user with a friend ("1"), car ("2"), merchant ("3") or public
     * account ("8").
     */
    public void getGroup(boolean isAsyncMode, String friendId, String type,
                         AppServerTaskCallback<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO> taskCallback) {
        // Only the token goes in the query; friendId and type are copied into the body as given,
        // with no check here that type is one of the listed codes.
        GetGroupTask.QueryParams queryParams = new GetGroupTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        GetGroupTask.BodyJO bodyJO = new GetGroupTask.BodyJO();
        bodyJO.friendid = friendId;
        bodyJO.type = type;
        new GetGroupTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getGroupInfoAndMember(boolean isAsyncMode, String groupId,
                                      AppServerTaskCallback<GetGroupInfoAndMemberTask.QueryParams, Void, GetGroupInfoAndMemberTask.ResJO> taskCallback) {
        // The task's body type is Void, so the group id rides in the query as gid next to the
        // token, and the caller picks the mode through isAsyncMode.
        GetGroupInfoAndMemberTask.QueryParams queryParams = new GetGroupInfoAndMemberTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.gid = groupId;
        new GetGroupInfoAndMemberTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getMyGroupsList(boolean isAsyncMode,
                                AppServerTaskCallback<GetGroupListTask.QueryParams, Void, GetGroupListTask.ResJO> taskCallback) {
        // Needs nothing but the token, so the result depends only on which user is signed in.
        GetGroupListTask.QueryParams queryParams = new GetGroupListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetGroupListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * One page of the groups to discover, of one label (null for all); isFresh is 1 for the
     * first page, 0 for the page after param.
     */
    public void getGroupsList(int isFresh, String labelId, String param,
                              AppServerTaskCallback<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO> taskCallback) {
        // Always runs with execute(true), so unlike getMyGroupsList the caller cannot pick the
        // mode. isFresh, labelId and param go into the query unchanged. For example, a first page
        // is isFresh 1, and the next page is isFresh 0 with the param of the page before.
        GroupsListTask.QueryParams queryParams = new GroupsListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.isfresh = isFresh;
        queryParams.labelid = labelId;
        queryParams.param = param;
        new GroupsListTask(queryParams, taskCallback).execute(true);
    }

    public void getGroupsListForSearch(boolean isAsyncMode, String keyword,
                                       AppServerTaskCallback<GetGroupListSearchTask.QueryParams, GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> taskCallback) {
        // The keyword is sent in the body, not the query, and is passed as given, so a null or
        // empty keyword reaches the task unchanged.
        GetGroupListSearchTask.QueryParams queryParams = new GetGroupListSearchTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        GetGroupListSearchTask.Body body = new GetGroupListSearchTask.Body();
        body.keyword = keyword;
        new GetGroupListSearchTask(queryParams, body, taskCallback).execute(isAsyncMode);
    }

    public void getGroupTags(
            AppServerTaskCallback<GetGroupTagsTask.QueryParams, Void, GetGroupTagsTask.ResJO> taskCallback) {
        // Takes only a callback: the token is the whole request, and execute is always called with
        // true.
        GetGroupTagsTask.QueryParams queryParams = new GetGroupTagsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetGroupTagsTask(queryParams, taskCallback).execute(true);
    }

    /**
     * Creates a group with the name, picture and members of groupInfo.
     */
    public void createGroup(Context context, GetGroupDetailTask.GroupInfo groupInfo,
                            AppServerTaskCallback<CreateGroupTask.QueryParams, CreateGroupTask.Body, CreateGroupTask.ResJO> taskCallback) {
        // groupInfo must not be null, since its fields are read directly. Only gname, gpic and
        // members are copied, and body.members refers to the caller's list itself rather than a
        // copy.
        CreateGroupTask.QueryParams queryParams = new CreateGroupTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CreateGroupTask.Body body = new CreateGroupTask.Body();
        body.gname = groupInfo.gname;
        body.gpic = groupInfo.gpic;
        body.members = groupInfo.members;
        new CreateGroupTask(queryParams, body, taskCallback).execute(true);
    }

    public void editGroupInfo(EditGroupInfoTask.BodyJOBuilder bodyJOBuilder,
                              AppServerTaskCallback<EditGroupInfoTask.QueryParams, Map<String, Object>, EditGroupInfoTask.ResJO> taskCallback) {
        // The body is whatever map the builder produces. build() is called here, once per request,
        // so every field to change must be set on the builder before this method runs.
        EditGroupInfoTask.QueryParams queryParams = new EditGroupInfoTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new EditGroupInfoTask(queryParams, bodyJOBuilder.build(), taskCallback).execute(true);
    }

    public void AddCarGroup(boolean isAsyncMode, String groupId, ArrayList<RequestMembers> members,
                            AppServerTaskCallback<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO> taskCallback) {
        // The group id and the members to add both go in the body. The members list is the
        // caller's own object, not a copy, and the callback's result type is the shared
        // AppServerResJO rather than a task-specific ResJO.
        AddCarsGroupTask.QueryParams queryParams = new AddCarsGroupTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        AddCarsGroupTask.Body body = new AddCarsGroupTask.Body();
        body.gid = groupId;
        body.members = members;
        new AddCarsGroupTask(queryParams, body, taskCallback).execute(isAsyncMode);
    }

    /**
     * Sets what the user's car shows the circle.
     */
    public void updateCircleCarPermission(String groupId, String carId, CarPermission rights,
                                          AppServerTaskCallback<UpdateCircleCarPermissionTask.QueryParams, UpdateCircleCarPermissionTask.Body, AppServerResJO> taskCallback) {
        // The group, the car and the CarPermission object travel together in one body. rights is
        // passed by reference with no check here, and the request always executes with true.
        UpdateCircleCarPermissionTask.QueryParams queryParams = new UpdateCircleCarPermissionTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        UpdateCircleCarPermissionTask.Body body = new UpdateCircleCarPermissionTask.Body();
        body.gid = groupId;
        body.cid = carId;
        body.rights = rights;
        new UpdateCircleCarPermissionTask(queryParams, body, taskCallback).execute(true);
    }

    /**
     * Invites a member into the group.
     */
    public void getGroupInvited(boolean isAsyncMode, String groupId, String memberId,
                                AppServerTaskCallback<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO> taskCallback) {
        // Both the group id and the member id go in the body as gid and mid; the caller picks the
        // mode through isAsyncMode.
        GroupInvitedTask.QueryParams queryParams = new GroupInvitedTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        GroupInvitedTask.Body body = new GroupInvitedTask.Body();
        body.gid = groupId;
        body.mid = memberId;
        new GroupInvitedTask(queryParams, body, taskCallback).execute(isAsyncMode);
    }

    public void joinGroup(String groupId,
                          AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> taskCallback) {
        // Forwards a null reason to the three-argument overload, so both forms share one request
        // path.
        joinGroup(groupId, null, taskCallback);
    }

    /**
     * Asks to join the group, with the reason shown to the group's check (null for none).
     */
    public void joinGroup(String groupId, String reason,
                          AppServerTaskCallback<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO> taskCallback) {
        // reason is copied into the body even when null, and nothing here trims or checks it. The
        // request always executes with true.
        JoinGroupTask.QueryParams queryParams = new JoinGroupTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        JoinGroupTask.Body body = new JoinGroupTask.Body();
        body.gid = groupId;
        body.reason = reason;
        new JoinGroupTask(queryParams, body, taskCallback).execute(true);
    }

    public void exitUserGroup(boolean isAsyncMode, String groupId,
                              AppServerTaskCallback<DeleteUserGroupsTask.QueryParams, Void, AppServerResJO> taskCallback) {
        // Leaving needs only the group id, which goes in the query as gid because the task has no
        // body type (Void).
        DeleteUserGroupsTask.QueryParams queryParams = new DeleteUserGroupsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.gid = groupId;
        new DeleteUserGroupsTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The cars in the group.
     */
    public void getGroupCarsList(boolean isAsyncMode, String groupId,
                                 AppServerTaskCallback<GetGroupCarsListTask.QueryParams, Void, GetGroupCarsListTask.ResJO> taskCallback) {
        // The query has the same shape as in getGroupMember, but this method forwards isAsyncMode
        // instead of always passing true.
        GetGroupCarsListTask.QueryParams queryParams = new GetGroupCarsListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.gid = groupId;
        new GetGroupCarsListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getGroupMember(String groupId,
                               AppServerTaskCallback<GetGroupMemberTask.QueryParams, Void, GetGroupMemberTask.ResJO> taskCallback) {
        // The group id is the only value added to the token, in the query, and execute is always
        // called with true.
        GetGroupMemberTask.QueryParams queryParams = new GetGroupMemberTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.gid = groupId;
        new GetGroupMemberTask(queryParams, taskCallback).execute(true);
    }

    /**
     * One group with the user's role in it.
     */
    public void getGroupDetail(String groupId,
                               AppServerTaskCallback<GetGroupDetailTask.QueryParams, Void, GetGroupDetailTask.ResJO> taskCallback) {
        // There is no body: gid goes in the query, and the request always runs with execute(true).
        GetGroupDetailTask.QueryParams queryParams = new GetGroupDetailTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.gid = groupId;
        new GetGroupDetailTask(queryParams, taskCallback).execute(true);
    }

    /**
     * Removes a member, appoints or dismisses an admin, or hands the group over: url is the
     * GroupAppServerUrl of the change (see GroupMemberOperationTask).
     */
    public void operateGroupMember(String url, String groupId, String memberId,
                                   AppServerTaskCallback<GroupMemberOperationTask.QueryParams, GroupMemberOperationTask.Body, AppServerResJO> taskCallback) {
        // Every member change uses the same body of gid and mid. Only url, handed to the task's
        // constructor, tells the changes apart, so passing a different url performs a different
        // change on the same ids.
        GroupMemberOperationTask.QueryParams queryParams = new GroupMemberOperationTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        GroupMemberOperationTask.Body body = new GroupMemberOperationTask.Body();
        body.gid = groupId;
        body.mid = memberId;
        new GroupMemberOperationTask(url, queryParams, body, taskCallback).execute(true);
    }

    public void getGroupTeamStatus(boolean isAsyncMode, ArrayList<String> groupIds,
                                   AppServerTaskCallback<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO> taskCallback) {
        // Asks about several groups in one request, with the whole list going into the body as
        // gids. An empty or null list is passed on unchanged, with no check here.
        GroupTeamStatusTask.QueryParams queryParams = new GroupTeamStatusTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        GroupTeamStatusTask.BodyJO bodyJO = new GroupTeamStatusTask.BodyJO();
        bodyJO.gids = groupIds;
        new GroupTeamStatusTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * The message settings of the user's cars in the group.
     */
    public void getQueryInfoSetting(boolean isAsyncMode, String groupId,
                                    AppServerTaskCallback<GetUserCarGroupMessageTask.QueryParams, Void, GetUserCarGroupMessageTask.ResJO> taskCallback) {
        // Goes through GetUserCarGroupMessageTask, adding only the group id to the token, in the
        // query, with no body.
        GetUserCarGroupMessageTask.QueryParams queryParams = new GetUserCarGroupMessageTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.gid = groupId;
        new GetUserCarGroupMessageTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- team ----------------------------------

    /**
     * The members of the circle's team with their positions; with trackCarId, that car's trace.
     */
    public void getGroupTeamMemberList(String groupId, String trackCarId,
                                       AppServerTaskCallback<GetGroupTeamMemberListTask.QueryParams, Void, GetGroupTeamMemberListTask.ResJO> taskCallback) {
        // trackCarId is set even when null, so one task serves both the plain member list and the
        // list with a car's trace.
        GetGroupTeamMemberListTask.QueryParams queryParams = new GetGroupTeamMemberListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.gid = groupId;
        queryParams.trackCarId = trackCarId;
        new GetGroupTeamMemberListTask(queryParams, taskCallback).execute(true);
    }

    public void switchTeamObject(String groupId, String showType,
                                 AppServerTaskCallback<TeamObjectSwitchTask.QueryParams, TeamObjectSwitchTask.BodyJO, AppServerResJO> taskCallback) {
        // The parameter showType becomes the body field show_type and is passed through unchecked.
        // The callback gets the shared AppServerResJO.
        TeamObjectSwitchTask.QueryParams queryParams = new TeamObjectSwitchTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TeamObjectSwitchTask.BodyJO bodyJO = new TeamObjectSwitchTask.BodyJO();
        bodyJO.gid = groupId;
        bodyJO.show_type = showType;
        new TeamObjectSwitchTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    public void modifyTeam(String groupId, long time,
                           AppServerTaskCallback<TeamModifyTask.QueryParams, TeamModifyTask.BodyJO, AppServerResJO> taskCallback) {
        // time goes into the body unchanged, with no range check. createTeam builds the same
        // gid-and-time body but returns its own ResJO.
        TeamModifyTask.QueryParams queryParams = new TeamModifyTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TeamModifyTask.BodyJO bodyJO = new TeamModifyTask.BodyJO();
        bodyJO.gid = groupId;
        bodyJO.time = time;
        new TeamModifyTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    public void quitTeam(String groupId,
                         AppServerTaskCallback<TeamOutTask.QueryParams, TeamOutTask.BodyJO, AppServerResJO> taskCallback) {
        // Only the group id goes in the body, so the team is named by its circle alone.
        TeamOutTask.QueryParams queryParams = new TeamOutTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TeamOutTask.BodyJO bodyJO = new TeamOutTask.BodyJO();
        bodyJO.gid = groupId;
        new TeamOutTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    public void createTeam(String groupId, long time,
                           AppServerTaskCallback<TeamCreateTask.QueryParams, TeamCreateTask.BodyJO, TeamCreateTask.ResJO> taskCallback) {
        // The body has the same gid and time as in modifyTeam. The callback receives
        // TeamCreateTask.ResJO rather than AppServerResJO.
        TeamCreateTask.QueryParams queryParams = new TeamCreateTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TeamCreateTask.BodyJO bodyJO = new TeamCreateTask.BodyJO();
        bodyJO.gid = groupId;
        bodyJO.time = time;
        new TeamCreateTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    /**
     * Creates a circle of the members and starts a team of time seconds in it.
     */
    public void createTeamCircle(ArrayList<TeamCreateRequest> members, long time,
                                 AppServerTaskCallback<CreateTeamCircleTask.QueryParams, CreateTeamCircleTask.BodyJO, CreateTeamCircleTask.ResJO> taskCallback) {
        // There is no group id, since the circle is being created. The body holds only the member
        // list, which is referenced rather than copied, and the time.
        CreateTeamCircleTask.QueryParams queryParams = new CreateTeamCircleTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CreateTeamCircleTask.BodyJO bodyJO = new CreateTeamCircleTask.BodyJO();
        bodyJO.members = members;
        bodyJO.time = time;
        new CreateTeamCircleTask(queryParams, bodyJO, taskCallback).execute(true);
    }

    public void joinTeam(String groupId,
                         AppServerTaskCallback<TeamJoinTask.QueryParams, TeamJoinTask.BodyJO, TeamJoinTask.ResJO> taskCallback) {
        // As in quitTeam, the body holds only gid, but the callback receives TeamJoinTask.ResJO
        // instead of AppServerResJO.
        TeamJoinTask.QueryParams queryParams = new TeamJoinTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        TeamJoinTask.BodyJO bodyJO = new TeamJoinTask.BodyJO();
        bodyJO.gid = groupId;
        new TeamJoinTask(queryParams, bodyJO, taskCallback).execute(true);
    }
}
