/*
 * Fetches the activity tag list. The query has only uid and sid, and the answer nests the tags as
 * result.items, each item a ResultItem.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 活动标签: the tags (id and name) activities can be filtered and searched by.
 */
public class GetActivityTags
        extends AppServerRequest<GetActivityTags.QueryParams, Void, GetActivityTags.ResJO> {

    public GetActivityTags(QueryParams queryParams,
                           AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.GET_ACTIVITY_TAGS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> items;
        }

        /**
         * tagid is an int here, while most ids in these tasks are Strings, so code that passes a
         * tag on as a query value must convert it.
         */
        public static class ResultItem {
            public int tagid;
            /**
             * tagname is the text shown to the user, and tagid is what identifies the tag.
             */
            public String tagname;
        }
    }
}
