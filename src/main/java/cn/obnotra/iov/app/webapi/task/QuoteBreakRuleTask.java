/*
 * Posts a type string and a Data of violations to DiscoveryServerUrl.DISCOVERY_QUOTE, the url
 * shared by all the Quote*Task classes here, which differ only in the type string and Data shape.
 * The car id goes twice, once as the cid query parameter and once as Data.cid. The reply's Result
 * gives des and url as strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.appserver.task.QueryCarBreakRuleTask;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 引用违章记录: asks the server for the quote (description and view url) of violations.
 */
public class QuoteBreakRuleTask
        extends AppServerRequest<QuoteBreakRuleTask.QueryParams, QuoteBreakRuleTask.BodyJO, QuoteBreakRuleTask.ResJO> {

    /**
     * Unlike the other quote tasks, BodyJO.type here has no default, so a caller must set it to
     * this value before the task is built.
     */
    public static final String TYPE_VIOLATION = "violation";

    public QuoteBreakRuleTask(QueryParams queryParams, BodyJO bodyJO,
                              AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The same url as the other quote tasks; only the body's type and data tell the requests
        // apart.
        super(1, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, bodyJO, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class BodyJO {
        public String type;
        public Data data;
    }

    /**
     * The quoted violations of one car. Passed between screens as an intent extra.
     */
    public static class Data implements Serializable {
        public String cid;
        public String url;
        /**
         * lists reuses QueryCarBreakRuleTask's BreakBody entries, so serialising Data as an extra
         * succeeds only if BreakBody is Serializable as well.
         */
        public ArrayList<QueryCarBreakRuleTask.ResJO.Result.BreakBody> lists;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String des;
            public String url;
        }
    }
}
