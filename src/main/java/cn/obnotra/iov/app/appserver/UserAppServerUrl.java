/*
 * Holds the server addresses the app calls as public static strings. Each address is built by
 * appending a fixed path to one of four base addresses from BaseAppServerUrl. Every field stays
 * null until initUrl runs, so initUrl must be called before any field is read. The user, friend,
 * login, registration and setting paths use getAppServerUrl, the parking paths use
 * getAppCarPortUrl, the group and sharing paths use getTeamUrl, and the dynamic feed uses
 * getDiscoverUrl. Calling initUrl again rebuilds every field from whatever the base getters return
 * at that moment.
 */
package cn.obnotra.iov.app.appserver;

/**
 * Extends BaseAppServerUrl to reach its base-address getters; every member declared here is
 * static.
 */
public class UserAppServerUrl extends BaseAppServerUrl {
    /**
     * None of these fields are final, so a later initUrl call, or any code that assigns to them
     * directly, can replace their values.
     */
    public static String REPORT_APP_INFO;

    //get user info
    public static String GET_USER_INFO_V32;
    //update user info
    public static String UPDATE_USER_INFO;
    //update user license
    public static String UPDATE_USER_DRIVER_LICENSE;
    //更新kartor
    public static String UPDATE_KARTOR_NO;
    //绑定手机号
    public static String BIND_MOBILE_NO;

    //登录
    public static String LOGIN;
    //退出登录
    public static String LOGOUT;
    //重设登录密码
    public static String RESET_LOGIN_PWD;
    //重设支付密码
    public static String RESET_PAY_PWD;
    //获取好友列表
    public static String GET_FRIENDS_LIST;
    //获取friends
    public static String GET_FRIENDS;

    //获取其他用户信息
    public static String GET_OTHER_USER_INFO;
    //添加好友
    public static String ADD_FRIEND;
    //验证好友
    public static String VARIFY_FRIEND;
    //删除好友
    public static String DELETE_FRIEND;
    //通讯录同步
    public static String CONTACT_SYNCHRONIZATION;
    //获取通讯录列表
    public static String GET_CONTACT_LIST;
    //好友备注
    public static String FRIEND_REMARK;
    //设置通知类型
    public static String SET_PUSH_TYPE;
    //允许加好友或查找方式
    public static String SET_AUTHORIZE_SWITCH;
    //获取服务类别
    public static String GET_SERVICE_CATEGORY;
    //验证密码
    public static String VERIFY_PASSWORD;
    //获取附近停车信息
    public static String GET_VICINITY_PARKING;
    //根据坐标获取最近的停车点信息
    public static String GET_PARKING_BY_COORDINATE;
    //根据地区获取停车点
    public static String GET_PARKING_BY_REGION;
    //更新停车信息
    public static String UPDATE_PARKING_INFO;
    //创建群分组
    public static String CREATE_TEAM_CIRCLE;
    //创建群
    public static String CREATE_TEAM;
    //添加群成员
    public static String ADD_MEMBER_IN_TEAM;
    //退群
    public static String TEAM_OUT;
    //获取指定时段行程列表
    public static String GET_SOMETIME_TRACK;
    //用户短信验证
    public static String VERIFY_VERIFY_V420;
    //客户注册
    public static String CUSTOMER_REGISTER;
    //获取短信验证码
    public static String GET_VALIDATION_CODE;
    //使用验证码登录
    public static String LOGIN_BY_VALIDATION_CODE;
    //获取kartor
    public static String ACCESS_KARTOR;
    //使用验证码注册
    public static String REGISTER_BY_VALIDATION_CODE;
    /**
     * Set from getAppServerUrl to a path separate from the one GET_VALIDATION_CODE uses, so the
     * two addresses are not interchangeable.
     */
    public static String GET_VALIDATION_SMS_CODE;
    //获取礼包积分
    public static String GET_LIBAO_SCORE;
    //添加我的素材库
    public static String ADD_USER_ALBUM;
    //get new dynamic
    public static String GET_NEW_DYNAMIC;
    //获取用户信息数量
    public static String GET_NUM_INFO;
    //更新群中的出行模式和分享时长
    public static String TEAM_MODIFY;
    //切换对象
    public static String OBJECT_SWITCH;
    //给非好友分享
    public static String TEAM_OUTER_SHARE;
    /**
     * Built in initUrl from the app server base plus "/user_gps".
     */
    public static String USER_GPS;
    public static String SET_DISTURB_MODE;  //设置免扰模式
    public static String GET_INTEREST_TAG;  //获取兴趣标签
    public static String ADD_INTEREST_LABEL; //添加兴趣标签
    public static String PASS_POINT_MOD;    //修改经过点

