/*
 * Compares the running system's Build.VERSION.SDK_INT with an API level the caller gives; the
 * class holds only static helpers.
 */
package com.cst.android.os;

import android.os.Build;

/**
 * Facts about the system the app runs on.
 */
public final class OsUtils {

    private OsUtils() {
    }

    /** True when the system's API level is the given one or later. */
    public static boolean isSdkVersionNoLessThan(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
