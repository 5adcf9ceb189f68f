/*
 * Maps the view's height evenly onto its letters. onDraw gives each letter an equal row and
 * colours the selected one. onTouchEvent turns the finger's y into the same row index, and
 * mSelectIndex is the state both share. A new index on down or move redraws and notifies the
 * listener, while up or cancel clears the selection.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index bar of a sorted list. It draws its letters from top to bottom; touching or
 * sliding over a letter reports it (once per letter) to the listener, and lifting the finger
 * reports the end of the touch.
 */
public class AssortView extends View {

    /** The default letters: A to Z, then "#" for names that start with no letter. */
    public static final String[] assortDefault = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
            "#"};

    private static final int COLOR_DEFAULT = Color.rgb(0x66, 0x66, 0x66);
    private static final int COLOR_SELECTED = Color.rgb(0x1e, 0x88, 0xe5);

    private String[] mAlphabets = assortDefault;
    private int mSelectIndex = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener mListener;

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the letters follow the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The letters after a given first entry: head, A to Z, "#". */
    public static String[] getAssort(String head) {
        // One longer than the default: getAssort("Hot") gives "Hot", "A" to "Z", then "#", 28
        // entries.
        String[] assort = new String[assortDefault.length + 1];
        assort[0] = head;
        System.arraycopy(assortDefault, 0, assort, 1, assortDefault.length);
        return assort;
    }

    /** Shows these letters instead of the default ones. */
    public void setAlphabetIndex(String[] alphabets) {
        mAlphabets = alphabets;
        // The old index may lie past the new array's end or point at another letter, so the
        // selection is cleared.
        mSelectIndex = -1;
        invalidate();
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAlphabets.length == 0) {
            return;
        }
        // Equal rows: a 540 px tall bar with 27 letters gives 20 px per row.
        float rowHeight = (float) getHeight() / mAlphabets.length;
        for (int i = 0; i < mAlphabets.length; i++) {
            mPaint.setColor(i == mSelectIndex ? COLOR_SELECTED : COLOR_DEFAULT);
            // Centres the text in its row. ascent is negative, so with ascent -11 and descent 3,
            // row 0 gets a baseline of (20 + 11 - 3) / 2 = 14.
            float baseline = rowHeight * i + (rowHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(mAlphabets[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row under the finger. A y of 105 on a 540 px bar with 27 letters gives (int) 5.25 =
        // 5, "F". A y below the bottom gives an index past the end, which the check below drops.
        int index = mAlphabets.length == 0 ? -1
                : (int) (event.getY() / getHeight() * mAlphabets.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of row redraws and notifies, so sliding within one letter reports
                // it once. After an up, the same letter reports again on the next touch.
                if (index != mSelectIndex && index >= 0 && index < mAlphabets.length) {
                    mSelectIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchAssortListener(mAlphabets[index]);
                    }
                }
                // Returning true for the down keeps the later move and up events of this touch
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mSelectIndex = -1;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchAssortUP();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchAssortListener {
        /** The finger is on this letter. */
        void onTouchAssortListener(String letter);

        /** The finger left the bar. */
        void onTouchAssortUP();
    }
}
