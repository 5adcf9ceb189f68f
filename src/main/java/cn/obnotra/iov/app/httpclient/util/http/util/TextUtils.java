/*
 * Null-tolerant text checks that need no Android framework. isEmpty is true only for null or zero
 * length, so " " is not empty but is blank.
 */
package cn.obnotra.iov.app.httpclient.util.http.util;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
