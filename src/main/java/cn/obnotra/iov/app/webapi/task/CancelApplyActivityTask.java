/*
 * Cancels the user's sign-up for one activity, sending actid in the body and uid and sid in the
 * query. The callback gets only the common AppServerResJO, so it learns success or failure and
 * nothing more.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 取消活动报名
 */
public class CancelApplyActivityTask
        extends AppServerRequest<CancelApplyActivityTask.QueryParams, CancelApplyActivityTask.BodyJO, AppServerResJO> {

    public CancelApplyActivityTask(QueryParams queryParams, BodyJO bodyJO,
                                   AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(1, DiscoveryServerUrl.CANCEL_APPLY_ACTIVITY, queryParams, true, bodyJO,
                AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * actid is a long, like ApplyActivityTask.BodyJO.actid, so the id used to sign up also
         * serves to cancel.
         */
        public long actid;
    }
}
