/*
 * Builds and starts the app server's KPlay requests from one lazily created singleton. Each method
 * reads the signed-in user's id and session id through account() when it runs and puts them in a
 * fresh QueryParams. Calls that carry values also get a body, and a new task is then executed with
 * the caller's callback and chosen mode. No state is kept between calls, so they can come in any
 * order.
 */
package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.task.GetKPlayListTask;
import cn.obnotra.iov.app.webapi.task.KPlayFavouriteListTask;
import cn.obnotra.iov.app.webapi.task.KPlayFavouriteOperateTask;
import cn.obnotra.iov.app.webapi.task.KPlayPlayCountTask;

/**
 * The KPlay calls of the app server: the music source, the user's favourite collections and the
 * play count.
 */
public class KPlayWebService {

    private static KPlayWebService sInstance;

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized KPlayWebService getInstance() {
        if (sInstance == null) {
            sInstance = new KPlayWebService();
        }
        return sInstance;
    }

    private KPlayWebService() {
    }

    /**
     * Not cached: each call reads the account data current at that moment.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    public void getKPlayList(boolean isAsyncMode,
                             AppServerTaskCallback<GetKPlayListTask.QueryParams, Void, GetKPlayListTask.ResJO> taskCallback) {
        // The list needs only the token, and no body is sent.
        GetKPlayListTask.QueryParams queryParams = new GetKPlayListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetKPlayListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    public void getFavourites(boolean isAsyncMode,
                              AppServerTaskCallback<KPlayFavouriteListTask.QueryParams, Void, KPlayFavouriteListTask.ResJO> taskCallback) {
        KPlayFavouriteListTask.QueryParams queryParams = new KPlayFavouriteListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new KPlayFavouriteListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * @param favourite true to add the collection to the favourites, false to take it out
     */
    public void setFavourite(boolean isAsyncMode, String playId, boolean favourite,
                             AppServerTaskCallback<KPlayFavouriteOperateTask.QueryParams, KPlayFavouriteOperateTask.BodyJO, KPlayFavouriteListTask.ResJO> taskCallback) {
        // The boolean is turned into the string code the body expects: true gives "1" and false
        // gives "2". For example, setFavourite(true, "p1", false, cb) sends playid "p1" with type
        // "2".
        KPlayFavouriteOperateTask.QueryParams queryParams = new KPlayFavouriteOperateTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        KPlayFavouriteOperateTask.BodyJO bodyJO = new KPlayFavouriteOperateTask.BodyJO();
        bodyJO.playid = playId;
        bodyJO.type = favourite ? "1" : "2";
        new KPlayFavouriteOperateTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    public void countPlay(boolean isAsyncMode, String playId, String audioId,
                          AppServerTaskCallback<KPlayPlayCountTask.QueryParams, KPlayPlayCountTask.BodyJO, KPlayPlayCountTask.ResJO> taskCallback) {
        // Both ids go in the body, the audio id under the field name adid, with no check here that
        // either is non-null.
        KPlayPlayCountTask.QueryParams queryParams = new KPlayPlayCountTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        KPlayPlayCountTask.BodyJO bodyJO = new KPlayPlayCountTask.BodyJO();
        bodyJO.playid = playId;
        bodyJO.adid = audioId;
        new KPlayPlayCountTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }
}
