/*
 * Posts type "condition" and a Data holding one cid to DiscoveryServerUrl.DISCOVERY_QUOTE, with
 * the same car id also in the cid query parameter. The reply's Result carries a String status plus
 * view, failure and quote fields. Since status is a String, it is compared with "1" and "2" as
 * text, not as numbers.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 引用车况: the car-condition page of one car to quote; status tells whether the car has problems.
 */
public class QuoteCarConditionTask
        extends AppServerRequest<QuoteCarConditionTask.QueryParams, QuoteCarConditionTask.BodyJO, QuoteCarConditionTask.ResJO> {

    public static final String TYPE = "condition";

    public QuoteCarConditionTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The same quote url as the other Quote*Task classes; the "condition" type tells this
        // request apart.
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

    /**
     * The type is always {@link #TYPE}.
     */
    public static class BodyJO {
        /**
         * Set when the field is declared, so every new BodyJO already carries "condition";
         * assigning type afterwards would replace it.
         */
        public String type = TYPE;
        public Data data;
    }

    public static class Data implements Serializable {
        /**
         * Data holds only cid, the same value the query's cid carries, and is Serializable like
         * the other quote Data classes.
         */
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
        /** "1" no problem, "2" the condition could not be read, else problems found. */
        public String status;
        public String viewurl;
        public String failmsg;
        /** The description and url of the quote of the whole condition. */
        public String refdes;
        public String refurl;
        }
    }
}