    /**
     * Each assignment calls its base getter and concatenates the path with no separator, so every
     * path literal carries its own leading slash. For example, with an app server base B, LOGIN
     * becomes B + "/user_login_v331" and LOGOUT becomes B + "/user_logout". A base that ends in a
     * slash would produce a double slash.
     */
    public static void initUrl() {
        REPORT_APP_INFO = getAppServerUrl() + "/use_app";
        //user info
        GET_USER_INFO_V32 = getAppServerUrl() + "/user/owner/info/get_v32";
        UPDATE_USER_INFO = getAppServerUrl() + "/user/info/edit";
        UPDATE_USER_DRIVER_LICENSE = getAppServerUrl() + "/user/license/edit";
        UPDATE_KARTOR_NO = getAppServerUrl() + "/edit_kartor";
        BIND_MOBILE_NO = getAppServerUrl() + "/bind_mobile";


        //user
        LOGIN = getAppServerUrl() + "/user_login_v331";
        LOGOUT = getAppServerUrl() + "/user_logout";
        RESET_LOGIN_PWD = getAppServerUrl() + "/pasword_reset";
        RESET_PAY_PWD = getAppServerUrl() + "/pay_pasword_reset";
        GET_FRIENDS_LIST = getAppServerUrl() + "/friends_list";
        GET_FRIENDS = getAppServerUrl() + "/friends_find";

        //friend
        GET_OTHER_USER_INFO = getAppServerUrl() + "/user/other/info/get";
        ADD_FRIEND = getAppServerUrl() + "/friend_add";
        VARIFY_FRIEND = getAppServerUrl() + "/friend_add_agree";
        DELETE_FRIEND = getAppServerUrl() + "/defriend";
        CONTACT_SYNCHRONIZATION = getAppServerUrl() + "/contact_upload_v49";
        GET_CONTACT_LIST = getAppServerUrl() + "/contact_download";
        FRIEND_REMARK = getAppServerUrl() + "/friend_remark";
        SET_PUSH_TYPE = getAppServerUrl() + "/set_push_type";    //设置用户接受通知的方式
        SET_AUTHORIZE_SWITCH = getAppServerUrl() + "/set_authorize_switch";   //允许添加好友等
        GET_SERVICE_CATEGORY = getAppServerUrl() + "/service_category";
        VERIFY_PASSWORD = getAppServerUrl() + "/pasword_verify";
        VERIFY_VERIFY_V420 = getAppServerUrl() + "/mobile_verify_v420";
        CUSTOMER_REGISTER = getAppServerUrl() + "/customer_register";


        //car port
        GET_VICINITY_PARKING = getAppCarPortUrl() + "/get_parking_region";
        GET_PARKING_BY_COORDINATE = getAppCarPortUrl() + "/get_nearest_parking";
        GET_PARKING_BY_REGION = getAppCarPortUrl() + "/get_region_parking";
        UPDATE_PARKING_INFO = getAppCarPortUrl() + "/get_parking";

        //team
        CREATE_TEAM_CIRCLE = getTeamUrl() + "/team/group/add";   //创建群分组
        CREATE_TEAM = getTeamUrl() + "/team/group/exist/create";
        ADD_MEMBER_IN_TEAM = getTeamUrl() + "/team/member/add";

        // Built from the app server base even though it sits between the team assignments.
        GET_SOMETIME_TRACK = getAppServerUrl() + "/journey_specific";    //获取指定时段行程列表

        //register or login by smscode in ver4
        GET_VALIDATION_CODE = getAppServerUrl() + "/mobile_authorize_v420";
        LOGIN_BY_VALIDATION_CODE = getAppServerUrl() + "/user_login_v420";
        ACCESS_KARTOR = getAppServerUrl() + "/access_kartor";
        REGISTER_BY_VALIDATION_CODE = getAppServerUrl() + "/mobile_register_v420";

        GET_VALIDATION_SMS_CODE = getAppServerUrl() + "/get_sms_authorize";    //get smscode

        GET_LIBAO_SCORE = getAppServerUrl() + "/libao_score";     //get 礼包积分

        ADD_USER_ALBUM = getAppServerUrl() + "/add_user_album";

        // The only address here built from getDiscoverUrl.
        GET_NEW_DYNAMIC = getDiscoverUrl() + "/user/dynamic/get490";    //get new dynamic list   490

        GET_NUM_INFO = getAppServerUrl() + "/get_user_stats_info";   //get nums like object num

        TEAM_OUT = getTeamUrl() + "/team/member/exit";   //exit team

        TEAM_MODIFY = getTeamUrl() + "/team/sharetime/edit";   //edit team shareTime & TripModel

        OBJECT_SWITCH = getTeamUrl() + "/team/shareobject/edit";     //object switch

        TEAM_OUTER_SHARE = getTeamUrl() + "/team/outer/launch";   //share to outer

        USER_GPS = getAppServerUrl() + "/user_gps";

        // The last three app-server settings share the "/user/interest" prefix for the tag pair.
        // PASS_POINT_MOD below switches back to the team base.
        SET_DISTURB_MODE = getAppServerUrl() + "/set_disturb_mode";   //设置免扰模式
        GET_INTEREST_TAG = getAppServerUrl() + "/user/interest/list";   //获取用户选择的兴趣标签集合
        ADD_INTEREST_LABEL = getAppServerUrl() + "/user/interest/add";   //添加、修改兴趣标签
        PASS_POINT_MOD = getTeamUrl() + "/team/passpoint/edit";  //经过点修改
    }
}
