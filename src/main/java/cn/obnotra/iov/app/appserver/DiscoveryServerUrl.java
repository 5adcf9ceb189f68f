/*
 * Collects the addresses for discovery features as public static strings that stay null until
 * initUrl fills them: life lists, activities, topics and comments, group invitation replies and
 * kplay. initUrl builds each one from an inherited host getter plus a fixed path. Most use
 * getDiscoverUrl, while the group, journey and kplay calls go to getAppServerUrl instead. The
 * getters are read only when initUrl runs, so the fields keep that moment's hosts until it is
 * called again.
 */
package cn.obnotra.iov.app.appserver;

public class DiscoveryServerUrl extends BaseAppServerUrl {
    /**
     * Fields are public and non-final, so any code may overwrite them, and the next initUrl call
     * replaces every value.
     */
    public static String GET_LIFE_LIST;
    public static String APPLY_ACTIVITY;
    public static String ACTIVITY_INTRO;
    public static String GET_ACTIVITY_APPLY_INFO;
    public static String CANCEL_APPLY_ACTIVITY;
    public static String GET_ACTIVITY_LIST;
    public static String GET_ACTIVITY_DETAIL;
    public static String ZAN_ACTIVITY;
    public static String CANCEL_ZAN_ACTIVITY;
    public static String COLLECT_ACTIVITY;
    public static String CANCEL_COLLECT_ACTIVITY;
    public static String TOGETHER_ACTIVITY;
    public static String GET_FRIEND_ACTIVITY;
    public static String ACTIVITY_APPLY_QUALIFICATION;
    public static String GET_GROUP_ACTIVITY;
    public static String TOPICS_LIST;
    public static String GET_ACTIVITY_TAGS;
    public static String TOPICS_DETAIL;
    public static String TOPICS_ZAN;
    public static String TOPICS_ZAN_CANCEL;
    public static String TOPICS_COLLECT;
    public static String TOPICS_COLLECT_CANCEL;
    public static String TOPICS_DELETE;
    public static String COMMENT_LIST;
    public static String TOPICS_COMMENT_DELETE;
    public static String PUBLISH_COMMENTS;
    public static String LABLE_RECOMMEND;
    public static String PUBLISH_TOPIC;
    public static String MY_COMMENT_TOPIC;
    public static String LATEST_NEWS;
    public static String DISCOVERY_REPORT;
    public static String VIEW_STATICSTICS;
    public static String DISCOVERY_QUOTE;
    public static String JOURNEY_POINTS_V45;
    public static String SHARE_REQ;
    public static String FIND_TIP;
    public static String REFUSE_JOIN_GROUP;
    public static String AGREE_JOIN_GROUP;
    public static String REFUSE_RELATE_GROUP;
    public static String AGREE_RELATE_GROUP;
    public static String AGREE_INVITE_GROUP;
    public static String KPLAY_LIST;
    public static String KPLAY_PLAY_ZAN;
    public static String KPLAY_PLAY_COUNTS;
    public static String CAR_FRIEND_ACTIVITY;
    public static String SEARCH_ACTIVITY;
    public static String LIFE_SEARCH;
    public static String KPLAY_USER_FAVOURITE;
    public static String KPLAY_FAVOURITE_OPERATE;

