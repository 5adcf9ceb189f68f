/*
 * Shared helpers for HTTP tasks: a process-wide counter for log tags, and main-thread delivery
 * used both by error reporting and by JsonResponseHandlerCallbackImpl. The main-thread Handler is
 * created lazily once and then reused.
 */
package cn.obnotra.iov.app.httpclient.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public final class HttpTaskUtils {

    private static final String TAG = "HttpTask";

    /**
     * Shared by all task classes, so the numbers are unique per process, not per class; the first
     * tag gets 1.
     */
    private static final AtomicLong sTaskCounter = new AtomicLong();

    private static Handler sMainHandler;

    /**
     * A tag naming the task class and a running number, e.g. "UploadFileTask#12", that ties its
     * log lines together.
     */
    public static String genTaskTag(Object task) {
        return task.getClass().getSimpleName() + "#" + sTaskCounter.incrementAndGet();
    }

    /**
     * Logs the error under the task's tag and reports it to the callback's onError on the main
     * thread, unless the callback no longer accepts answers.
     */
    public static void handleTaskError(String taskTag, String msg, final Throwable e,
                                       final HttpTaskCallback taskCallback) {
        // Logged at once on the calling thread, even when the callback no longer accepts the
        // error.
        Log.e(TAG, taskTag + " " + msg, e);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (taskCallback != null && taskCallback.acceptResp()) {
                    taskCallback.onError(e);
                }
            }
        });
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this method returns; on any other thread
        // it runs later, so the order relative to the caller depends on the thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // The lock only makes sure the handler is created once; posting itself needs no lock.
        synchronized (HttpTaskUtils.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.post(runnable);
    }
}
