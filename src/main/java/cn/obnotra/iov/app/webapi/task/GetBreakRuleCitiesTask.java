/*
 * Fetches the cities for the violation query. The all flag in the query picks between the two city
 * sets, and the answer is a bare list of BreakRulesCityBean under result, with no wrapper object.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.appserver.CarAppServerUrl;
import cn.obnotra.iov.app.car.BreakRulesCityBean;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * The cities of the violation query with what each one's query needs. all is 1 for the custom
 * query, which may pick every city; a car's own query (0) gets only the cities it can query
 * without a verify code.
 */
public class GetBreakRuleCitiesTask
        extends AppServerRequest<GetBreakRuleCitiesTask.QueryParams, Void, GetBreakRuleCitiesTask.ResJO> {

    public GetBreakRuleCitiesTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CarAppServerUrl.QUERY_BREAK_RULE_CITIES_V37, queryParams, true, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * all is a primitive int, so a fresh QueryParams holds 0 and asks for the car's own
         * cities. The caller must set it to 1 to get every city for the custom query.
         */
        @QueryParam(key = "all")
        public int all;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * result is the list itself, not a Result object, so it is read directly as an ArrayList.
         */
        public ArrayList<BreakRulesCityBean> result;
    }
}
