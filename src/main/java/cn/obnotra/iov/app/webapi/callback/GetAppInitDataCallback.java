/*
 * A base callback for the app init data request whose three outcome methods do nothing, so a
 * subclass overrides only what it needs. Acceptance, cancel and lapsed-login handling come from
 * MyAppServerTaskCallback.
 */
package cn.obnotra.iov.app.webapi.callback;

import cn.obnotra.iov.app.webapi.task.GetAppInitDataTask;

/**
 * The callback of the app's init data; the answer is the caller's to use. Subclasses call super.
 */
public class GetAppInitDataCallback
        extends MyAppServerGetTaskCallback<GetAppInitDataTask.QueryParams, GetAppInitDataTask.ResJO> {

    @Override
    public void onSuccess(GetAppInitDataTask.QueryParams queryParams, Void bodyParams,
                          GetAppInitDataTask.ResJO resJO) {
    }

    @Override
    public void onFailure(GetAppInitDataTask.QueryParams queryParams, Void bodyParams,
                          GetAppInitDataTask.ResJO resJO) {
    }

    @Override
    public void onError(Throwable error) {
    }
}
