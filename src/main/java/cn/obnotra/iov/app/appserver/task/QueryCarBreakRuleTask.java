/*
 * Asks the break-rule URL for one page of a car's violations, picked by uid, sid, cid and page,
 * and reads the answer into ResJO.result. Result mixes setup state with data: isconfig and fillwz
 * tell whether the query can run at all, and lists holds the page's violations.
 */
package cn.obnotra.iov.app.appserver.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a car's traffic violations. isconfig "1" means the car's violation query is not
 * set up yet (config_url opens the setup); fillwz 0 means the car lacks what the query needs.
 */
public class QueryCarBreakRuleTask
        extends AppServerRequest<QueryCarBreakRuleTask.QueryParams, Void, QueryCarBreakRuleTask.ResJO> {

    public QueryCarBreakRuleTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.QUERY_BREAK_RULE, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * page is sent as set, so an unset page goes out as the int default 0.
         */
        @QueryParam(key = "page")
        public int page;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * isconfig is text and is compared as the string "1". fillwz below is an int, so the
             * two flags are checked differently.
             */
            public String isconfig;
            public String config_url;
            public int fillwz;
            public ArrayList<BreakBody> lists;

            /**
             * One violation: date "yyyy-MM-dd HH:mm:ss", area, act (what was done), money, fen
             * (points) and handled (its state, as the list shows it).
             */
            public static class BreakBody implements Serializable {
                public String id;
                public String date;
                public String area;
                public String act;
                /**
                 * money and fen are strings, so totals over a page need parsing. For example,
                 * "200" and "100" sum to 300 only after conversion.
                 */
                public String money;
                public String fen;
                public String handled;
            }
        }
    }
}
