/*
 * Looks up the chat group between the signed-in user and one other party on the group server. It
 * sends uid and sid as query parameters and BodyJO, holding friendid and type, as the body, with 1
 * as the first constructor argument like the other body-carrying task. The answer gives the
 * group's gid, gtype and publicname.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Finds (or opens) the chat group of the user with one friend ("1"), car ("2"), merchant ("3")
 * or public account ("8").
 */
public class GetGroupTask
        extends AppServerRequest<GetGroupTask.QueryParams, GetGroupTask.BodyJO, GetGroupTask.ResJO> {

    public GetGroupTask(QueryParams queryParams, BodyJO bodyJO,
                        AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(1, GroupAppServerUrl.GROUP_FIND, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String friendid;
        /**
         * type is a String code such as "1" or "8", not an int.
         */
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public int gtype;
            public String publicname;
        }
    }
}
