/*
 * Draws a vertical column of index letters and, on touch, jumps a ListView to the section under
 * the finger while showing the chosen letter in a separate TextView. setAlphaIndexer turns the
 * map's non-empty keys into the letter column in map order, and setWidget supplies the list and
 * the popup text; both must be set before touching. onDraw lays the letters out and records each
 * letter's y position, and dispatchTouchEvent hit-tests against those positions, so touches select
 * nothing until a first draw has happened. Showing and hiding the popup goes through Handler
 * messages.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 快速索引条
 */
public class QuickAlphabeticBar extends ImageButton {

    private static final String TAG = "QuickAlphabeticBar";

    /**
     * Message codes for the handler; only their distinctness matters.
     */
    private static final int MESSAGE_SHOW_ALPHABETIC = 1 << 4;
    private static final int MESSAGE_DISMISS_ALPHABETIC = 1 << 5;

    private Handler mHandler;
    /**
     * Starts empty so onDraw draws nothing until setAlphaIndexer supplies letters.
     */
    private String[] mLetters = {}; // 由索引表的键动态生成
    private LinkedHashMap<String, Integer> mAlphaIndexer; // ListView填充数据时的索引，LinkedHashMap按照索引表保持有序性
    private ListView mListView;
    private TextView mAlphabeticTv;
    /**
     * Set in onDraw and reused as the hit band height for touches.
     */
    private int mSingleHeight; // 每一个字母的高度
    private Paint paint = new Paint();
    /**
     * -1 means no letter is selected; otherwise it is the index in mLetters drawn highlighted.
     */
    private int mSelectIndex = -1;// 选择的条目
    /**
     * Baselines from the latest onDraw, one per letter, in the same order as mLetters.
     */
    private List<Float> mLetterYCoors = new ArrayList<>(); // 每一个字母的y坐标
    private static final int DEFAULT_TEXT_SIZE = 20;
    private static final int DEFAULT_TEXT_SIZE_HIGHLIGHTED = 30;
    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;
    private static final int DEFAULT_TEXT_COLOR_PRESSED = 0xFFF7941D;
    private static final int DEFAULT_INTERVAL = 5;// 字母间隔

