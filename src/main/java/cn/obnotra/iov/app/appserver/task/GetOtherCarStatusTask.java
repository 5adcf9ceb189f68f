/*
 * Asks the other-car status URL for a car in a group, named by cid and gid together with the
 * user's uid and sid, and reads its position into ResJO.result. Unlike
 * GetUserCarHomeStatusTask.Result, this Result has only lat, lng and head, with no delay or gps
 * flag, so an old position cannot be told apart here.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The latest position of another user's car (Baidu coordinates, head in degrees), while its
 * owner shares it with the group.
 */
public class GetOtherCarStatusTask
        extends AppServerRequest<GetOtherCarStatusTask.QueryParams, Void, GetOtherCarStatusTask.ResJO> {

    public GetOtherCarStatusTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.GET_OTHER_CAR_STATUS, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * lat and lng are in Baidu's frame, so they go to a Baidu map as they are but need
             * converting before use with other map systems.
             */
            public double lat;
            public double lng;
            public double head;
        }
    }
}
