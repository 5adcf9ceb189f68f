/*
 * Builds and starts the app server calls for shared data. Init data, ads and customized data carry
 * the signed-in user's id and session id, while upload carries only the user id. The host
 * configuration and the outside break-rule query send no user token at all. Each method leaves the
 * result path wholly to the caller's callback, and the single instance keeps no state of its own.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.json.JsonGetTaskCallback;
import cn.obnotra.iov.app.sys.AccountData;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.callback.GetAppInitDataCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.DynamicDomainGetTask;
import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;
import cn.obnotra.iov.app.webapi.task.GetJuheBreakRulesTask;
import cn.obnotra.iov.app.webapi.task.GetMsgAdvertisingTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

/**
 * The common data calls: app init data, host configuration, file upload, ads, the user's
 * customized data and the outside break-rule query.
 */
public class CommonDataWebService {

    private static CommonDataWebService sInstance;

    /**
     * Lazily creates the one instance; synchronized so that a first call from two threads cannot
     * make two.
     */
    public static synchronized CommonDataWebService getInstance() {
        if (sInstance == null) {
            sInstance = new CommonDataWebService();
        }
        return sInstance;
    }

    private CommonDataWebService() {
    }

    /**
     * Looked up on every call, never cached, so each request uses the account that is current at
     * that moment.
     */
    private static AccountData account() {
        return AppHelper.getInstance().getAccountData();
    }

    public void getAppInitData(boolean isAsyncMode, GetAppInitDataCallback taskCallback) {
        GetAppInitDataTask.QueryParams queryParams = new GetAppInitDataTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        new GetAppInitDataTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Fetches this app's host configuration from one config server url.
     */
    public void getDynamicDomainConfig(Context context, String url,
                                       AppServerTaskCallback<DynamicDomainGetTask.QueryParams, Void, DynamicDomainGetTask.ResJO> taskCallback) {
        DynamicDomainGetTask.QueryParams queryParams = new DynamicDomainGetTask.QueryParams();
        // The app is named by its Android package name and its version by AppHelper's version
        // name, and no user id or session id is added to this request.
        queryParams.appid = context.getPackageName();
        queryParams.ver = AppHelper.getInstance().getVersionName();
        // Always runs in async mode, since unlike the other methods this one takes no isAsyncMode
        // flag; the url is the caller's, so going on to another config server after a failure is
        // left to the caller.
        new DynamicDomainGetTask(url, queryParams, taskCallback).execute(true);
    }

    public void uploadFile(boolean isAsyncMode, UploadFileTask.FileType fileType, String filePath,
                           UploadFileTaskCallback taskCallback) {
        // Unlike the other calls, the task is built empty and gets everything through execute, and
        // only the user id goes along, with no session id.
        new UploadFileTask().execute(isAsyncMode, account().getUserId(), fileType, filePath, taskCallback);
    }

    /**
     * The ad of a message of one kind (fromType, subType) about a car.
     */
    public void getMsgAD(boolean isAsyncMode, int fromType, int subType, String carId,
                         AppServerTaskCallback<GetMsgAdvertisingTask.QueryParams, Void, GetMsgAdvertisingTask.ResJO> taskCallback) {
        GetMsgAdvertisingTask.QueryParams queryParams = new GetMsgAdvertisingTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        queryParams.type = fromType;
        queryParams.subtype = subType;
        queryParams.cid = carId;
        new GetMsgAdvertisingTask(queryParams, taskCallback).execute(isAsyncMode);
    }

    /**
     * Saves the user's customized data, given as its JSON.
     */
    public void postCustomizedData(boolean isAsyncMode, String body,
                                   AppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO> taskCallback) {
        PostCustomizedTask.QueryParams queryParams = new PostCustomizedTask.QueryParams();
        queryParams.userId = account().getUserId();
        queryParams.sessionId = account().getSessionId();
        // body is passed through as the raw string, so the caller must already have turned its
        // data into JSON text.
        new PostCustomizedTask(queryParams, body, taskCallback).execute(isAsyncMode);
    }

    /**
     * Queries the break rules of a car at the outside query service of the city (searchType).
     */
    public void getJuheBreakRules(boolean isAsyncMode, String searchType,
                                  GetJuheBreakRulesTask.BreakRulesQueryBean queryBean,
                                  JsonGetTaskCallback<GetJuheBreakRulesTask.BreakRulesQueryBean, GetJuheBreakRulesTask.ResJO> taskCallback) {
        // Sends no account data: searchType and the query bean go to the task as given, and the
        // answer comes back through a plain JSON GET callback rather than an app server one.
        new GetJuheBreakRulesTask(searchType, queryBean, taskCallback).execute(isAsyncMode);
    }
}
