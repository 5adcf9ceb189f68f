package cn.obnotra.iov.app.service;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;

/**
 * A task callback that hands errors and acceptResp to the caller's {@link BaseTaskCallback};
 * subclasses hand on the answer.
 */
abstract class BaseTaskCallbackAdapter<Q, B, R> extends MyAppServerTaskCallback<Q, B, R> {

    private final BaseTaskCallback<?, ?> mCallback;

    BaseTaskCallbackAdapter(BaseTaskCallback<?, ?> callback) {
        mCallback = callback;
    }

    @Override
    public void onError(Throwable error) {
        mCallback.onError(error);
    }

    @Override
    public boolean acceptResp() {
        return mCallback.acceptResp();
    }
}
