/*
 * Fetches the user's new chat messages. It sends only query params, since the body type is Void,
 * and the answer's result is read as a list of MessageItem before it reaches the callback. A
 * caller that gets back exactly size items asks again to fetch the rest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.ChatAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Pulls up to size new chat messages of the user. A full page means more are waiting.
 */
public class ReceiveMessageTask
        extends AppServerRequest<ReceiveMessageTask.QueryParams, Void, ReceiveMessageTask.ResJO> {

    public ReceiveMessageTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // This super call passes no body, which matches Void in the generic list.
        super(0, ChatAppServerUrl.MESSAGES_GET, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The field below is an Integer, not an int, so it stays null rather than 0 when the
         * caller doesn't set it.
         */
        @QueryParam(key = "size")
        public Integer size;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * This field starts null, so check it before comparing its size with the requested size.
         */
        public ArrayList<MessageItem> result;
    }

    /**
     * One chat message as the server sends it.
     */
    public static class MessageItem {
        public String msgid;
        public String msgtype;
        public String body;
        /**
         * ms since 1970, as a string.
         */
        public String sendtime;
        public String gid;
        public String gtype;
        public String senderid;
        public String sendertype;
        public String sendername;
        public String sendernickname;
        public String senderpath;
    }
}
