/*
 * Builds and starts the app-server requests about merchants' public accounts. Every method reads
 * the session token through account() and puts it into a fresh QueryParams. It then adds the
 * caller's values, to that query for reads or to a separate BodyJO for the two write calls, builds
 * the task and calls execute. The methods return nothing and keep no state between calls; every
 * result reaches the caller only through the callback it passed. All but one let the caller choose
 * the execute mode.
 */
package cn.obnotra.iov.app.webapi;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.GetPublicListFollowedTaskCallback;
import cn.obnotra.iov.app.webapi.task.AttentionPublicTask;
import cn.obnotra.iov.app.webapi.task.GetPublicInfoTask;
import cn.obnotra.iov.app.webapi.task.GetPublicListFollowedTask;
import cn.obnotra.iov.app.webapi.task.GetPublicRecommendListTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceDetailTask;
import cn.obnotra.iov.app.webapi.task.GetPublicServiceTypeTask;
import cn.obnotra.iov.app.webapi.task.PublicBelongTask;
import cn.obnotra.iov.app.webapi.task.PublicServiceConfirmTask;

/**
 * The public account calls of the app server. Each method fills the task's query with the
 * signed-in user's token (uid, sid) and the caller's values and starts the task with the caller's
 * callback.
 */
public class PublicWebService {

    /**
     * Lazily created single instance; the synchronized getter keeps two threads that arrive
     * together from each building one.
     */
    private static PublicWebService sInstance;

    public static synchronized PublicWebService getInstance() {
        if (sInstance == null) {
            sInstance = new PublicWebService();
        }
        return sInstance;
    }

    private PublicWebService() {
    }

    /**
     * Fetched through AppHelper on every use rather than cached, so a request carries the user id
     * and session id of the account signed in when it is built, and a sign-out or account switch
     * between calls changes what later requests send.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    /**
     * Follows (status "1") or unfollows ("0") the public account of a merchant of one type.
     */
    public void attentionPublic(boolean isAsyncMode, String merchantId, String type, String status,
                                AppServerTaskCallback<AttentionPublicTask.QueryParams, AttentionPublicTask.BodyJO, AttentionPublicTask.ResJO> taskCallback) {
        // The token goes in the QueryParams and the follow choice in the BodyJO, the same split
        // used by confirmPublicSerivce.
        AttentionPublicTask.QueryParams queryParams = new AttentionPublicTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        AttentionPublicTask.BodyJO bodyJO = new AttentionPublicTask.BodyJO();
        bodyJO.merchantid = merchantId;
        bodyJO.type = type;
        // status is copied as given; nothing here checks that it is one of the two allowed values,
        // so a wrong string reaches the server unchanged.
        bodyJO.status = status;
        new AttentionPublicTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }

    /**
     * Reads the merchant's public account info; merchantId is the only value sent besides the
     * token, and the reply type is GetPublicInfoTask.ResJO.
     */
    public void getPublicDetail(boolean isAsyncMode, String merchantId,
                                AppServerTaskCallback<GetPublicInfoTask.QueryParams, Void, GetPublicInfoTask.ResJO> taskCallback) {
        GetPublicInfoTask.QueryParams queryParams = new GetPublicInfoTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.merchantid = merchantId;
        new GetPublicInfoTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The service categories and items of a merchant's public account.
     */
    public void getPublicServiceDetail(boolean isAsyncMode, String merchantId,
                                       AppServerTaskCallback<GetPublicServiceDetailTask.QueryParams, Void, GetPublicServiceDetailTask.ResJO> taskCallback) {
        GetPublicServiceDetailTask.QueryParams queryParams = new GetPublicServiceDetailTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.merchantid = merchantId;
        new GetPublicServiceDetailTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Takes no mode flag, because execute always gets true. The reply goes to the dedicated
     * GetPublicListFollowedTaskCallback instead of a generic AppServerTaskCallback, and only the
     * token is sent.
     */
    public void getPublicListFollowed(GetPublicListFollowedTaskCallback taskCallback) {
        GetPublicListFollowedTask.QueryParams queryParams = new GetPublicListFollowedTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetPublicListFollowedTask(queryParams, taskCallback).execute(true);
    }

    /**
     * Recommends public accounts near a position; lat and lng are doubles copied into the query
     * unchanged, with no range check, so a zero position is sent like any other.
     */
    public void getPublicRecommendList(boolean isAsyncMode, double lat, double lng,
                                       AppServerTaskCallback<GetPublicRecommendListTask.QueryParams, Void, GetPublicRecommendListTask.ResJO> taskCallback) {
        GetPublicRecommendListTask.QueryParams queryParams = new GetPublicRecommendListTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.lat = lat;
        queryParams.lng = lng;
        new GetPublicRecommendListTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The public account that serves a car in one category.
     */
    public void getPublicBelong(boolean isAsyncMode, String carId, int category,
                                AppServerTaskCallback<PublicBelongTask.QueryParams, Void, PublicBelongTask.ResJO> taskCallback) {
        PublicBelongTask.QueryParams queryParams = new PublicBelongTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // The car id is sent under the query key cid, and category goes with it as an int.
        queryParams.cid = carId;
        queryParams.category = category;
        new PublicBelongTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * The service types a merchant's public account offers.
     */
    public void getPublicServiceType(boolean isAsyncMode, String merchantId, String groupType,
                                     AppServerTaskCallback<GetPublicServiceTypeTask.QueryParams, Void, AppServerResJO> taskCallback) {
        GetPublicServiceTypeTask.QueryParams queryParams = new GetPublicServiceTypeTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.merchantid = merchantId;
        // groupType is sent under the query key gtype, next to merchantid.
        queryParams.gtype = groupType;
        new GetPublicServiceTypeTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Confirms (status 1) or refuses a service order of a public account.
     */
    public void confirmPublicSerivce(boolean isAsyncMode, String orderId, int status,
                                     AppServerTaskCallback<PublicServiceConfirmTask.QueryParams, PublicServiceConfirmTask.BodyJO, AppServerResJO> taskCallback) {
        // Here status is an int rather than the string used by attentionPublic, and any value is
        // passed through without a check.
        PublicServiceConfirmTask.QueryParams queryParams = new PublicServiceConfirmTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        PublicServiceConfirmTask.BodyJO bodyJO = new PublicServiceConfirmTask.BodyJO();
        bodyJO.orderid = orderId;
        bodyJO.status = status;
        new PublicServiceConfirmTask(queryParams, bodyJO, taskCallback).execute(isAsyncMode);
    }
}
