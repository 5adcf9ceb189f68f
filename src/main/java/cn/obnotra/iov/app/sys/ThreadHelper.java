/*
 * Holds one Handler bound to the main Looper, created when the class loads, so any thread can post
 * work to run on the main thread.
 */
package cn.obnotra.iov.app.sys;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具
 */
public final class ThreadHelper {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadHelper() {
    }

    /**
     * @return 主线程的Handler
     */
    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
