/*
 * Pages through the comments the signed-in user wrote on topics, from
 * DiscoveryServerUrl.MY_COMMENT_TOPIC. Paging is by number and size, not by cursor: the caller
 * raises page for each next call. The answer returns the user's info once, together with that
 * page's Items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * One page (from 1) of the comments the user wrote on topics, newest first, with the user.
 */
public class GetMyCommentTopicTask
        extends AppServerRequest<GetMyCommentTopicTask.QueryParams, Void, GetMyCommentTopicTask.ResJO> {

    public GetMyCommentTopicTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.MY_COMMENT_TOPIC, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Counted from 1; an unset int holds 0, which is not the first page.
         */
        @QueryParam(key = "page")
        public int page;
        /**
         * Number of comments wanted per page.
         */
        @QueryParam(key = "size")
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public UserInfoCommonResJo user;
            public ArrayList<Items> items;
        }

        /**
         * One comment: its id, text and time, and the topic it is on (id and text).
         */
        public static class Items {
            public String commentid;
            public String content;
            /**
             * A string, not a number of seconds like the times in the car tasks.
             */
            public String time;
            public String subid;
            public String subcontent;
        }
    }
}
