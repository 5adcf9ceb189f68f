/*
 * Adapts the client library's RequestHandle to the app's HttpTaskHandle.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;

import com.loopj.android.http.RequestHandle;

/**
 * Wraps the client's request handle; a task that failed before sending wraps null and cancels
 * nothing.
 */
public class AsyncHttpClientTaskHandle implements HttpTaskHandle {

    private final RequestHandle mRequestHandle;

    public AsyncHttpClientTaskHandle(RequestHandle requestHandle) {
        mRequestHandle = requestHandle;
    }

    @Override
    public boolean cancel() {
        // cancel(true) allows interrupting a running request; with a null handle the answer is
        // false.
        return mRequestHandle != null && mRequestHandle.cancel(true);
    }
}
