/*
 * The four outcomes a JSON response handler reports for one request;
 * JsonResponseHandlerCallbackImpl moves them to the main thread before they reach a task callback.
 */
package cn.obnotra.iov.app.httpclient.json;

/**
 * What a {@link JsonResponseHandler} hands on, on the thread it runs on.
 */
public interface JsonResponseHandlerCallback<R> {

    /**
     * A 2xx answer parsed into R.
     */
    void onResponse(R result);

    /**
     * An HTTP error status; result is the body parsed into R, or null when it did not parse.
     */
    void onHttpFailure(int statusCode, R result, Throwable error);

    /**
     * No answer (connection failure) or an answer that is not R's JSON.
     */
    void onError(Throwable error);

    /**
     * A cancelled request, which carries neither a status nor a body.
     */
    void onCancelled();
}
