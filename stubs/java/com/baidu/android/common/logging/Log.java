// Stand-in for the Baidu SDKs' logging class com.baidu.android.common.logging.Log, which no
// registry serves: hands each line on to android.util.Log.
package com.baidu.android.common.logging;

public final class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
