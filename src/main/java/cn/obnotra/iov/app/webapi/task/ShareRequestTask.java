/*
 * Asks for the share page of an object. BodyJO names the object by id, type and subtype and
 * carries its content. The answer's Result gives the url, picture, title and text to share.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.DiscoveryServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.kplay.model.Collections;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 分享请求: asks the server for the share page of an object (a kplay collection); answers the page's
 * url, picture, title and text.
 */
public class ShareRequestTask
        extends AppServerRequest<ShareRequestTask.QueryParams, ShareRequestTask.BodyJO, ShareRequestTask.ResJO> {

    public ShareRequestTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(1, DiscoveryServerUrl.SHARE_REQ, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * The shared object's id, its type and subtype, and its content.
     */
    public static class BodyJO {
        public String objid;
        /**
         * type and subtype are ints, so unset ones are 0.
         */
        public int type;
        public int subtype;
        /**
         * This Collections is the kplay model class, not java.util.Collections.
         */
        public Collections data;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * This is the url of the share page; pic, title and content go with it.
             */
            public String url;
            public String pic;
            public String title;
            public String content;
        }
    }
}
