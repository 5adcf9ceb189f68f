/*
 * Chooses the background from the text length each time text is set, using two drawable ids read
 * once in the constructor. Both ids are 0 when neither the attributes nor the style give one.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * Count badge: the text is the count, drawn on the round small background while it is one
 * character long and on the wider large background when longer. The backgrounds come from the
 * CountIcon attributes, by default from style CountIcon.
 */
public class CountIcon extends TextView {

    private int mSmallBackground;
    private int mLargeBackground;

    public CountIcon(Context context) {
        this(context, null);
    }

    public CountIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // defStyleRes R.style.CountIcon supplies the backgrounds when the layout sets none;
        // defStyleAttr 0 means no theme attribute is consulted.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountIcon, 0, R.style.CountIcon);
        mSmallBackground = a.getResourceId(R.styleable.CountIcon_small_background, 0);
        mLargeBackground = a.getResourceId(R.styleable.CountIcon_large_background, 0);
        a.recycle();
        // First pass that can apply a background, because the ids are known only from here on.
        updateBackground(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateBackground(text);
    }

    private void updateBackground(CharSequence text) {
        // setText runs from TextView's constructor, before the backgrounds are read.
        if (mSmallBackground == 0 && mLargeBackground == 0) {
            return;
        }
        // Counts chars: "9" takes the small background, "10" or "99+" the large one, and null or
        // empty the small one.
        setBackgroundResource(text != null && text.length() > 1 ? mLargeBackground : mSmallBackground);
    }
}
