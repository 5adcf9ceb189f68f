/*
 * Reads, for one group, the user's cars that belong to it and whether its new messages are
 * notified. The gid picks the group. Only the per-car entries are Serializable, so single cars or
 * lists of them can be handed between screens.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.GroupAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's cars in a group (whose message settings the user sets) and whether the group's new
 * messages are notified.
 */
public class GetUserCarGroupMessageTask
        extends AppServerRequest<GetUserCarGroupMessageTask.QueryParams, Void, GetUserCarGroupMessageTask.ResJO> {

    public GetUserCarGroupMessageTask(QueryParams queryParams,
                                      AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // The endpoint constant is FIND_USER_AUTHORITY, though this class is named for message
        // settings.
        super(0, GroupAppServerUrl.FIND_USER_AUTHORITY, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /** "1" when the group's new messages are notified. */
            public String remind;
            public ArrayList<Cars> cars;

            /**
             * Only Cars implements Serializable, so Result cannot be serialized as a whole.
             */
            public static class Cars implements Serializable {
                public String cid;
                public String nickname;
                public String plate;
                public String cpic;
                /** "2" for an enterprise device. */
                public String dtype;
            }
        }
    }
}
