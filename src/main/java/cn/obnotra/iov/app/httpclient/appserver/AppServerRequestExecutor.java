/*
 * Builds and sends one app-server HTTP request for a task. The body is turned into JSON first,
 * since the checksum may cover it; then the query gets its checksum and goes into the URL, and the
 * shared headers are attached. The answer passes through JsonResponseHandler, which parses it into
 * the task's result class, and then through AppServerResponseHandlerCallback, which sorts it by
 * error code for the task's callback. init must run before any execute, because the headers are
 * built from the values it reads.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientFactory;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandler;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.util.Map;

/**
 * Sends app-server requests for {@link AppServerTask} and
 * cn.obnotra.iov.httpclient.appserver.AppServerRequest: the query goes in the URL (with the cs
 * checksum where the task needs one), a body as JSON, and the ver/pkg/os headers with each.
 */
public final class AppServerRequestExecutor {

    /**
     * Values for execute's method parameter; anything other than METHOD_GET is sent as a POST.
     */
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final String APP_OS = "android";
    private static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

    /**
     * Set by init and read by every execute; null until init runs.
     */
    private static AppServerRequestHeaderParams sHeaderParams;

    /**
     * Reads the app's version code and package name for the request headers; runs once at start,
     * before the first request.
     */
    public static void init(Context context) {
        String packageName = context.getPackageName();
        int versionCode;
        try {
            // The version code goes into the ver header as its decimal string, e.g. 42 as "42".
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
            throw new IllegalStateException(e);
        }
        sHeaderParams = new AppServerRequestHeaderParams(String.valueOf(versionCode), packageName, APP_OS);
    }

    /**
     * Starts the request; every failure, also one before sending, reaches taskCallback.onError.
     *
     * @param queryParams the query as strings, with uid and sid where needChecksum is true
     * @param body        null for none; a String is sent as it is, anything else as its JSON
     */
    public static <Q, B, R extends AppServerResJO> HttpTaskHandle execute(
            boolean isAsyncMode, int method, String url, Map<String, String> queryParams,
            boolean needChecksum, Q requestQueryParams, B body, Class<R> resClass,
            AppServerTaskCallback<Q, B, R> taskCallback, String taskTag) {
        // Everything from JSON conversion to starting the request sits in one try, so a failure
        // before sending reaches the callback instead of the caller.
        try {
            String json = null;
            if (body != null) {
                // A String body is taken as JSON already made; any other object is serialized
                // here, before the checksum, because the checksum covers the body text when there
                // is one.
                json = body instanceof String ? (String) body : MyJsonUtils.beanToJson(body);
            }
            if (needChecksum) {
                // The same json text is reused for the entity below, so the checksum sees exactly
                // the body that is sent.
                queryParams = json == null
                        ? AppServerUtils.processQueryParamsWithChecksum(queryParams)
                        : AppServerUtils.processQueryParamsWithChecksum(queryParams, json);
            }
            String requestUrl = HttpClientUtils.getUrlWithQueryString(true, url,
                    new RequestParams(queryParams));
            // Converts the org.apache.http header objects into the client library's own Header
            // type, which the loopj client takes.
            Header[] headers = toClientHeaders(AppServerUtils.createRequestHeaders(sHeaderParams));

            AppServerResponseHandlerCallback<Q, B, R> handlerCallback =
                    new AppServerResponseHandlerCallback<Q, B, R>(requestQueryParams, body,
                            taskCallback, taskTag);
            // In sync mode the callback is told to deliver on the calling thread, where the sync
            // client also runs the request.
            handlerCallback.setDeliverOnCallingThread(!isAsyncMode);
            // Parsing runs on the pool thread (true); where the task callback finally runs is left
            // to handlerCallback.
            JsonResponseHandler<R> responseHandler = new JsonResponseHandler<R>(true, resClass,
                    handlerCallback, taskTag);
            AsyncHttpClient client = AsyncHttpClientFactory.create(isAsyncMode);
            RequestHandle requestHandle;
            if (method == METHOD_GET) {
                requestHandle = client.get(null, requestUrl, headers, null, responseHandler);
            } else {
                // A POST with no body sends no entity but still names the JSON content type.
                requestHandle = client.post(null, requestUrl, headers,
                        json == null ? null : new StringEntity(json, "UTF-8"), CONTENT_TYPE_JSON,
                        responseHandler);
            }
            return new AsyncHttpClientTaskHandle(requestHandle);
        } catch (Throwable e) {
            // Errors raised before sending go to the callback through handleTaskError.
            HttpTaskUtils.handleTaskError(taskTag, "task error:", e, taskCallback);
            // The caller always gets a handle; one wrapping null answers false to cancel.
            return new AsyncHttpClientTaskHandle(null);
        }
    }

    /**
     * Copies the name and value of each header one for one, keeping length and order.
     */
    private static Header[] toClientHeaders(org.apache.http.Header[] headers) {
        Header[] clientHeaders = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            clientHeaders[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return clientHeaders;
    }
}
