/*
 * Reports app and device information to the user server: needChecksum returns true, getUrl returns
 * REPORT_APP_INFO, and processQueryParams builds the query map from QueryParams. The reply is read
 * as a plain AppServerResJO. BodyJO holds the reported fields as they are named: mobile, os, ver,
 * appid, kartor, model and osver.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.UserAppServerUrl;
import cn.obnotra.iov.app.appserverlib.QueryParamBuilder;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

import java.util.Map;

public class ReportAppInfoTask extends AppServerTask<ReportAppInfoTask.QueryParams, AppServerResJO> {

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.REPORT_APP_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Adds the token data for userId and sessionId, then a timestamp.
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
        public String mobile;
        public int os;
        public String ver;
        public String appid;
        public String kartor;
        public String model;
        public String osver;
    }
}
