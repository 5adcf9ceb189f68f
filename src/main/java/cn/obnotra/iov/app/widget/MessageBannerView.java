/*
 * Sets up a single-line marquee once in the constructor. A caller then only passes text through
 * setContent, which also selects the view so the marquee runs.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line banner over a chat that scrolls its message sideways when it does not fit.
 */
public class MessageBannerView extends TextView {

    public MessageBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without limit.
        setMarqueeRepeatLimit(-1);
    }

    public void setContent(String content) {
        setText(content);
        // A marquee runs only on a selected view.
        setSelected(true);
    }
}
