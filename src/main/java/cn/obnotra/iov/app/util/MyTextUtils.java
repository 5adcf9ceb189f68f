/*
 * Null-tolerant emptiness and blankness checks on CharSequence, all built on isEmpty, plus masking
 * of mobile numbers and copying to the clipboard.
 */
package cn.obnotra.iov.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Checks and small helpers on text.
 */
public final class MyTextUtils {

    private MyTextUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** True when every one of the texts is neither null nor "". */
    public static boolean isAllNotEmpty(CharSequence... strs) {
        // Stops at the first empty text; no arguments gives true.
        for (CharSequence str : strs) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    /** True for null, "" or a text of whitespace only. */
    public static boolean isBlank(CharSequence str) {
        if (isEmpty(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace does not count the no-break space, so a text made of those is
            // not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * Hides the middle four digits of an 11-digit mobile number: 13812345678 gives 138****5678.
     * Other texts are returned as they are.
     */
    public static String getHideMobileNo(String mobileNo) {
        if (mobileNo == null || mobileNo.length() != 11) {
            return mobileNo;
        }
        // substring(7) keeps the last four characters; only the length is checked, so any
        // 11-character text is masked.
        return mobileNo.substring(0, 3) + "****" + mobileNo.substring(7);
    }

    /** Puts the text on the system clipboard. */
    public static void setClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label, and it replaces whatever was on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
