/*
 * Loads the messages of one followed public account, named by publicId, from
 * PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_LIST. Result gives the account's name and its
 * Message list. Each Message formats its millisecond time through the same TimeUtils helper as the
 * account list, so both screens show times alike.
 */
package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.appserver.PublicAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The messages of one public account the signed-in user follows, oldest first; the server takes
 * them as read.
 */
public class GetPublicHelperMessageListTask extends AppServerRequest<GetPublicHelperMessageListTask.QueryParams,
        Void, GetPublicHelperMessageListTask.ResJO> {

    public GetPublicHelperMessageListTask(QueryParams queryParams,
                                          AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_LIST, queryParams, true, ResJO.class,
                taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Sent under the same key as the publicid field of GetPublicHelperMessageInfoListTask's
         * items.
         */
        @QueryParam(key = "publicid")
        public String publicId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String publicname;
            public ArrayList<Message> messages;
        }

        public static class Message {
            /** In milliseconds. */
            public long time;
            /**
             * There is no null-guarding getter for msg here, unlike the account list's items, so a
             * caller must handle null itself.
             */
            public String msg;

            /**
             * String.valueOf turns the long into decimal digits before formatting; a time of 0
             * still goes through as "0".
             */
            public String getTimeDisplayString() {
                return TimeUtils.getChatDisplayTime(String.valueOf(time));
            }
        }
    }
}
