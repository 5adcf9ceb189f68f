/*
 * Extends the JSON task callback with a report of a refused user token, which
 * AppServerResponseHandlerCallback sends after onFailure for error 1003.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;

/**
 * The answer of an app-server task. onSuccess gets answers with error 0, onFailure those with
 * another error; after onFailure, onChecksumInvalid tells that the server refused the user's
 * token (uid, sid, cs). onError gets failed requests and answers that are not the task's JSON.
 */
public interface AppServerTaskCallback<Q, B, R> extends JsonTaskCallback<Q, B, R> {

    void onChecksumInvalid();
}
