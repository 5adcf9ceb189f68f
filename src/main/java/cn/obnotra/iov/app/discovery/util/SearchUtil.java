/*
 * Colours one matched span in a TextView. It finds the match by comparing lower-cased copies of
 * text and value, then sets a foreground colour span at that index on the original text, so the
 * shown text keeps its case.
 */
package cn.obnotra.iov.app.discovery.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

import cn.mitenix.kartor3.R;
import cn.obnotra.iov.app.webapi.entity.MatchResJo;

/**
 * Highlighting of what a server search matched.
 */
public final class SearchUtil {

    private SearchUtil() {
    }

    /**
     * Shows text with the first occurrence of the matched value (case ignored) coloured; with no
     * match, or a value not in the text, the plain text.
     */
    public static void hightLightServerMarch(TextView textView, String text, MatchResJo match) {
        // Null text, a null match or an empty value all fall back to plain text; this also keeps
        // an empty value from matching at index 0.
        if (text == null || match == null || TextUtils.isEmpty(match.value)) {
            textView.setText(text);
            return;
        }
        // Example: text "Hello World" and value "WOR" give index 6, so characters 6 up to 9,
        // "Wor", are coloured.
        int start = text.toLowerCase(Locale.ROOT).indexOf(match.value.toLowerCase(Locale.ROOT));
        if (start < 0) {
            textView.setText(text);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(textView.getResources().getColor(R.color.left_orange)),
                start, start + match.value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
