/*
 * Stand-in for the pattern view of the android-lockpattern library (com.haibison.android.lockpattern,
 * the alp_42447968_* resources), which no registry serves: a 3 x 3 grid of dots the user joins with
 * one stroke; it reports the start, each added cell, the finished pattern and a clear to its
 * listener, and draws the pattern in the colour of its display mode.
 */
package com.haibison.android.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LockPatternView extends View {

    /** How the drawn pattern is shown: as being drawn or right (Correct), or as wrong (Wrong). */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /** A dot of the grid, row and column from 0 to 2. */
    public static final class Cell {
        private final int mRow;
        private final int mColumn;

        /**
         * Each added dot gets a new Cell with no equals here; the library hands out one shared
         * Cell per dot through Cell.of.
         */
        Cell(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final List<Cell> mPattern = new ArrayList<Cell>();
    private final boolean[][] mDrawn = new boolean[3][3];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    /**
     * Animate is drawn like Correct here; the library replays the pattern in that mode and throws
     * IllegalStateException on an empty pattern.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every touch-down reports a clear and then a start here; the library reports a
                // start only when the touch hits a dot, and a clear otherwise.
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                    mListener.onPatternStart();
                }
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!mPattern.isEmpty() && mListener != null) {
                    mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
                return true;
            default:
                return true;
        }
    }

    /** Adds the cell whose dot (a third of a cell wide) is under x, y, when not in the pattern yet. */
    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (row < 0 || row > 2 || column < 0 || column > 2 || mDrawn[row][column]
                || Math.abs(x - (column + 0.5f) * cellWidth) > cellWidth / 3
                || Math.abs(y - (row + 0.5f) * cellHeight) > cellHeight / 3) {
            return;
        }
        // Only the dot under the finger is added; the library also adds a skipped dot lying
        // between the last cell and this one.
        mDrawn[row][column] = true;
        mPattern.add(new Cell(row, column));
        invalidate();
        if (mListener != null) {
            mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 6;
        int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x33, 0x99, 0xff);
        mPaint.setStrokeWidth(radius / 2);
        for (int i = 0; i < mPattern.size(); i++) {
            Cell cell = mPattern.get(i);
            float x = (cell.mColumn + 0.5f) * cellWidth;
            float y = (cell.mRow + 0.5f) * cellHeight;
            if (i > 0) {
                Cell before = mPattern.get(i - 1);
                mPaint.setColor(color);
                canvas.drawLine((before.mColumn + 0.5f) * cellWidth, (before.mRow + 0.5f) * cellHeight,
                        x, y, mPaint);
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                mPaint.setColor(mDrawn[row][column] ? color : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, mPaint);
            }
        }
    }
}
