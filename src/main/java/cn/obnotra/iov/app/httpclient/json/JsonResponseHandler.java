/*
 * Response handler that the client calls with raw bytes. Success bodies are decoded with the
 * handler's charset and parsed into the result class, then passed to onResponse, or to onError
 * when parsing throws or yields null. Failures are split by status: 0, meaning no HTTP status
 * arrived, goes to onError, and any other status goes to onHttpFailure with the body parsed if
 * possible. A cancel goes to onCancelled.
 */
package cn.obnotra.iov.app.httpclient.json;

import android.util.Log;

import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Parses an answer body into resClass with Gson and hands the outcome to its callback.
 */
public class JsonResponseHandler<R> extends AsyncHttpResponseHandler {

    private static final String TAG = "JsonResponseHandler";

    private final Class<R> mResClass;
    private final JsonResponseHandlerCallback<R> mCallback;
    private final String mTaskTag;

    /**
     * @param usePoolThread true parses on the client's pool thread (the callback then leaves it),
     *                      false on the looper of the thread that makes this handler
     */
    public JsonResponseHandler(boolean usePoolThread, Class<R> resClass,
                               JsonResponseHandlerCallback<R> callback, String taskTag) {
        super(usePoolThread);
        mResClass = resClass;
        mCallback = callback;
        mTaskTag = taskTag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = TextHttpResponseHandler.getResponseString(responseBody, getCharset());
        R result;
        try {
            result = MyJsonUtils.jsonToBean(json, mResClass);
        } catch (RuntimeException e) {
            Log.e(TAG, mTaskTag + " bad json: " + json, e);
            mCallback.onError(e);
            return;
        }
        // A body that parses to null is treated like bad JSON, so onResponse never gets null.
        if (result == null) {
            mCallback.onError(new IllegalStateException(mTaskTag + " empty answer"));
            return;
        }
        mCallback.onResponse(result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.w(TAG, mTaskTag + " failed, status " + statusCode, error);
        // Without an HTTP status there is no answer body to parse, so only the error is reported.
        if (statusCode == 0) {
            mCallback.onError(error);
            return;
        }
        R result = null;
        try {
            // For example, a 500 whose body is an app-server answer yields a result the callback
            // can sort, while an HTML error page leaves result null.
            result = MyJsonUtils.jsonToBean(
                    TextHttpResponseHandler.getResponseString(responseBody, getCharset()), mResClass);
        } catch (RuntimeException e) {
            // the error page is not JSON; the status alone is reported
        }
        mCallback.onHttpFailure(statusCode, result, error);
    }

    @Override
    public void onCancel() {
        mCallback.onCancelled();
    }
}
