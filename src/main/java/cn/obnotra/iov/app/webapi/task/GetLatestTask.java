/*
 * Fetches one page of the latest-news feed from DiscoveryServerUrl.LATEST_NEWS. The caller sets
 * the ids in QueryParams and hands them to the base AppServerRequest, with ResJO.class as the
 * answer type. The callback gets a Result with the user's info, the feed entries and a cursor for
 * the next call. To page on, copy Result.param into QueryParams.param of a new task; leave param
 * unset for the first page.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * 最新动态: a page of the topics and activities of a user (friendid; none for the signed-in
 * user). param is the cursor of the next page, none for the first.
 */
public class GetLatestTask
        extends AppServerRequest<GetLatestTask.QueryParams, Void, GetLatestTask.ResJO> {

    public GetLatestTask(QueryParams queryParams,
                         AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.LATEST_NEWS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Leave unset for the signed-in user's own feed, or set to another user's id to read
         * theirs.
         */
        @QueryParam(key = "friendid")
        public String friendid;
        @QueryParam(key = "param")
        public String param;
    }

    /**
     * One entry of the list: a topic (subject) or an activity.
     */
    public static class Dynamics {
        public TopicResJo subject;
        public ActivityEntity activity;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Cursor to pass back as QueryParams.param to get the page after this one.
             */
            public String param;
            /**
             * Information on the user whose entries these are.
             */
            public UserInfoCommonResJo userinfo;
            public List<Dynamics> dynamiclist;
        }
    }
}
