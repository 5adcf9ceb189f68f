/*
 * Sits between JsonResponseHandler and an AppServerTaskCallback: the overrides here route parsed
 * answers and HTTP failures to onSuccess, onFailure, onChecksumInvalid or onError. It keeps the
 * callback typed as AppServerTaskCallback, which the checksum report needs.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;

/**
 * Sorts a parsed app-server answer by its error code for an {@link AppServerTaskCallback}.
 */
class AppServerResponseHandlerCallback<Q, B, R extends AppServerResJO>
        extends JsonResponseHandlerCallbackImpl<Q, B, R> {

    /**
     * The server's code for a request whose uid is unknown or whose cs does not match.
     */
    static final int ERROR_CHECKSUM_INVALID = 1003;

    private final AppServerTaskCallback<Q, B, R> mAppServerTaskCallback;

    AppServerResponseHandlerCallback(Q queryParams, B bodyData,
                                     AppServerTaskCallback<Q, B, R> taskCallback, String taskTag) {
        super(queryParams, bodyData, taskCallback, taskTag);
        mAppServerTaskCallback = taskCallback;
    }

    /**
     * A refused token is a failure like any other (so screens undo their waiting state) and then
     * also reported as onChecksumInvalid.
     */
    @Override
    protected void deliverResponse(R result) {
        if (result.isSuccess()) {
            mAppServerTaskCallback.onSuccess(mQueryParams, mBodyData, result);
            return;
        }
        mAppServerTaskCallback.onFailure(mQueryParams, mBodyData, result);
        // Checked after onFailure, so a screen has already undone its waiting state. For example,
        // error 1003 calls both methods, while error 5 calls only onFailure.
        if (result.getError() == ERROR_CHECKSUM_INVALID) {
            mAppServerTaskCallback.onChecksumInvalid();
        }
    }

    /**
     * An error status whose body is an app-server answer with its error code is sorted like any
     * answer; a bare error status is a failed request.
     */
    @Override
    public void onHttpFailure(int statusCode, R result, Throwable error) {
        // For example, status 500 with a body parsed to error 1003 goes through onResponse and so
        // reaches onFailure and onChecksumInvalid. A null or error-0 result goes to onError with
        // the HTTP error instead.
        if (result != null && !result.isSuccess()) {
            onResponse(result);
        } else {
            onError(error);
        }
    }
}
