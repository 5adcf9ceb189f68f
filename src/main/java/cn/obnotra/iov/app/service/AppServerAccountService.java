/*
 * Lazily created singleton that runs the app server's registration task. registerByValidation puts
 * mobile, code and nickname in the request body. It runs RegisterByValidationTask and reduces the
 * task's three-argument callbacks to the caller's BaseTaskCallback.
 */
package cn.obnotra.iov.app.service;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.appserver.task.RegisterByValidationTask;

/**
 * The account calls of the app server for callers that take a {@link BaseTaskCallback}.
 */
public class AppServerAccountService {

    private static AppServerAccountService sInstance;

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized AppServerAccountService getInstance() {
        if (sInstance == null) {
            sInstance = new AppServerAccountService();
        }
        return sInstance;
    }

    private AppServerAccountService() {
    }

    /**
     * Registers the mobile number proved by code; the new account's sign-in goes to onSuccess, the
     * refused answer to onFailure.
     */
    public void registerByValidation(boolean isAsyncMode, String mobile, String code, String nickname,
                                     final BaseTaskCallback<RegisterByValidationTask.ResJO.Result, RegisterByValidationTask.ResJO> callback) {
        RegisterByValidationTask.BodyJO bodyJO = new RegisterByValidationTask.BodyJO();
        bodyJO.mobile = mobile;
        bodyJO.code = code;
        bodyJO.nickname = nickname;
        // The caller's callback is given to the adapter's constructor as well as used directly in
        // the overrides below.
        new RegisterByValidationTask(bodyJO,
                new BaseTaskCallbackAdapter<RegisterByValidationTask.QueryParams, RegisterByValidationTask.BodyJO, RegisterByValidationTask.ResJO>(callback) {
                    @Override
                    public void onSuccess(RegisterByValidationTask.QueryParams queryParams,
                                          RegisterByValidationTask.BodyJO bodyJO, RegisterByValidationTask.ResJO resJO) {
                        // Only the answer's result is passed on success.
                        callback.onSuccess(resJO.result);
                    }

                    @Override
                    public void onFailure(RegisterByValidationTask.QueryParams queryParams,
                                          RegisterByValidationTask.BodyJO bodyJO, RegisterByValidationTask.ResJO resJO) {
                        // The whole answer is passed on failure, so the caller can read why the
                        // registration was refused.
                        callback.onFailure(resJO);
                    }
                }).execute(isAsyncMode);
    }
}