    private float mTextSize;
    private float mTextSizeHighlighted; // 点击时文字大小
    private int mTextColor;
    private int mTextColorPressed; // 点击时文字颜色

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index from the QuickAlphabeticBar styleable, falling back to the
        // defaults when unset; the array is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QuickAlphabeticBar, defStyle, 0);
        mTextSize = (float) ta.getDimensionPixelSize(
                2,
                DEFAULT_TEXT_SIZE);
        mTextSizeHighlighted = (float) ta.getDimensionPixelSize(
                3, DEFAULT_TEXT_SIZE_HIGHLIGHTED);
        mTextColor = ta.getColor(0, DEFAULT_TEXT_COLOR);
        mTextColorPressed = ta.getColor(1,
                DEFAULT_TEXT_COLOR_PRESSED);
        ta.recycle();
        Log.d(TAG, "constructor() mTextSize=" + mTextSize + "; mTextSizeHighlighted="
                + mTextSizeHighlighted);
        // 声明消息处理者
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Show is skipped when no popup view was given.
                if (msg.what == MESSAGE_SHOW_ALPHABETIC && null != mAlphabeticTv) {
                    ViewUtils.visible(mAlphabeticTv);
                } else if (msg.what == MESSAGE_DISMISS_ALPHABETIC) {
                    ViewUtils.invisible(mAlphabeticTv);
                }

            }

        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth(); // 获取对应宽度
        int height = this.getHeight(); // 获取对应高度
        int length = mLetters.length;
        if (length == 0) { // 字母列表为空
            return;
        }

        // 根据字母高度计算总高度
        int defaultHeight = (int) ((mTextSizeHighlighted + 10) * length);
        int actualHeight = defaultHeight > height ? height : defaultHeight;
        mSingleHeight = (actualHeight) / length; // 获取每一个字母的高度

        // The column is centered vertically, then shifted by the interval and half a slot so each
        // baseline falls inside its slot.
        int startY = ((height - actualHeight) / 2) + DEFAULT_INTERVAL + (mSingleHeight / 2);

        // When the column does not fit, both sizes shrink to fit a slot: with 10 letters in 300px,
        // highlighted becomes (300 - 100) / 10 = 20 and normal 15. The fields keep these values,
        // so later draws start from the smaller sizes.
        if (defaultHeight > height) {
            mTextSizeHighlighted = (height - length * 10) / length;
            mTextSize = mTextSizeHighlighted - 5;
        }
        Log.i(TAG, "onDraw() width=" + width + ": height=" + height + "; indexHeight="
                + defaultHeight + "; actualHeight=" + actualHeight + "; mSingleHeight="
                + mSingleHeight + "; startY=" + startY + "; mTextSize=" + mTextSize
                + "; mTextSizeHighlighted=" + mTextSizeHighlighted);

        // Positions are rebuilt on each draw so hit tests follow the current size and letter set.
        mLetterYCoors.clear();
        for (int i = 0; i < length; i++) {
            paint.setColor(mTextColor);
            paint.setTextSize(mTextSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true); // 设置抗锯齿
            // 选中的状态
            if (i == mSelectIndex) {
                paint.setTextSize(mTextSizeHighlighted);
                paint.setColor(mTextColorPressed);
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(mLetters[i]) / 2;
            float yPos = mSingleHeight * i + startY;
            mLetterYCoors.add(yPos);
            canvas.drawText(mLetters[i], xPos, yPos, paint);
            // Reset clears the highlight settings so the next letter starts from the plain style.
            paint.reset(); // 重置画笔
        }
        Log.d(TAG, "onDraw() mLetterYCoors=" + mLetterYCoors);
    }

    /**
     * 设置依赖的组件
     */
    public void setWidget(@NonNull ListView listView, TextView alphabeticTv) {
        mListView = listView;
        mAlphabeticTv = alphabeticTv;
    }

    /**
     * 设置索引对象
     */
    public void setAlphaIndexer(@NonNull LinkedHashMap<String, Integer> alphaIndexer) {
        // Empty keys are skipped, so mLetters may be shorter than the map; an empty map replaces
        // the index but keeps the previous letters drawn.
        mAlphaIndexer = alphaIndexer;
        if (!mAlphaIndexer.isEmpty()) {
            Set<String> sectionLetters = mAlphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>();
            for (String str : sectionLetters) {
                if (!TextUtils.isEmpty(str)) {
                    sectionList.add(str);
                }
            }
            Log.e(TAG, "setAlphaIndexer() sectionList=" + sectionList);
            mLetters = new String[sectionList.size()];
            sectionList.toArray(mLetters);
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        int tempSelectIndex = -1;
        // A touch hits letter i when y lies in [baseline, baseline + slot height); with baselines
        // 25, 65, ... and 40px slots, y = 70 selects index 1. Above the first baseline nothing is
        // hit.
        for (int i = 0; i < mLetterYCoors.size(); i++) {
            Float yPos = mLetterYCoors.get(i);
            if (y >= yPos && y < yPos + mSingleHeight) {
                tempSelectIndex = i;
                break;
            }
        }

        if (tempSelectIndex != -1) {
            String key = mLetters[tempSelectIndex];
            // The list scrolls on every event that lands on a letter, moves included, so dragging
            // scrolls continuously.
            if (mAlphaIndexer.containsKey(key)) {
                if (null != mAlphabeticTv) {
                    mAlphabeticTv.setText(key);
                }
                int position = mAlphaIndexer.get(key);
                // Map positions count only data rows, so the header count is added to reach the
                // matching list row.
                int headerCount = mListView.getHeaderViewsCount();
                mListView.setSelectionFromTop(position + headerCount, 0);
                Log.d(TAG, "onTouchEvent() tempSelectIndex=" + tempSelectIndex + "; key=" + key
                        + "; position=" + position);
            }

        }

        Log.d(TAG, "onTouchEvent() getAction=" + event.getAction() + "; y=" + y
                + "; tempSelectIndex=" + tempSelectIndex + "; mSelectIndex=" + mSelectIndex);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down and move both track the letter under the finger, which is -1 when the
                // finger is between or outside letters.
                if (mSelectIndex != tempSelectIndex) {
                    mSelectIndex = tempSelectIndex;
                }
                if (null != mHandler && tempSelectIndex != -1) {
                    mHandler.sendEmptyMessage(MESSAGE_SHOW_ALPHABETIC);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mSelectIndex != tempSelectIndex) {
                    mSelectIndex = tempSelectIndex;
                }
                if (null != mHandler && tempSelectIndex != -1) {
                    mHandler.sendEmptyMessage(MESSAGE_SHOW_ALPHABETIC);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting clears the highlight and hides the popup even if no letter was hit.
                mSelectIndex = -1;
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(MESSAGE_DISMISS_ALPHABETIC);
                }
                break;
        }
        invalidate(); // 重绘自己，这样onDraw才会被调用
        // Every event is consumed here without calling super, so the button's own touch and click
        // handling never runs.
        return true;
    }

}
