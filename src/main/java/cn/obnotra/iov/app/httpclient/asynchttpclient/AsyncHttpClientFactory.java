package cn.obnotra.iov.app.httpclient.asynchttpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * The two shared clients: the asynchronous one runs requests on its thread pool, the synchronous
 * one on the calling thread.
 */
public final class AsyncHttpClientFactory {

    private static AsyncHttpClient sAsyncClient;
    private static SyncHttpClient sSyncClient;

    public static synchronized AsyncHttpClient create(boolean isAsyncMode) {
        if (isAsyncMode) {
            if (sAsyncClient == null) {
                sAsyncClient = new AsyncHttpClient();
            }
            return sAsyncClient;
        }
        if (sSyncClient == null) {
            sSyncClient = new SyncHttpClient();
        }
        return sSyncClient;
    }
}
