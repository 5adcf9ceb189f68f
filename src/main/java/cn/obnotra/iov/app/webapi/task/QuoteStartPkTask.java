/*
 * Starts a PK of one car in one item and reads back its quote. The constructor hands
 * AppServerRequest the fixed DISCOVERY_QUOTE address, the query params, the BodyJO and
 * ResJO.class, which is the type the answer is read into; the callback then receives the outcome.
 * BodyJO wraps a Data that holds the car and the item.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 引用发起PK: starts a PK of one car in one item (data.type) and answers the quote of it.
 */
public class QuoteStartPkTask
        extends AppServerRequest<QuoteStartPkTask.QueryParams, QuoteStartPkTask.BodyJO, QuoteStartPkTask.ResJO> {

    /**
     * Every new BodyJO takes this value as its type, so the body names this action unless a caller
     * overwrites the public field.
     */
    public static final String TYPE = "start_pk";

    public QuoteStartPkTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(1, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, bodyJO, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The car id goes both here and in Data.cid, and nothing ties the two together, so callers
         * must fill both.
         */
        @QueryParam(key = "cid")
        public String cid;
    }

    /**
     * The type is always {@link #TYPE}.
     */
    public static class BodyJO {
        public String type = TYPE;
        public Data data;
    }

    public static class Data implements Serializable {
        public String cid;
        /** The PK item. */
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
        public String des;
        public String pkbatch;
        /** The PK's page. */
        public String url;
        }
    }
}
