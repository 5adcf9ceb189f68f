/*
 * Fetches the public accounts and merchants that the signed-in user follows. The constructor fixes
 * the endpoint and the reply class. QueryParams supplies the uid and sid query keys, and ResJO is
 * the shape the reply is parsed into. The reply's result holds two separate lists: public accounts
 * and merchants.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The public accounts and merchants the signed-in user follows.
 */
public class GetPublicListFollowedTask
        extends AppServerRequest<GetPublicListFollowedTask.QueryParams, Void, GetPublicListFollowedTask.ResJO> {

    public GetPublicListFollowedTask(QueryParams queryParams,
                                     AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Passes 0 and no body, like the other tasks here that send none; the callback is typed on
        // the same QueryParams and ResJO given here.
        super(0, PublicAppServerUrl.GET_PUBLIC_LIST_FOLLOWED, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Either list stays null if the reply omits it, so readers should check before
             * iterating.
             */
            public ArrayList<PublicItem> publics;
            public ArrayList<MerchantItem> merchants;
        }

        /**
         * Every field is kept as a string, ptype included, so compare it with "1" or "2" and not
         * with numbers.
         */
        public static class PublicItem {
            public String merchantid;
            public String publicname;
            public String publicNo;
            /** "1" a business account, "2" a personal one. */
            public String ptype;
            public String logo;
            public String gid;
        }

        public static class MerchantItem {
            public String merchantid;
            public String merchantname;
            public String type;
            public String logo;
        }
    }
}
