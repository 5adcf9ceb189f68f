/*
 * The constructors only store their arguments; all the work happens in execute. execute makes a
 * task tag, turns the query object into a string map by reflection, and hands everything to
 * AppServerRequestExecutor, including the raw query object. execute keeps no state, so each call
 * reads the query fields afresh.
 */
package cn.obnotra.iov.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestExecutor;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * An app-server request built whole in its constructor. Its query is read from the public
 * fields of queryParams marked {@link QueryParam}: each non-null value goes in under the key as
 * String.valueOf(value).
 *
 * @param <Q> the query fields
 * @param <B> the body, sent as JSON; Void for none
 * @param <R> the answer
 */
public class AppServerRequest<Q, B, R extends AppServerResJO> {

    private final int mMethod;
    private final String mUrl;
    private final Q mQueryParams;
    private final boolean mNeedChecksum;
    private final B mBody;
    private final Class<R> mResClass;
    private final AppServerTaskCallback<Q, B, R> mTaskCallback;

    /**
     * @param method 0 for GET, 1 for POST
     */
    public AppServerRequest(int method, String url, Q queryParams, boolean needChecksum,
                            Class<R> resClass, AppServerTaskCallback<Q, B, R> taskCallback) {
        // The body-less form passes null as the body.
        this(method, url, queryParams, needChecksum, null, resClass, taskCallback);
    }

    public AppServerRequest(int method, String url, Q queryParams, boolean needChecksum, B body,
                            Class<R> resClass, AppServerTaskCallback<Q, B, R> taskCallback) {
        mMethod = method;
        mUrl = url;
        mQueryParams = queryParams;
        mNeedChecksum = needChecksum;
        mBody = body;
        mResClass = resClass;
        mTaskCallback = taskCallback;
    }

    /**
     * Sends the request; every failure, also a query that cannot be read, reaches the callback.
     */
    public HttpTaskHandle execute(boolean isAsyncMode) {
        // The tag is made before anything can fail, so the error report below can carry it.
        String taskTag = HttpTaskUtils.genTaskTag(this);
        Map<String, String> queryParams;
        try {
            queryParams = readQueryParams(mQueryParams);
        } catch (IllegalAccessException e) {
            HttpTaskUtils.handleTaskError(taskTag, "query params:", e, mTaskCallback);
            return new AsyncHttpClientTaskHandle(null);
        }
        return AppServerRequestExecutor.execute(isAsyncMode, mMethod, mUrl, queryParams,
                mNeedChecksum, mQueryParams, mBody, mResClass, mTaskCallback, taskTag);
    }

    private static Map<String, String> readQueryParams(Object queryParams) throws IllegalAccessException {
        Map<String, String> params = new HashMap<String, String>();
        // getFields lists public fields only, inherited ones included. Annotated private fields
        // are never read.
        for (Field field : queryParams.getClass().getFields()) {
            QueryParam queryParam = field.getAnnotation(QueryParam.class);
            if (queryParam != null) {
                Object value = field.get(queryParams);
                // Null fields are left out, so an unset value adds no key. When two fields share a
                // key, the one read later wins, and getFields does not promise any order.
                if (value != null) {
                    // For example, a Boolean true becomes "true" and an Integer 42 becomes "42".
                    params.put(queryParam.key(), String.valueOf(value));
                }
            }
        }
        return params;
    }
}
