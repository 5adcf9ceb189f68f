/*
 * Counts down to a wall-clock deadline instead of up from an elapsed-time base. The constructor
 * routes the superclass tick into onTick, which recomputes the remaining seconds from
 * System.currentTimeMillis and rewrites the text, then calls the caller's tick listener and, at
 * zero, the complete listener. setBase must receive a deadline in currentTimeMillis terms before
 * start is called.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * A chronometer counting down to its base, a wall-clock time in milliseconds: each tick shows the
 * time left as hours, minutes and seconds in the custom format, and when none is left it stops
 * and calls the complete listener once.
 */
public class CountdownChronometer extends Chronometer {
    private String mCustomFormat = "%1$02d:%2$02d:%3$02d";
    /**
     * Kept separately because the superclass reads its base as elapsedRealtime; getBase returns
     * this deadline instead.
     */
    private long mBase;
    private OnChronometerTickListener mTickListener;
    private OnChronometerTickListener mCompleteListener;

    public CountdownChronometer(Context context) {
        this(context, null);
    }

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                onTick();
            }
        });
    }

    public void setCustomChronoFormat(String format) {
        mCustomFormat = format;
    }

    @Override
    public void setBase(long base) {
        mBase = base;
        super.setBase(base);
        // Shows the remaining time at once, without waiting for the first tick.
        updateLeftText();
    }

    @Override
    public long getBase() {
        return mBase;
    }

    @Override
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        // Does not call super, so the internal listener set in the constructor stays in place.
        mTickListener = listener;
    }

    public void setOnCompleteListener(OnChronometerTickListener listener) {
        mCompleteListener = listener;
    }

    private void onTick() {
        long left = updateLeftText();
        if (mTickListener != null) {
            mTickListener.onChronometerTick(this);
        }
        // stop() halts the ticks, so the complete listener is not called again unless the
        // chronometer is restarted.
        if (left <= 0) {
            stop();
            if (mCompleteListener != null) {
                mCompleteListener.onChronometerTick(this);
            }
        }
    }

    private long updateLeftText() {
        // Integer division truncates: a deadline 90500 ms away gives 90 s, shown as 00:01:30 with
        // the default format (90 / 3600 = 0, 90 % 3600 / 60 = 1, 90 % 60 = 30); a past deadline
        // clamps to 0.
        long left = Math.max(0, (mBase - System.currentTimeMillis()) / 1000);
        setText(String.format(Locale.US, mCustomFormat, left / 3600, left % 3600 / 60, left % 60));
        return left;
    }
}
