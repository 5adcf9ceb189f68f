/*
 * Posts type "position" and a Data with a car id, latitude and longitude to
 * DiscoveryServerUrl.DISCOVERY_QUOTE, with the car id also in the cid query parameter. The reply's
 * Result gives des and url, the same pair the other quote tasks read.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;

/**
 * 引用位置: the quote of one car's position (where it stands on the map) for a comment.
 */
public class QuoteCarPositionTask
        extends AppServerRequest<QuoteCarPositionTask.QueryParams, QuoteCarPositionTask.BodyJO, QuoteCarPositionTask.ResJO> {

    public static final String TYPE = "position";

    public QuoteCarPositionTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        // The same quote url as the other Quote*Task classes; the "position" type tells this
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
         * Set when the field is declared, so every new BodyJO already carries "position";
         * assigning type afterwards would replace it.
         */
        public String type = TYPE;
        public Data data;
    }

    public static class Data implements Serializable {
        public String cid;
        /**
         * lat and lng are primitive doubles, so a Data built without them holds 0.0 for both
         * rather than null; both must be set before the body is sent.
         */
        public double lat;
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /** The quote's description and the page that shows it. */
            public String des;
            public String url;
        }
    }
}
