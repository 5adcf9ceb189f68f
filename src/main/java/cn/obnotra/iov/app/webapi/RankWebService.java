/*
 * Starts the ranking and PK requests of the app server for the signed-in user, each with the user
 * id and session id read from the shared account data at call time. Two request styles are used.
 * The detail and PK history calls build the task with query, body and callback and then call
 * execute. The two share calls create a task with no arguments and hand the mode, query, body and
 * callback to executePost. Because the share call takes the date that the ranking detail answered,
 * a rank share normally follows a getRankDetail call for the same car and type.
 */
package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetPKHistoryTask;
import cn.obnotra.iov.app.webapi.task.GetRankingDetailTask;
import cn.obnotra.iov.app.webapi.task.PkResultTask;
import cn.obnotra.iov.app.webapi.task.UserRankShareTask;

/**
 * The ranking and PK calls of the app server.
 */
public class RankWebService {

    /**
     * Lazily created single instance, guarded by the synchronized getter; the class keeps no other
     * state.
     */
    private static RankWebService sInstance;

    public static synchronized RankWebService getInstance() {
        if (sInstance == null) {
            sInstance = new RankWebService();
        }
        return sInstance;
    }

    private RankWebService() {
    }

    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    /**
     * Sends carId as cid and rankType as type in the query; no body goes with it, since the
     * callback's body type is Void.
     */
    public void getRankDetail(boolean isAsyncMode, String carId, String rankType,
                              AppServerTaskCallback<GetRankingDetailTask.QueryParams, Void, GetRankingDetailTask.ResJO> taskCallback) {
        GetRankingDetailTask.QueryParams queryParams = new GetRankingDetailTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.cid = carId;
        queryParams.type = rankType;
        new GetRankingDetailTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The share url of a car's ranking of one type and month (date as the detail answered it).
     */
    public void getRankShareData(boolean isAsyncMode, String carId, long date, String rankType,
                                 AppServerTaskCallback<UserRankShareTask.QueryParams, UserRankShareTask.BodyJO, UserRankShareTask.ResJO> taskCallback) {
        UserRankShareTask.QueryParams queryParams = new UserRankShareTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        UserRankShareTask.BodyJO bodyJO = new UserRankShareTask.BodyJO();
        bodyJO.cid = carId;
        // date is a long copied unchanged, so its unit and meaning are exactly those of the value
        // the detail reply carried.
        bodyJO.date = date;
        bodyJO.type = rankType;
        // executePost gets the mode, query, body and callback in one call instead of through the
        // constructor as in getPKHistoryData.
        new UserRankShareTask().executePost(isAsyncMode, queryParams, bodyJO, taskCallback);
    }

    public void getPKHistoryData(boolean isAsyncMode, String pkBatch,
                                 AppServerTaskCallback<GetPKHistoryTask.QueryParams, GetPKHistoryTask.BodyJO, GetPKHistoryTask.ResJO> taskCallback) {
        GetPKHistoryTask.QueryParams queryParams = new GetPKHistoryTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        GetPKHistoryTask.BodyJO bodyJO = new GetPKHistoryTask.BodyJO();
        // The batch id is the whole body; the token stays in the query.
        bodyJO.pkbatch = pkBatch;
        new GetPKHistoryTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * The share url of one PK result.
     */
    public void getPKShareData(boolean isAsyncMode, String pkId,
                               AppServerTaskCallback<PkResultTask.QueryParams, PkResultTask.BodyJO, PkResultTask.ResJO> taskCallback) {
        PkResultTask.QueryParams queryParams = new PkResultTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        PkResultTask.BodyJO bodyJO = new PkResultTask.BodyJO();
        bodyJO.pkid = pkId;
        // Same executePost style as getRankShareData, with the PK id as the only body value.
        new PkResultTask().executePost(isAsyncMode, queryParams, bodyJO, taskCallback);
    }
}
