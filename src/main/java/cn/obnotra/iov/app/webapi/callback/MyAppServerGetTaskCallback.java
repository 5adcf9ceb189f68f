package cn.obnotra.iov.app.webapi.callback;

/**
 * For app-server tasks that send no body, so the body slot is Void.
 */
public abstract class MyAppServerGetTaskCallback<Q, R> extends MyAppServerTaskCallback<Q, Void, R> {
}
