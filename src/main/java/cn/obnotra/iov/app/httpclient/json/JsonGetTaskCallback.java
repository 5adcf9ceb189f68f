package cn.obnotra.iov.app.httpclient.json;

/**
 * A JSON task that sends no body, so its body slot is Void.
 */
public interface JsonGetTaskCallback<Q, R> extends JsonTaskCallback<Q, Void, R> {
}
