/*
 * Hands out two lazily made, process-wide clients, one per mode, from a synchronized create so
 * that concurrent first calls make only one of each. Both override newAsyncHttpRequest in the same
 * way. The context the library passes is wrapped in a fresh BasicHttpContext, whose lookups fall
 * back to the wrapped one while its own writes stay with the request.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The two shared clients: the asynchronous one runs requests on its thread pool, the synchronous
 * one on the calling thread. Each request gets its own context over the client's: the client's
 * one context is not thread-safe, and a request running beside another could take that one's
 * released connection from it and fail ("Connection has been shut down").
 */
public final class AsyncHttpClientFactory {

    private static AsyncHttpClient sAsyncClient;
    private static SyncHttpClient sSyncClient;

    public static synchronized AsyncHttpClient create(boolean isAsyncMode) {
        if (isAsyncMode) {
            if (sAsyncClient == null) {
                // Made on first async use and kept for the process; later calls return the same
                // instance.
                sAsyncClient = new AsyncHttpClient() {
                    @Override
                    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                            HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface handler, Context context) {
                        // A new child context per request, so one request's connection state is
                        // written to it and not to the shared parent.
                        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                                contentType, handler, context);
                    }
                };
            }
            return sAsyncClient;
        }
        if (sSyncClient == null) {
            sSyncClient = new SyncHttpClient() {
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface handler, Context context) {
                    // Same wrapping as the async client, since one instance also serves calls from
                    // several threads.
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest,
                            contentType, handler, context);
                }
            };
        }
        return sSyncClient;
    }
}
