/*
 * Asks the discovery server whether the user may sign up for one activity. The query alone carries
 * uid, sid and actid, no body is sent, and the parsed answer reaches the callback in ResJO.result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 报名资质: whether the user may sign up for an activity (applicable 1), why not (msg), and the
 * user's cars that may sign up with the default one.
 */
public class ActivityApplicableTask
        extends AppServerRequest<ActivityApplicableTask.QueryParams, Void, ActivityApplicableTask.ResJO> {

    public ActivityApplicableTask(QueryParams queryParams,
                                  AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.ACTIVITY_APPLY_QUALIFICATION, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * actid is a long here while ActivityResJo.actid is an int; the int widens without loss
         * when it is copied in.
         */
        @QueryParam(key = "actid")
        public long actid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public int applicable;
            public String msg;
            /**
             * carids and defcarid are strings, the same type that ApplyActivityTask.BodyJO.carid
             * takes.
             */
            public ArrayList<String> carids;
            public String defcarid;
        }
    }
}
