/*
 * Builds and starts the discovery requests of the app server, one public method per call, all
 * reached through the single instance. Paged lists use one of two styles: a page number with a
 * size (search, my commented topics), or a string cursor param that is null, or forced to null by
 * a refresh flag, for the first page. The quote calls all send the car id in the query and the
 * caller's data object in the body, while the two track-point queries look a shared track up by
 * its share id alone. Results reach the caller only through its callback, and nothing is cached
 * here.
 */
package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.discovery.activity.callback.ApplyCheckCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CancelApplyCallBack;
import cn.obnotra.iov.app.discovery.activity.callback.CollectTaskCallBack;
import cn.obnotra.iov.app.discovery.carloopers.data.CarLooperFilter;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.ActivityApplicableTask;
import cn.obnotra.iov.app.webapi.task.ApplyActivityTask;
import cn.obnotra.iov.app.webapi.task.CancelApplyActivityTask;
import cn.obnotra.iov.app.webapi.task.CancelCollectActivityTask;
import cn.obnotra.iov.app.webapi.task.CollectActivityTask;
import cn.obnotra.iov.app.webapi.task.GetActivityApplyInfoTask;
import cn.obnotra.iov.app.webapi.task.GetActivityIntroTask;
import cn.obnotra.iov.app.webapi.task.GetActivityListTask;
import cn.obnotra.iov.app.webapi.task.GetActivityTags;
import cn.obnotra.iov.app.webapi.task.GetFriendActivityTask;
import cn.obnotra.iov.app.webapi.task.GetLatestTask;
import cn.obnotra.iov.app.webapi.task.GetLifeListTask;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.obnotra.iov.app.webapi.task.GetTopicListTask;
import cn.obnotra.iov.app.webapi.task.HomeCarlooperTask;
import cn.obnotra.iov.app.webapi.task.QueryMergeTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.QueryTrackPointsTask;
import cn.obnotra.iov.app.webapi.task.PublishTopicTask;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarConditionTask;
import cn.obnotra.iov.app.webapi.task.QuoteCarPositionTask;
import cn.obnotra.iov.app.webapi.task.QuoteHistoryTrackTask;
import cn.obnotra.iov.app.webapi.task.QuoteMergeTrackTask;
import cn.obnotra.iov.app.webapi.task.QuotePkWinnerTask;
import cn.obnotra.iov.app.webapi.task.QuoteStartPkTask;
import cn.obnotra.iov.app.webapi.task.SearchActivityTask;
import cn.obnotra.iov.app.webapi.task.SearchDiscoveryTask;
import cn.obnotra.iov.app.webapi.task.ShareRequestTask;

import java.util.ArrayList;
import java.util.Map;

/**
 * The discovery calls of the app server: car friends, activities, topics and their quotes,
 * search. Each method fills the task's query with the signed-in user's token (uid, sid) and the
 * caller's values and starts the task with the caller's callback.
 */
public class DiscoveryWebService {

    /**
     * What a discovery search looks in; the value is the type the server takes, and the server
     * answers the matches of each type in the list named value + "list".
     */
    public enum SearchType {
        /**
         * These strings are what goes on the wire, so renaming a constant changes nothing while
         * changing a value changes the request and the list the answer comes in; TOPIC, for
         * example, is sent as "subject" and answered in "subjectlist".
         */
        CARLOOPER("carfriend"),
        GROUP("group"),
        ACTIVE("activity"),
        TOPIC("subject"),
        PUBLIC_ACCOUNT("public");

        /**
         * Set once by the constructor and final, so each constant always maps to the same value.
         */
        private final String mValue;

        SearchType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * Made on the first getInstance call and held in a static field from then on.
     */
    private static DiscoveryWebService sInstance;

    /**
     * Synchronized so that a first call from two threads cannot make two instances; every later
     * call only takes the lock and returns the stored one.
     */
    public static synchronized DiscoveryWebService getInstance() {
        if (sInstance == null) {
            sInstance = new DiscoveryWebService();
        }
        return sInstance;
    }

    private DiscoveryWebService() {
    }

