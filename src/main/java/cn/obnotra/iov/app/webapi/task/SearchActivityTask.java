/*
 * Fetches one page of an activity search. The caller sets keyword, citycode and param as query
 * params, and the answer's Result holds that page's activities plus a param for the next page.
 * Paging works by feeding each result's param back into the next request.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 搜索活动: the activities of a city (all for none) matching a keyword, a page at a time (param
 * the server's paging value, null for the first page).
 */
public class SearchActivityTask
        extends AppServerRequest<SearchActivityTask.QueryParams, Void, SearchActivityTask.ResJO> {

    public SearchActivityTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.SEARCH_ACTIVITY, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "keyword")
        public String keyword;
        /**
         * Leave citycode null to search every city.
         */
        @QueryParam(key = "citycode")
        public String citycode;
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Copy this value into QueryParams.param of the next request to fetch the page after
             * this one.
             */
            public String param;
            public ArrayList<ActivityResJo> activitylists;
        }
    }
}
