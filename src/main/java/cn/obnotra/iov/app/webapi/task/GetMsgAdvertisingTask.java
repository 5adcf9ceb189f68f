/*
 * Gets the address of the ad page for one kind of message about a car from
 * CommonDataServerUrl.MSG_AD. The message kind is the pair type and subtype, the car is cid, and
 * the answer is a single url in Result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The ad page of a message of one kind (type, subtype) about a car.
 */
public class GetMsgAdvertisingTask
        extends AppServerRequest<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO> {

    public GetMsgAdvertisingTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CommonDataServerUrl.MSG_AD, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * type and subtype are ints, so either one left unset holds 0.
         */
        @QueryParam(key = "type")
        public int type;
        @QueryParam(key = "subtype")
        public int subtype;
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Address of the ad page to open.
             */
            public String url;
        }
    }
}