    /**
     * Assigns every field once, and calling it again recomputes each string from the current host
     * getters.
     */
    public static void initUrl() {
        GET_LIFE_LIST = getDiscoverUrl() + "/life/index/list";
        APPLY_ACTIVITY = getDiscoverUrl() + "/activity/apply/add";
        CANCEL_APPLY_ACTIVITY = getDiscoverUrl() + "/activity/apply/del";
        ACTIVITY_INTRO = getDiscoverUrl() + "/activity/introduce/get";
        GET_ACTIVITY_APPLY_INFO = getDiscoverUrl() + "/activity/apply/info/list";
        // The list490, detail490 and similar suffixes are part of the path itself, so callers
        // should read these fields rather than rebuild the path from the field name.
        GET_ACTIVITY_LIST = getDiscoverUrl() + "/life/activity/list490";
        SEARCH_ACTIVITY = getDiscoverUrl() + "/activity/activity/search";
        GET_ACTIVITY_DETAIL = getDiscoverUrl() + "/activity/detail/get";
        // Each action and its cancel share a prefix and differ only in the last segment, add or
        // del; for example ZAN_ACTIVITY ends in /activity/praise/add and CANCEL_ZAN_ACTIVITY in
        // /activity/praise/del, and the collect and topic pairs follow the same pattern.
        ZAN_ACTIVITY = getDiscoverUrl() + "/activity/praise/add";
        CANCEL_ZAN_ACTIVITY = getDiscoverUrl() + "/activity/praise/del";
        COLLECT_ACTIVITY = getDiscoverUrl() + "/activity/user/collect/add";
        CANCEL_COLLECT_ACTIVITY = getDiscoverUrl() + "/activity/user/collect/del";
        TOGETHER_ACTIVITY = getDiscoverUrl() + "/activity/user/together/add";
        GET_FRIEND_ACTIVITY = getDiscoverUrl() + "/activity/friend/activity/list";
        ACTIVITY_APPLY_QUALIFICATION = getDiscoverUrl() + "/activity/apply/qualification/list";
        // Uses the app server host, not the discovery host, and its path matches
        // FIND_GROUP_ACTIVITIES in GroupAppServerUrl, so both hold the same address once each
        // class has run initUrl.
        GET_GROUP_ACTIVITY = getAppServerUrl() + "/find_group_activities";
        TOPICS_LIST = getDiscoverUrl() + "/life/subject/list490";
        GET_ACTIVITY_TAGS = getDiscoverUrl() + "/activity/tags/list";
        TOPICS_DETAIL = getDiscoverUrl() + "/life/subject/detail490";
        TOPICS_ZAN = getDiscoverUrl() + "/topic/subject/praise/add";
        TOPICS_ZAN_CANCEL = getDiscoverUrl() + "/topic/subject/praise/del";
        TOPICS_COLLECT = getDiscoverUrl() + "/topic/subject/collect/add";
        TOPICS_COLLECT_CANCEL = getDiscoverUrl() + "/topic/subject/collect/del";
        TOPICS_DELETE = getDiscoverUrl() + "/topic/subject/del";
        COMMENT_LIST = getDiscoverUrl() + "/life/comment/list490";
        TOPICS_COMMENT_DELETE = getDiscoverUrl() + "/topic/comment/del";
        PUBLISH_COMMENTS = getDiscoverUrl() + "/topic/comment/add";
        LABLE_RECOMMEND = getDiscoverUrl() + "/topic/lable/recommend/list";
        PUBLISH_TOPIC = getDiscoverUrl() + "/topic/subject/publish";
        MY_COMMENT_TOPIC = getDiscoverUrl() + "/topic/owner/comment/list";
        LATEST_NEWS = getDiscoverUrl() + "/user/dynamic/list490";
        DISCOVERY_REPORT = getDiscoverUrl() + "/topic/report/add";
        VIEW_STATICSTICS = getDiscoverUrl() + "/topic/object/calculate";
        DISCOVERY_QUOTE = getDiscoverUrl() + "/quote_req";
        // Built on the app server host even though it sits among the discovery-host fields.
        JOURNEY_POINTS_V45 = getAppServerUrl() + "/journey_points_v45";
        SHARE_REQ = getDiscoverUrl() + "/share/common/share";
        FIND_TIP = getDiscoverUrl() + "/life/index/reddot";
        // The five group invitation replies are plain action paths on the app server host, one for
        // each accept or refuse case.
        REFUSE_JOIN_GROUP = getAppServerUrl() + "/refuse_join_group";
        AGREE_JOIN_GROUP = getAppServerUrl() + "/agree_join_group";
        REFUSE_RELATE_GROUP = getAppServerUrl() + "/refuse_relate_group";
        AGREE_RELATE_GROUP = getAppServerUrl() + "/agree_relate_group";
        AGREE_INVITE_GROUP = getAppServerUrl() + "/agree_invite_group";
        // KPLAY_PLAY_COUNTS points at kplay_play_statistics, so its field name and path differ.
        KPLAY_LIST = getAppServerUrl() + "/kplay_list";
        KPLAY_PLAY_ZAN = getAppServerUrl() + "/kplay_play_zan";
        KPLAY_PLAY_COUNTS = getAppServerUrl() + "/kplay_play_statistics";
        CAR_FRIEND_ACTIVITY = getAppServerUrl() + "/carfriend/index/list";
        // LIFE_SEARCH and SEARCH_ACTIVITY both use the discovery host but sit under different path
        // trees, /life/search and /activity/activity/search.
        LIFE_SEARCH = getDiscoverUrl() + "/life/search";
        // The kplay favourites pair shares the /kplay/user/collection prefix, one ending in list
        // and one in operate.
        KPLAY_USER_FAVOURITE = getAppServerUrl() + "/kplay/user/collection/list";
        KPLAY_FAVOURITE_OPERATE = getAppServerUrl() + "/kplay/user/collection/operate";
    }
}
