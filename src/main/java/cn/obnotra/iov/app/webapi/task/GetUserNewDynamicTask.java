/*
 * Loads another user's newest activity summary: a count and a list of picture URLs. uid and sid
 * identify the caller, and friendid names the user whose dynamic is read.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The latest dynamic of a user: how many topics and activities he has, and their newest pictures.
 */
public class GetUserNewDynamicTask
        extends AppServerRequest<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO> {

    public GetUserNewDynamicTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Bodyless, like the other 0-led tasks.
        super(0, UserAppServerUrl.GET_NEW_DYNAMIC, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The user being looked at, as distinct from uid, which is the caller.
         */
        @QueryParam(key = "friendid")
        public String friendid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * A count held as a string; parse it before doing arithmetic, and expect null if it is
             * omitted.
             */
            public String newsnum;
            /**
             * Picture urls, newest first.
             */
            public ArrayList<String> newspic;
        }
    }
}
