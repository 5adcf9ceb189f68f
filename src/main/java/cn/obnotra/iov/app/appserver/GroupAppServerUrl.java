/*
 * Keeps the addresses for group features: creating, joining and leaving groups, managing members,
 * managers and permissions, and team reminders. initUrl must run before any field is read. It
 * fills each public static string by appending a path to getAppServerUrl or getTeamUrl from
 * BaseAppServerUrl, and until then each field is null.
 */
package cn.obnotra.iov.app.appserver;

public class GroupAppServerUrl extends BaseAppServerUrl {

    public static String GROUP_CREATE;
    public static String INVITED_GROUP;
    public static String JOIN_GROUP;
    public static String GROUP_LIST;
    public static String FIND_GROUP_LABEL;
    public static String GET_GROUP_DETAIL;
    public static String EDIT_GROUP_DETAIL;
    public static String GET_GROUP_MEMBERS;
    public static String DELETE_GROUP_MEMBERS;
    public static String CHANGE_GROUP_OWNER;
    public static String SET_GROUP_MANAGER;
    public static String DELETE_GROUP_MANAGER;
    public static String SELECTED_GROUP;
    public static String GET_GROUP_TEAM_MEMBER_LIST;
    public static String MY_GROUP_LIST;
    public static String FIND_GROUP;
    public static String FIND_GROUP_CARS;
    public static String FIND_GROUP_ACTIVITIES;
    public static String REPORT_GROUP;
    public static String ADD_CARS_GROUP;
    public static String EXIT_USER_GROUP;
    public static String EXIT_CARS_GROUP;
    public static String SET_CIRCLE_MSG_REMIND;
    public static String FIND_USER_AUTHORITY;
    public static String GET_CIRCLE_CAR_PERMISSION;
    public static String UPDATE_PERMISSION_MODE;
    public static String GROUP_FIND;
    public static String GROUP_LABELLIST;
    public static String REMIND_SUBSCRIBE;
    public static String CANCEL_REMIND_SUBSCRIBE;
    public static String GROUP_NICK_NAME;

    //车车圈
    public static void initUrl() {
        // Assignments fall into blocks separated by blank lines, but none depends on another, so a
        // new field can be added anywhere in the method.
        GET_CIRCLE_CAR_PERMISSION = getAppServerUrl() + "/car_group";
        UPDATE_PERMISSION_MODE = getAppServerUrl() + "/change_authority";
        GROUP_FIND = getAppServerUrl() + "/group_find";
        // Only this field and the two remind subscription fields use getTeamUrl, and their paths
        // start with /team; all the others use the app server host.
        GET_GROUP_TEAM_MEMBER_LIST = getTeamUrl() + "/team/info/list";
        MY_GROUP_LIST = getAppServerUrl() + "/my_group_list";
        FIND_GROUP = getAppServerUrl() + "/find_group";
        FIND_GROUP_CARS = getAppServerUrl() + "/find_group_cars";
        // Same path as GET_GROUP_ACTIVITY in DiscoveryServerUrl, so both fields hold equal strings
        // once each class has been initialised.
        FIND_GROUP_ACTIVITIES = getAppServerUrl() + "/find_group_activities";
        REPORT_GROUP = getAppServerUrl() + "/report_group";
        ADD_CARS_GROUP = getAppServerUrl() + "/add_cars_group";
        EXIT_USER_GROUP = getAppServerUrl() + "/exit_user_group";
        EXIT_CARS_GROUP = getAppServerUrl() + "/exit_cars_group";
        SET_CIRCLE_MSG_REMIND = getAppServerUrl() + "/set_new_message_config";
        FIND_USER_AUTHORITY = getAppServerUrl() + "/find_user_authority";

        // GROUP_CREATE carries a _v45 suffix in its path, unlike the other group actions here.
        GROUP_CREATE = getAppServerUrl() + "/group_create_v45";
        INVITED_GROUP = getAppServerUrl() + "/invite_group";
        JOIN_GROUP = getAppServerUrl() + "/join_group";
        FIND_GROUP_LABEL = getAppServerUrl() + "/find_group_label";
        GET_GROUP_DETAIL = getAppServerUrl() + "/find_group_info";
        EDIT_GROUP_DETAIL = getAppServerUrl() + "/edit_group_info";
        GET_GROUP_MEMBERS = getAppServerUrl() + "/find_group_members";
        DELETE_GROUP_MEMBERS = getAppServerUrl() + "/delete_group_members";
        CHANGE_GROUP_OWNER = getAppServerUrl() + "/change_group_owner";
        SET_GROUP_MANAGER = getAppServerUrl() + "/set_group_manager";
        DELETE_GROUP_MANAGER = getAppServerUrl() + "/delete_group_manager";
        SELECTED_GROUP = getAppServerUrl() + "/selected_group";
        REMIND_SUBSCRIBE = getTeamUrl() + "/team/remind/subscribe";
        CANCEL_REMIND_SUBSCRIBE = getTeamUrl() + "/team/remind/cancel";

        // These two sit under /carfriend/group on the app server host, apart from MY_GROUP_LIST
        // and FIND_GROUP_LABEL above.
        GROUP_LIST = getAppServerUrl() + "/carfriend/group/list";
        GROUP_LABELLIST = getAppServerUrl() + "/carfriend/group/labellist";


        GROUP_NICK_NAME = getAppServerUrl() + "/group/merber/name/edit";

    }
}
