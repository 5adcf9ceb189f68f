/*
 * A static wrapper over android.util.Log in which every method is gated by the ENABLED constant;
 * setting it to false silences all of them at once.
 */
package cn.obnotra.iov.app.util;

/**
 * The app's log: hands on to android.util.Log while logging is on.
 */
public final class Log {

    /** Turn off to silence the app's own log in a release build. */
    private static final boolean ENABLED = true;

    private Log() {
    }

    public static void v(String tag, String msg) {
        if (ENABLED) {
            // String.valueOf turns a null message into the text null, so android.util.Log never
            // receives null.
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (ENABLED) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (ENABLED) {
            // The throwable is passed through as is, so its stack trace is logged.
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
