/*
 * Sends uid, sid, cid and category as query parameters, with no body, to
 * PublicAppServerUrl.PUBLIC_BELONGED_JUMP and parses the reply into Result. publicexist and
 * attention come back as ints rather than booleans, so tests compare them with 1.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The public account that serves a car in one category, and whether the user follows it.
 */
public class PublicBelongTask
        extends AppServerRequest<PublicBelongTask.QueryParams, Void, PublicBelongTask.ResJO> {

    public PublicBelongTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // The bodyless super overload with 0, as in LogoutTask and the other Void-body tasks.
        super(0, PublicAppServerUrl.PUBLIC_BELONGED_JUMP, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "category")
        public int category;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        /** 1 when a public account serves the car, 0 when none does. */
        public int publicexist;
        public String merchantid;
        public String publicNo;
        public String publicname;
        /** 1 when the user follows the account, 0 when not. */
        public int attention;
        /**
         * gid arrives as a String beside the account's ids.
         */
        public String gid;
    }
}
