/*
 * Turns height changes reported by onSizeChanged into keyboard state calls to the listener given
 * by setKeyBoardStateListener. It reacts only when the window actually resizes this layout.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen that resizes for the soft keyboard. A shrink of its height means the
 * keyboard came up (state 1), a growth that it went away (state 0).
 */
public class KeyBoardResizeLayout extends RelativeLayout {

    private KeyBoardStateListener mKeyBoardStateListener;

    public KeyBoardResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBoardStateListener(KeyBoardStateListener listener) {
        mKeyBoardStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) and width-only changes say nothing about the keyboard.
        if (oldh == 0 || h == oldh || mKeyBoardStateListener == null) {
            return;
        }
        // 1920 to 1100 px is a shrink and gives state 1; back to 1920 gives state 0. Any height
        // change counts, not only one caused by the keyboard.
        mKeyBoardStateListener.stateChange(h < oldh ? 1 : 0);
    }

    public interface KeyBoardStateListener {
        /** @param state 1 when the keyboard came up, 0 when it went away */
        void stateChange(int state);
    }
}
