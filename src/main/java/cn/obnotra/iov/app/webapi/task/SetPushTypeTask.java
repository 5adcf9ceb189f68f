/*
 * Sets whether the user's new messages are pushed to him. BodyJO holds one int type, the two query
 * params name the user, and the answer carries nothing beyond AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 设置通知类型: whether the user's new messages are pushed to him.
 */
public class SetPushTypeTask
        extends AppServerRequest<SetPushTypeTask.QueryParams, SetPushTypeTask.BodyJO, AppServerResJO> {

    public SetPushTypeTask(QueryParams queryParams, BodyJO bodyJO,
                           AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, UserAppServerUrl.SET_PUSH_TYPE, queryParams, true, bodyJO, AppServerResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * type: 1 every new message is pushed, 0 none.
     */
    public static class BodyJO {
        /**
         * type defaults to 0, so an untouched BodyJO turns pushes off; set it to 1 to have every
         * new message pushed.
         */
        public int type;
    }
}
