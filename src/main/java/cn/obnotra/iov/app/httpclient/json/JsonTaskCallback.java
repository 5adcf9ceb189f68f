/*
 * Adds the parsed answer to the base task callback. Every outcome comes back with the query and
 * body that produced it, so a handler needs no state to match the answer to its request.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.task.HttpTaskCallback;

/**
 * The answer of a JSON task: the query and body it sent (Q, B) and the answer parsed into R.
 * onSuccess gets every parsed answer, onFailure an answer the server refused (R may then be
 * null when the HTTP status was an error).
 */
public interface JsonTaskCallback<Q, B, R> extends HttpTaskCallback {

    void onSuccess(Q queryParams, B bodyData, R result);

    void onFailure(Q queryParams, B bodyData, R result);
}
