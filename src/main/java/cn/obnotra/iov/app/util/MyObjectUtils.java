/*
 * Scans the varargs and stops at the first null; an empty argument list gives true.
 */
package cn.obnotra.iov.app.util;

/**
 * Checks on objects.
 */
public final class MyObjectUtils {

    private MyObjectUtils() {
    }

    /** True when none of the objects is null. */
    public static boolean isAllNotNull(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }
}
