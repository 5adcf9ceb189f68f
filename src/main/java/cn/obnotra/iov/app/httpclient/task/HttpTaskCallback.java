/*
 * The base of every task callback. acceptResp() is checked just before each delivery, so a
 * callback may turn it false at any time.
 */
package cn.obnotra.iov.app.httpclient.task;

/**
 * What every HTTP task reports besides its answer: a thrown error or a cancelled request. A task
 * hands nothing to a callback whose acceptResp() returns false (e.g. its screen is gone).
 */
public interface HttpTaskCallback {

    void onError(Throwable error);

    void onCancelled();

    boolean acceptResp();
}
