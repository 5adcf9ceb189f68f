/*
 * Posts a car id to CarAppServerUrl.MEDAL_WALL_SHARE, with the user's uid and sid as query
 * parameters. The reply is parsed into ResJO, whose nested Result carries six strings for building
 * the share.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Creates the share of a car's medal wall: its url, picture and the texts to share.
 */
public class MedalWallShareTask
        extends AppServerRequest<MedalWallShareTask.QueryParams, MedalWallShareTask.BodyJO, MedalWallShareTask.ResJO> {

    public MedalWallShareTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The same 1 and true pair as the other signed-in tasks that send a body.
        super(1, CarAppServerUrl.MEDAL_WALL_SHARE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * cid travels in the JSON body here, while PublicBelongTask and the quote tasks put cid in
         * the query.
         */
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String url;
            public String pic;
            public String title;
            public String content;
            /**
             * Every Result field is a String.
             */
            public String smscontent;
        }
    }
}
