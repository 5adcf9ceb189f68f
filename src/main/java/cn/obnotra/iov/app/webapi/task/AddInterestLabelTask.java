/*
 * Adds the user's own interest tag through query parameters alone (uid, sid, labels), with no
 * body. The empty ResJO carries only the common result fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 添加兴趣标签: adds one interest tag of the user's own to the tags he can pick.
 */
public class AddInterestLabelTask
        extends AppServerRequest<AddInterestLabelTask.QueryParams, Void, AddInterestLabelTask.ResJO> {

    public AddInterestLabelTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, UserAppServerUrl.ADD_INTEREST_LABEL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * labels is a single string; nothing here splits, trims or checks it.
         */
        @QueryParam(key = "labels")
        public String labels;
    }

    /**
     * An empty subclass, so that the callback's third type parameter names this task's own answer
     * type.
     */
    public static class ResJO extends AppServerResJO {
    }
}
