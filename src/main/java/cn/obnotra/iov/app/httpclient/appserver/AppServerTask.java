/*
 * Base for one kind of app-server call. executeGet and executePost both go through the private
 * execute, which tags the task, asks the subclass for its URL, query map and checksum flag, and
 * reads the result class from the subclass's generic signature. All of this is then handed to
 * AppServerRequestExecutor. The caller's QueryParams object is passed along as well, so callbacks
 * receive the very object the caller built.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * An app-server call: a subclass names its URL, turns its QueryParams into the query and says
 * whether the query carries the cs checksum. The answer is parsed into R, the second type
 * argument the subclass gives.
 */
public abstract class AppServerTask<Q, R extends AppServerResJO> {

    public abstract String getUrl();

    /**
     * Called once per request with the same object that the callback later receives.
     */
    public abstract Map<String, String> processQueryParams(Q queryParams);

    public abstract boolean needChecksum();

    /**
     * Sends a GET with the query only.
     */
    public HttpTaskHandle executeGet(boolean isAsyncMode, Q queryParams,
                                     AppServerTaskCallback<Q, Void, R> taskCallback) {
        return execute(isAsyncMode, AppServerRequestExecutor.METHOD_GET, queryParams, null, taskCallback);
    }

    /**
     * Sends a POST with the query in the URL and bodyJO as JSON (a String as it is).
     */
    public <B> HttpTaskHandle executePost(boolean isAsyncMode, Q queryParams, B bodyJO,
                                          AppServerTaskCallback<Q, B, R> taskCallback) {
        return execute(isAsyncMode, AppServerRequestExecutor.METHOD_POST, queryParams, bodyJO, taskCallback);
    }

    private <B> HttpTaskHandle execute(boolean isAsyncMode, int method, Q queryParams, B bodyJO,
                                       AppServerTaskCallback<Q, B, R> taskCallback) {
        // A new tag per call; the executor hands it on to the response handler, which puts it in
        // its log lines.
        String taskTag = HttpTaskUtils.genTaskTag(this);
        return AppServerRequestExecutor.execute(isAsyncMode, method, getUrl(),
                processQueryParams(queryParams), needChecksum(), queryParams, bodyJO,
                getResClass(), taskCallback, taskTag);
    }

    @SuppressWarnings("unchecked")
    private Class<R> getResClass() {
        // Reads the type arguments of the direct superclass, so a subclass must extend
        // AppServerTask directly with concrete types. For example, X extends AppServerTask<Q,
        // FooResJO> yields FooResJO at index 1. A raw or deeper subclass does not give a
        // ParameterizedType here, and the cast fails.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<R>) type.getActualTypeArguments()[1];
    }
}
