/*
 * Rewrites message text so that each address matched by Patterns.WEB_URL becomes the label 网页链接,
 * with a URLSpan to that address when clickable is true.
 */
package cn.obnotra.iov.app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Web links in message texts.
 */
public final class AutoLinkUtils {

    /** What a link's address is shown as. */
    private static final String LINK_LABEL = "网页链接";

    private AutoLinkUtils() {
    }

    /**
     * Detaches each web address from the text: it is shown as 网页链接 instead of the long
     * address, and with clickable the label opens the address.
     */
    public static CharSequence detachLink(String text, boolean clickable) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        int from = 0;
        while (matcher.find()) {
            sb.append(text, from, matcher.start());
            int labelStart = sb.length();
            sb.append(LINK_LABEL);
            if (clickable) {
                sb.setSpan(new URLSpan(matcher.group()), labelStart, sb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = matcher.end();
        }
        // Text without any address comes back whole, as a builder without spans.
        sb.append(text, from, text.length());
        return sb;
    }
}
