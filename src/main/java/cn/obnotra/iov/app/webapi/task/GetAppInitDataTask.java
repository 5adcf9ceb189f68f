/*
 * Fetches the app's init data. This is the only task shown here whose URL comes from
 * CommonDataServerUrl. The request sends only uid and sid, and result.secretary holds the fields
 * the app reads from the answer.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The app's init data: the public account of the user's secretary (help desk).
 */
public class GetAppInitDataTask
        extends AppServerRequest<GetAppInitDataTask.QueryParams, Void, GetAppInitDataTask.ResJO> {

    public GetAppInitDataTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CommonDataServerUrl.GET_APP_INIT_DATA, queryParams, true, ResJO.class, taskCallback);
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
            /**
             * secretary is the one nested object under result. If the answer leaves it out, it
             * stays null, so readers must check it before use.
             */
            public Secretary secretary;
        }

        /**
         * The secretary's public account (id) and the chat group with it (gid).
         */
        public static class Secretary {
            /**
             * id names the account and gid names the chat group, so code opening the chat uses
             * gid, not id.
             */
            public String id;
            public String gid;
            /**
             * name is the display name shown for the secretary.
             */
            public String name;
        }
    }
}
