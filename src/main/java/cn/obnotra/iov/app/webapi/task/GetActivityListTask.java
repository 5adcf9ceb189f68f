/*
 * Asks the discovery server for a list of activities. QueryParams carries the filters as
 * @QueryParam fields, and ResJO brings back one batch of ActivityResJo items together with a param
 * string. The caller builds the params, passes them with a callback, and reads
 * result.activitylists from the answer. Only one kind of list is asked for at a time, so the
 * caller fills in just the fields that list uses.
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
 * 活动列表: either the filtered list of a city (time, tag, sort, position) or the user's
 * favourite / own activities. Unset filters stay out of the query.
 */
public class GetActivityListTask
        extends AppServerRequest<GetActivityListTask.QueryParams, Void, GetActivityListTask.ResJO> {

    public GetActivityListTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.GET_ACTIVITY_LIST, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The city filter is a String code. cbcityid is a separate key, and nothing here ties the
         * two together.
         */
        @QueryParam(key = "citycode")
        public String citycode;
        /**
         * time, sort, type and cnt are boxed Integers and lng and lat are boxed Doubles, so each
         * of them can stay null when unset. Every primitive field in the other tasks always holds
         * a value, 0 by default.
         */
        @QueryParam(key = "time")
        public Integer time;
        @QueryParam(key = "tag")
        public String tag;
        @QueryParam(key = "sort")
        public Integer sort;
        @QueryParam(key = "lng")
        public Double lng;
        @QueryParam(key = "lat")
        public Double lat;
        @QueryParam(key = "type")
        public Integer type;
        /**
         * The answer's Result also has a param string, returned beside the list under the same
         * name.
         */
        @QueryParam(key = "param")
        public String param;
        /**
         * favorite, myactid, actid and recommend are all Strings, even where they carry ids or
         * flags.
         */
        @QueryParam(key = "favorite")
        public String favorite;
        @QueryParam(key = "myactid")
        public String myactid;
        @QueryParam(key = "actid")
        public String actid;
        @QueryParam(key = "recommend")
        public String recommend;
        @QueryParam(key = "cnt")
        public Integer cnt;
        @QueryParam(key = "cbcityid")
        public String cbcityid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String param;
            /**
             * activitylists is an ArrayList of ActivityResJo. That is a different type from the
             * single ActivityEntity that GetActivityIntroTask returns.
             */
            public ArrayList<ActivityResJo> activitylists;
        }
    }
}
