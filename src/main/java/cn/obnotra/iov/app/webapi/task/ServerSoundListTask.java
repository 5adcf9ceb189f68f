package cn.obnotra.iov.app.webapi.task;

import java.util.ArrayList;

import cn.obnotra.iov.app.appserver.CommonDataServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The prompt sounds the server offers for car messages.
 */
public class ServerSoundListTask
        extends AppServerRequest<ServerSoundListTask.QueryParams, Void, ServerSoundListTask.ResJO> {

    public ServerSoundListTask(QueryParams queryParams,
                               AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CommonDataServerUrl.SERVER_SOUND_URL, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<Sound> result;

        public static class Sound {
            public String id;
            public String name;
            public String url;
        }
    }
}
