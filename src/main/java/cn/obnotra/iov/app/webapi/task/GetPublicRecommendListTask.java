/*
 * Asks for the public accounts recommended around a coordinate. The reply's result is the list
 * itself, made of the shared PublicItem bean.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PublicItem;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The public accounts recommended near a place.
 */
public class GetPublicRecommendListTask
        extends AppServerRequest<GetPublicRecommendListTask.QueryParams, Void, GetPublicRecommendListTask.ResJO> {

    public GetPublicRecommendListTask(QueryParams queryParams,
                                      AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Same shape as the other bodiless tasks: 0, the endpoint, the query, true, and the reply
        // class.
        super(0, PublicAppServerUrl.PUBLIC_RECOMMEND, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Primitive doubles default to 0.0, so a caller that forgets to set lat or lng still sends
         * a coordinate and never null.
         */
        @QueryParam(key = "lat")
        public double lat;
        @QueryParam(key = "lng")
        public double lng;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * The list is not wrapped in an object, unlike the followed list, whose items are a nested
         * PublicItem type of their own.
         */
        public ArrayList<PublicItem> result;
    }
}
