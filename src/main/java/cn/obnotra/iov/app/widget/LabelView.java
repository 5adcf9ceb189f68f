/*
 * The constructor styles the tag once as 11 sp white, centred, single-line text with dp padding.
 * setLabel sets the text and a new rounded background on each call, and setOnLabelClickListener
 * binds a url to the click.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small rounded tag with a label's name, coloured by the label's type. A click hands the
 * label's page url to the listener.
 */
public class LabelView extends TextView {

    /** Tag colours, chosen by label type. */
    private static final int[] TYPE_COLORS = {
            Color.rgb(0x1e, 0x88, 0xe5), Color.rgb(0x43, 0xa0, 0x47), Color.rgb(0xfb, 0x8c, 0x00),
            Color.rgb(0x8e, 0x24, 0xaa), Color.rgb(0xe5, 0x39, 0x35)};

    public LabelView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding((int) (6 * density), (int) (1 * density), (int) (6 * density), (int) (1 * density));
    }

    public void setLabel(int type, String name) {
        setText(name);
        // A new drawable on each call, so labels do not share one mutable background.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(3 * getResources().getDisplayMetrics().density);
        // Types wrap round the five colours, and a negative type uses its absolute value: type 7
        // gives index 2, type -1 gives index 1.
        background.setColor(TYPE_COLORS[Math.abs(type) % TYPE_COLORS.length]);
        setBackground(background);
    }

    public void setOnLabelClickListener(final String url, final OnLabelClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url and listener are captured when bound; a later call replaces them with a
                // new pair.
                listener.onClick(url);
            }
        });
    }

    public interface OnLabelClickListener {
        /** @param labStr the page url of the label */
        void onClick(String labStr);
    }
}
