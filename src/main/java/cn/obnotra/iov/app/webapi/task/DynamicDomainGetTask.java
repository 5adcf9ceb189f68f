/*
 * Fetches the host configuration from a URL the caller supplies, with only the app id and the
 * version in the query. The answer's result holds the config's id, hash, force flag and a Config
 * object. Config keeps separate lists for config server hosts, http hosts, tcp hosts and cookie
 * domains.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * Fetches the host configuration (http hosts, tcp hosts of the command channel, config server
 * hosts, SSO cookie domains) of this app and version from one config server url.
 */
public class DynamicDomainGetTask
        extends AppServerRequest<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO> {

    public DynamicDomainGetTask(String url, QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // The URL comes from the caller and is not a constant. The flag here is false, where every
        // other task in these files passes true.
        super(0, url, queryParams, false, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        /**
         * appid and ver are the only query keys; no uid or sid is sent.
         */
        @QueryParam(key = "appid")
        public String appid;
        @QueryParam(key = "ver")
        public String ver;
    }

    public static class ResJO extends AppServerResJO {
        public DynamicDomainConfigData result;
    }

    public static class DynamicDomainConfigData {
        public String configid;
        /**
         * Kept as the server sends it; this class does not compare or check it.
         */
        public String confighash;
        /**
         * "1" when the app must use this config at once.
         */
        public String forceuse;
        /**
         * Holds the host lists themselves; the fields above only describe this config.
         */
        public Config config;

        public static class Config {
            public ArrayList<String> sc_hosts;
            public ArrayList<HttpKeyHost> http_hosts;
            public ArrayList<TcpKeyHostPort> tcp_hosts;
            public ArrayList<String> sso_cookie_domains;

            /**
             * HttpKeyHost and TcpKeyHostPort have the same fields (key, host and port) but remain
             * separate types, one for each list.
             */
            public static class HttpKeyHost {
                public String key;
                public String host;
                /**
                 * An int, so a port that the answer leaves out reads as 0.
                 */
                public int port;
            }

            public static class TcpKeyHostPort {
                public String key;
                public String host;
                public int port;
            }
        }
    }
}
