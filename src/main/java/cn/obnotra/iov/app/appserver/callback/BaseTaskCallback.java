/*
 * Callers subclass it and implement the three outcomes. acceptResp is the one hook with a default
 * (true), and a subclass overrides it to have answers dropped.
 */
package cn.obnotra.iov.app.appserver.callback;

/**
 * A service's answer reduced to what a screen needs: the result S on success, the failure F
 * (an error code or the server's answer) otherwise, or the thrown error. Nothing is handed on
 * once acceptResp() returns false.
 */
public abstract class BaseTaskCallback<S, F> {

    public abstract void onSuccess(S result);

    public abstract void onFailure(F failure);

    public abstract void onError(Throwable error);

    public boolean acceptResp() {
        return true;
    }
}
