/*
 * Sets a car's message configuration on the car server through AppServerTask overrides.
 * needChecksum returns true, getUrl returns SET_CAR_MESSAGE_CONFIG, and processQueryParams maps
 * QueryParams to token data plus a timestamp. The reply is a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.ArrayList;
import java.util.Map;

public class SetCarMessageConfigTask extends AppServerTask<SetCarMessageConfigTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.SET_CAR_MESSAGE_CONFIG;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String cid;
        /**
         * Each Set entry pairs a mid with an int status, so one body can carry settings for
         * several mids.
         */
        public ArrayList<Set> set;

        public static class Set {
            public String mid;
            public int status;
        }
    }

}
