/*
 * Tests whether a list name contains a search key, either directly or, when asked, through
 * PingYinUtil's form of the name.
 */
package cn.obnotra.iov.app.util.search;

import java.util.Locale;

import cn.obnotra.iov.app.util.PingYinUtil;

/**
 * Matching of search keys against names in the lists.
 */
public final class StringSearchUtils {

    private StringSearchUtils() {
    }

    /**
     * True when the text contains the key, ignoring case. With matchPinyin the key may also be
     * part of the pinyin initials of the text, so "zs" finds 张三.
     */
    public static boolean matchByContain(String text, String key, boolean matchPinyin) {
        if (text == null || key == null) {
            return false;
        }
        // Locale.ENGLISH keeps the upper-casing the same whatever the device locale; an empty key
        // matches any non-null text.
        String upperKey = key.toUpperCase(Locale.ENGLISH);
        if (text.toUpperCase(Locale.ENGLISH).contains(upperKey)) {
            return true;
        }
        // PingYinUtil runs only when the plain match fails and matchPinyin is set.
        return matchPinyin && PingYinUtil.getPingYin(text).contains(upperKey);
    }
}
