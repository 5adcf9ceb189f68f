/*
 * Posts type "merge_track" and a Data describing a merged track to
 * DiscoveryServerUrl.DISCOVERY_QUOTE, with the car id also in the cid query parameter. Data has
 * the same fields as QuoteHistoryTrackTask.Data except speed and mspeed. The reply's Result gives
 * des and url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 引用合并轨迹: quotes a merged track of a car; answers the quote's text and URL.
 */
public class QuoteMergeTrackTask
        extends AppServerRequest<QuoteMergeTrackTask.QueryParams, QuoteMergeTrackTask.BodyJO, QuoteMergeTrackTask.ResJO> {

    public static final String TYPE = "merge_track";

    public QuoteMergeTrackTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The same quote url as the other Quote*Task classes; the "merge_track" type tells this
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
         * Set when the field is declared, so every new BodyJO already carries "merge_track";
         * assigning type afterwards would replace it.
         */
        public String type = TYPE;
        public Data data;
    }

    /**
     * The merged track: its id, time span, end addresses and statistics.
     */
    public static class Data implements Serializable {
        public String cid;
        /**
         * traceid and cid are the only String ids in Data; the addresses are plain text.
         */
        public String traceid;
        public long start;
        public long end;
        public String saddress;
        public String eaddress;
        /**
         * hfuel, mile and duration are primitives, so a Data built without them holds 0.0, 0.0 and
         * 0L rather than null.
         */
        public double hfuel;
        public double mile;
        public long duration;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String des;
            public String url;
        }
    }
}
