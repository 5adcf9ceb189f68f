/*
 * Loads a merchant's service catalogue. QueryParams names the merchant by merchantid. The reply is
 * a list of categories, each holding plain string items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The services a merchant's public account offers: its categories, each with its service items.
 */
public class GetPublicServiceDetailTask
        extends AppServerRequest<GetPublicServiceDetailTask.QueryParams, Void, GetPublicServiceDetailTask.ResJO> {

    public GetPublicServiceDetailTask(QueryParams queryParams,
                                      AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // The endpoint constant is GET_PUBLIC_SEARCH_DETAIL, though this class is named for
        // service detail.
        super(0, PublicAppServerUrl.GET_PUBLIC_SEARCH_DETAIL, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "merchantid")
        public String merchantid;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Category> result;

        /**
         * items is an array, not a list, and holds bare strings with no ids; a category with no
         * services may arrive with items null or empty.
         */
        public static class Category {
            public String name;
            public String[] items;
        }
    }
}