    /**
     * Read on every call, never cached, so a request built after a sign-in change carries the new
     * uid and sid, and two reads in one method go to AppHelper twice.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    /**
     * One page of matches of keyword in each of types; sort, distance and ptype narrow public
     * accounts and are "" elsewhere.
     */
    public void searchDiscovery(boolean isAsyncMode, String keyword, SearchType[] types, String sort,
                                String distance, String ptype, int page, int size,
                                AppServerTaskCallback<SearchDiscoveryTask.QueryParams, SearchDiscoveryTask.BodyJO, SearchDiscoveryTask.ResJO> taskCallback) {
        SearchDiscoveryTask.QueryParams queryParams = new SearchDiscoveryTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        SearchDiscoveryTask.BodyJO bodyJO = new SearchDiscoveryTask.BodyJO();
        bodyJO.keyword = keyword;
        // A fresh list on each call, filled in the order of types with no merging of repeats:
        // {TOPIC, GROUP} becomes ["subject", "group"], and {TOPIC, TOPIC} becomes ["subject",
        // "subject"]. An empty array sends an empty list, while a null array throws
        // NullPointerException in the loop before any task is made.
        bodyJO.types = new ArrayList<String>();
        for (SearchType type : types) {
            bodyJO.types.add(type.getValue());
        }
        bodyJO.sort = sort;
        bodyJO.distance = distance;
        bodyJO.ptype = ptype;
        // page and size pass through unchecked, so the caller keeps the page number between calls
        // and decides from the answer whether to ask for the next one.
        bodyJO.page = page;
        bodyJO.size = size;
        new SearchDiscoveryTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * One page of car friends matching filter (sent as its JSON); isFirst asks for the first page,
     * else the page after timeParam.
     */
    public void postHomeCarloopers(boolean isAsyncMode, CarLooperFilter filter, String timeParam,
                                   boolean isFirst,
                                   AppServerTaskCallback<HomeCarlooperTask.QueryParams, String, HomeCarlooperTask.ResJO> taskCallback) {
        HomeCarlooperTask.QueryParams queryParams = new HomeCarlooperTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The flag is sent as a number: isFirst true gives isfresh 1 and a null cursor even when
        // timeParam is set; false gives isfresh 0 with timeParam as the cursor, so the caller must
        // keep the cursor of the page before.
        queryParams.isfresh = isFirst ? 1 : 0;
        queryParams.param = isFirst ? null : timeParam;
        // The filter goes in the body as the JSON text MyJsonUtils.beanToJson makes of it, not as
        // query params, so the request follows whatever that conversion produces for
        // CarLooperFilter.
        new HomeCarlooperTask(queryParams, MyJsonUtils.beanToJson(filter), taskCallback).execute(isAsyncMode);
    }

    /**
     * One page of the life list of one type; isRefresh asks for the first page, else the page
     * after param.
     */
    public void getLifeList(boolean isAsyncMode, int type, String param, boolean isRefresh,
                            AppServerTaskCallback<GetLifeListTask.QueryParams, Void, GetLifeListTask.ResJO> taskCallback) {
        GetLifeListTask.QueryParams queryParams = new GetLifeListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.type = type;
        // Unlike postHomeCarloopers no refresh flag is sent; the null cursor alone marks the first
        // page, so a caller may always pass its last param and let isRefresh choose, e.g.
        // isRefresh true with param "x" still sends no cursor.
        queryParams.param = isRefresh ? null : param;
        new GetLifeListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The latest news of a user, null for the signed-in user's friends.
     */
    public void getLatestNews(boolean isAsyncMode, String friendId, String param,
                              AppServerTaskCallback<GetLatestTask.QueryParams, Void, GetLatestTask.ResJO> taskCallback) {
        GetLatestTask.QueryParams queryParams = new GetLatestTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Both values are sent exactly as given: unlike getLifeList there is no flag to clear
        // param, so the caller picks the cursor itself.
        queryParams.friendid = friendId;
        queryParams.param = param;
        new GetLatestTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- activities ----------------------------------

    /**
     * A page of the activities a user (null for the signed-in user) signed up for; param null for
     * the first page.
     */
    public void getFriendActivity(boolean isAsyncMode, String friendId, String param,
                                  AppServerTaskCallback<GetFriendActivityTask.QueryParams, Void, GetActivityListTask.ResJO> taskCallback) {
        GetFriendActivityTask.QueryParams queryParams = new GetFriendActivityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The answer is typed as GetActivityListTask.ResJO, the same result type as both
        // getActivityList calls, although the request goes through GetFriendActivityTask.
        queryParams.friendid = friendId;
        queryParams.param = param;
        new GetFriendActivityTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The activities of a city by time, tag, sort and position.
     */
    public void getActivityList(boolean isAsyncMode, String cityCode, int time, String tag, int sort,
                                double lng, double lat, int type, String param,
                                AppServerTaskCallback<GetActivityListTask.QueryParams, Void, GetActivityListTask.ResJO> taskCallback) {
        // This overload fills the city, time, tag, sort, position, type and cursor fields of the
        // shared QueryParams; the other fills favourite, own, recommended, count and cbcityid
        // instead, and each leaves the other's fields as a new QueryParams starts them.
        GetActivityListTask.QueryParams queryParams = new GetActivityListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.citycode = cityCode;
        queryParams.time = time;
        queryParams.tag = tag;
        queryParams.sort = sort;
        queryParams.lng = lng;
        queryParams.lat = lat;
        queryParams.type = type;
        queryParams.param = param;
        new GetActivityListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The user's favourite / own / recommended activities (each flag null when not asked), at
     * most cnt.
     */
    public void getActivityList(boolean isAsyncMode, String cityCode, int time, String favorite,
                                String myActId, String actId, String recommend, int cnt, String cbCityId,
                                AppServerTaskCallback<GetActivityListTask.QueryParams, Void, GetActivityListTask.ResJO> taskCallback) {
        // Both overloads take ten arguments and share their first four types, so Java tells them
        // apart by the fifth: an int sort in the paged one against a String myActId here.
        GetActivityListTask.QueryParams queryParams = new GetActivityListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.citycode = cityCode;
        queryParams.time = time;
        queryParams.favorite = favorite;
        queryParams.myactid = myActId;
        queryParams.actid = actId;
        queryParams.recommend = recommend;
        queryParams.cnt = cnt;
        queryParams.cbcityid = cbCityId;
        new GetActivityListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * One page of the activities of a city matching keyword; param null for the first page.
     */
    public void searchActivity(boolean isAsyncMode, String keyword, String cityCode, String param,
                               AppServerTaskCallback<SearchActivityTask.QueryParams, Void, SearchActivityTask.ResJO> taskCallback) {
        SearchActivityTask.QueryParams queryParams = new SearchActivityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.keyword = keyword;
        queryParams.citycode = cityCode;
        queryParams.param = param;
        // keyword, cityCode and param pass through unchanged; an empty or null keyword is not
        // caught here, so any such check is up to the caller.
        new SearchActivityTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Publishes a topic: its text, the urls of its uploaded pictures and its quote (null for none).
     */
    public void publishTopic(boolean isAsyncMode, String content, ArrayList<String> imgs, CommentQuoteData quote,
                             AppServerTaskCallback<PublishTopicTask.QueryParams, PublishTopicTask.BodyJO, PublishTopicTask.ResJO> taskCallback) {
        PublishTopicTask.QueryParams queryParams = new PublishTopicTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        PublishTopicTask.BodyJO bodyJO = new PublishTopicTask.BodyJO();
        bodyJO.content = content;
        bodyJO.imgs = imgs;
        // quotes is always a new list, never null: empty when quote is null and holding one
        // element otherwise, so the body never carries a null list of quotes.
        bodyJO.quotes = new ArrayList<CommentQuoteData>();
        if (quote != null) {
            bodyJO.quotes.add(quote);
        }
        new PublishTopicTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getActivityTags(boolean isAsyncMode,
                                AppServerTaskCallback<GetActivityTags.QueryParams, Void, GetActivityTags.ResJO> taskCallback) {
        GetActivityTags.QueryParams queryParams = new GetActivityTags.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Only the token is sent; no argument narrows the tag list, so every caller gets the same
        // request.
        new GetActivityTags(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getActivityIntro(boolean isAsyncMode, long activityId, int activityType,
                                 AppServerTaskCallback<GetActivityIntroTask.QueryParams, Void, GetActivityIntroTask.ResJO> taskCallback) {
        GetActivityIntroTask.QueryParams queryParams = new GetActivityIntroTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Read calls like this one send actid in the query, while apply, cancel-apply, collect and
        // cancel-collect below send it in a body instead.
        queryParams.actid = activityId;
        queryParams.type = activityType;
        new GetActivityIntroTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getActivityApplyInfo(boolean isAsyncMode, long activityId,
                                     AppServerTaskCallback<GetActivityApplyInfoTask.QueryParams, Void, GetActivityApplyInfoTask.ResJO> taskCallback) {
        GetActivityApplyInfoTask.QueryParams queryParams = new GetActivityApplyInfoTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.actid = activityId;
        new GetActivityApplyInfoTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Whether the user may apply for the activity.
     */
    public void getActivityApplicable(boolean isAsyncMode, long activityId, ApplyCheckCallBack taskCallback) {
        ActivityApplicableTask.QueryParams queryParams = new ActivityApplicableTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.actid = activityId;
        // Nothing in applyActivity calls this first; the check and the sign-up are separate
        // requests, and the caller decides whether to run them in order.
        new ActivityApplicableTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Signs the user up for the activity with the car carId.
     */
    public void applyActivity(boolean isAsyncMode, long activityId, String carId,
                              AppServerTaskCallback<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO> taskCallback) {
        ApplyActivityTask.QueryParams queryParams = new ApplyActivityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The only activity call whose body also names a car; the cancel-apply body below has the
        // activity id alone.
        ApplyActivityTask.BodyJO bodyJO = new ApplyActivityTask.BodyJO();
        bodyJO.actid = activityId;
        bodyJO.carid = carId;
        new ApplyActivityTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void cancelApplyActivity(boolean isAsyncMode, long activityId, CancelApplyCallBack taskCallback) {
        CancelApplyActivityTask.QueryParams queryParams = new CancelApplyActivityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CancelApplyActivityTask.BodyJO bodyJO = new CancelApplyActivityTask.BodyJO();
        bodyJO.actid = activityId;
        // Reports through CancelApplyCallBack rather than a generic AppServerTaskCallback, while
        // its query and body are built like the collect calls.
        new CancelApplyActivityTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void collectActivity(boolean isAsyncMode, long activityId, CollectTaskCallBack taskCallback) {
        CollectActivityTask.QueryParams queryParams = new CollectActivityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CollectActivityTask.BodyJO bodyJO = new CollectActivityTask.BodyJO();
        bodyJO.actid = activityId;
        // Collect and cancel-collect build the same query and body, an activity id under the
        // token, so only the chosen task decides which of the two the server does.
        new CollectActivityTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void cancelCollectActivity(boolean isAsyncMode, long activityId,
                                      AppServerTaskCallback<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO> taskCallback) {
        CancelCollectActivityTask.QueryParams queryParams = new CancelCollectActivityTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        CancelCollectActivityTask.BodyJO bodyJO = new CancelCollectActivityTask.BodyJO();
        bodyJO.actid = activityId;
        // Reports through a generic AppServerTaskCallback with the base AppServerResJO, where
        // collectActivity uses its own CollectTaskCallBack.
        new CancelCollectActivityTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- topics ----------------------------------

    /**
     * One page of topics selected by options (as query params); param is the cursor of the
     * previous page, null for the first.
     */
    public void getTopicList(boolean isAsyncMode, Map<String, String> options, String param,
                             AppServerTaskCallback<GetTopicListTask.QueryParams, Void, GetTopicListTask.ResJO> taskCallback) {
        GetTopicListTask.QueryParams queryParams = new GetTopicListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // options is set as the map object itself, with whatever keys and values the caller chose;
        // nothing here keeps them apart from uid, sid or param.
        queryParams.options = options;
        queryParams.param = param;
        // Unlike the other calls, the task is built empty and gets query and callback through
        // executeGet instead of its constructor.
        new GetTopicListTask().executeGet(isAsyncMode, queryParams, taskCallback);
    }

    public void getMyCommentTopicList(boolean isAsyncMode, int page, int size,
                                      AppServerTaskCallback<GetMyCommentTopicTask.QueryParams, Void, GetMyCommentTopicTask.ResJO> taskCallback) {
        GetMyCommentTopicTask.QueryParams queryParams = new GetMyCommentTopicTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Uses page-number paging, like searchDiscovery, not the cursor style of the other lists
        // here.
        queryParams.page = page;
        queryParams.size = size;
        new GetMyCommentTopicTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    // ---------------------------------- quotes ----------------------------------

    public void getQuoteBreakRule(boolean isAsyncMode, String carId, QuoteBreakRuleTask.Data data,
                                  AppServerTaskCallback<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> taskCallback) {
        QuoteBreakRuleTask.QueryParams queryParams = new QuoteBreakRuleTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Every quote call puts the car id in the query as cid and the quoted data in the body.
        queryParams.cid = carId;
        QuoteBreakRuleTask.BodyJO bodyJO = new QuoteBreakRuleTask.BodyJO();
        // The break-rule quote is the only one that also sets a body type, TYPE_VIOLATION from its
        // task class; the other quote calls send just their data.
        bodyJO.type = QuoteBreakRuleTask.TYPE_VIOLATION;
        bodyJO.data = data;
        new QuoteBreakRuleTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getQuoteCarCondition(boolean isAsyncMode, String carId, QuoteCarConditionTask.Data data,
                                     AppServerTaskCallback<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO, QuoteCarConditionTask.ResJO> taskCallback) {
        QuoteCarConditionTask.QueryParams queryParams = new QuoteCarConditionTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        QuoteCarConditionTask.BodyJO bodyJO = new QuoteCarConditionTask.BodyJO();
        // Same shape as the break-rule quote without the type field: cid in the query, the
        // caller's data object in the body.
        bodyJO.data = data;
        new QuoteCarConditionTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getQuoteCarPosition(boolean isAsyncMode, String carId, QuoteCarPositionTask.Data data,
                                    AppServerTaskCallback<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO> taskCallback) {
        QuoteCarPositionTask.QueryParams queryParams = new QuoteCarPositionTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        QuoteCarPositionTask.BodyJO bodyJO = new QuoteCarPositionTask.BodyJO();
        bodyJO.data = data;
        new QuoteCarPositionTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getQuoteStartPk(boolean isAsyncMode, String carId, QuoteStartPkTask.Data data,
                                AppServerTaskCallback<QuoteStartPkTask.QueryParams, QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO> taskCallback) {
        QuoteStartPkTask.QueryParams queryParams = new QuoteStartPkTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        QuoteStartPkTask.BodyJO bodyJO = new QuoteStartPkTask.BodyJO();
        bodyJO.data = data;
        // The PK quotes, start and winner, follow the same cid-plus-data pattern, each with its
        // own Data class.
        new QuoteStartPkTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void getPkWinner(boolean isAsyncMode, String carId, QuotePkWinnerTask.Data data,
                            AppServerTaskCallback<QuotePkWinnerTask.QueryParams, QuotePkWinnerTask.BodyJO, QuotePkWinnerTask.ResJO> taskCallback) {
        QuotePkWinnerTask.QueryParams queryParams = new QuotePkWinnerTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        QuotePkWinnerTask.BodyJO bodyJO = new QuotePkWinnerTask.BodyJO();
        bodyJO.data = data;
        new QuotePkWinnerTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Quotes a merged track.
     */
    public void getMergeTrack(boolean isAsyncMode, String carId, QuoteMergeTrackTask.Data data,
                              AppServerTaskCallback<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO> taskCallback) {
        QuoteMergeTrackTask.QueryParams queryParams = new QuoteMergeTrackTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        QuoteMergeTrackTask.BodyJO bodyJO = new QuoteMergeTrackTask.BodyJO();
        bodyJO.data = data;
        // The merged track quote uses QuoteMergeTrackTask with its own Data; the history quote
        // below differs only in its task and Data class.
        new QuoteMergeTrackTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Quotes a historical track (or the stretch of it the user cut).
     */
    public void getQuoteHistory(boolean isAsyncMode, String carId, QuoteHistoryTrackTask.Data data,
                                AppServerTaskCallback<QuoteHistoryTrackTask.QueryParams, QuoteHistoryTrackTask.BodyJO, QuoteHistoryTrackTask.ResJO> taskCallback) {
        QuoteHistoryTrackTask.QueryParams queryParams = new QuoteHistoryTrackTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        QuoteHistoryTrackTask.BodyJO bodyJO = new QuoteHistoryTrackTask.BodyJO();
        bodyJO.data = data;
        new QuoteHistoryTrackTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * The points of a quoted (shared) original track.
     */
    public void getQueryTrackPoints(boolean isAsyncMode, String shareId,
                                    AppServerTaskCallback<QueryTrackPointsTask.QueryParams, Void, QueryTrackPointsTask.ResJO> taskCallback) {
        QueryTrackPointsTask.QueryParams queryParams = new QueryTrackPointsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Takes only the share id, with no car id unlike the quote calls, so the lookup is by
        // share alone.
        queryParams.shareid = shareId;
        new QueryTrackPointsTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The points of a quoted (shared) merged track.
     */
    public void getQueryMergeTrackPoints(boolean isAsyncMode, String shareId,
                                         AppServerTaskCallback<QueryMergeTrackPointsTask.QueryParams, Void, QueryMergeTrackPointsTask.ResJO> taskCallback) {
        QueryMergeTrackPointsTask.QueryParams queryParams = new QueryMergeTrackPointsTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // Same request as getQueryTrackPoints but through the merged-track task, so a caller must
        // pick the method matching the kind of track that was shared.
        queryParams.shareid = shareId;
        new QueryMergeTrackPointsTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Makes a share (page url) of an object, here a kplay collection.
     */
    public void shareRequest(boolean isAsyncMode, String objectId, int type, int subType,
                             Collections data,
                             AppServerTaskCallback<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO> taskCallback) {
        ShareRequestTask.QueryParams queryParams = new ShareRequestTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        ShareRequestTask.BodyJO bodyJO = new ShareRequestTask.BodyJO();
        // objid, type and subtype say what is shared, and the whole Collections object goes along
        // as data in the body, so the server receives the collection itself with the request.
        bodyJO.objid = objectId;
        bodyJO.type = type;
        bodyJO.subtype = subType;
        bodyJO.data = data;
        new ShareRequestTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }
}
