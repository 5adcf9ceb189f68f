/*
 * Lets whoever started a task cancel it later.
 */
package cn.obnotra.iov.app.httpclient.task;

/**
 * The handle a started task returns; cancelling it ends in the callback's onCancelled().
 */
public interface HttpTaskHandle {

    boolean cancel();
}
