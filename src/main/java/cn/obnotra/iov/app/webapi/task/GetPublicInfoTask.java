/*
 * Fetches the detail page of a merchant's public account from PublicAppServerUrl.GET_PUBLIC_INFO,
 * naming the account by merchantid. Result carries the account's names, logo, kind, place,
 * description, contact, photos and home picture. It also says whether the user follows the account
 * and whether they may unfollow it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The detail page of one merchant's public account.
 */
public class GetPublicInfoTask
        extends AppServerRequest<GetPublicInfoTask.QueryParams, Void, GetPublicInfoTask.ResJO> {

    public GetPublicInfoTask(QueryParams queryParams,
                             AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, PublicAppServerUrl.GET_PUBLIC_INFO, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The merchant whose account is shown.
         */
        @QueryParam(key = "merchantid")
        public String merchantid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String publicname;
            public String publicNo;
            public String logo;
            /** 1 a business account, 2 a personal one. */
            public int ptype;
            public String address;
            public String province;
            public String city;
            public String des;
            public String mobile;
            /**
             * A String array, whereas the other answers here use ArrayList for their lists.
             */
            public String[] photo;
            public String homepicture;
            /** 1 when the user may not unfollow the account. */
            public int force;
            /** "1" followed, "0" not followed. */
            public String attention;
        }
    }
}
