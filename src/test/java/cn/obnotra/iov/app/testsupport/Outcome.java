/*
 * Records which callback of an app-server task ran and what answer it got. A test passes an
 * Outcome as the task's callback, then calls ok or refusal, both of which block in await. ok
 * returns the accepted answer; refusal returns the refused answer's error code.
 */
package cn.obnotra.iov.app.testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;

/**
 * What reached a task's callback, for the task tests against the app-server replacement.
 */
public class Outcome<Q, B, R> implements AppServerTaskCallback<Q, B, R> {
    public R success;
    public R failure;
    public Throwable error;
    public boolean done;

    @Override public void onSuccess(Q q, B b, R r) { success = r; done = true; }
    @Override public void onFailure(Q q, B b, R r) { failure = r; done = true; }
    @Override public void onError(Throwable e) { error = e; done = true; }
    @Override public void onCancelled() { done = true; }
    /**
     * Leaves done unset, so a checksum failure alone makes await run until its deadline and then
     * fail.
     */
    @Override public void onChecksumInvalid() { }
    @Override public boolean acceptResp() { return true; }

    /**
     * Polls every 10 ms for up to 10 s, idling the Robolectric main looper each time so that
     * callbacks posted to it run. It fails if no callback set done, or if onError ran; a
     * cancellation counts as done.
     */
    public Outcome<Q, B, R> await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("callback ran: " + error, done && error == null);
        return this;
    }

    /** The refused answer's code. */
    public int refusal() throws InterruptedException {
        await();
        assertTrue("refused", success == null);
        // The cast assumes that the task's answer type is an AppServerResJO. After a cancellation,
        // failure is still null and this line throws a NullPointerException.
        return ((AppServerResJO) failure).getError();
    }

    public R ok() throws InterruptedException {
        await();
        // A refused answer fails the test with the server's own message, so the test report shows
        // the reason for the refusal.
        if (success == null) {
            throw new AssertionError(((AppServerResJO) failure).getMsg());
        }
        return success;
    }
}
