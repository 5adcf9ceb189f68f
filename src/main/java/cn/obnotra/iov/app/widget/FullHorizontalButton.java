/*
 * Builds the row in code: a horizontal content layout of fixed height (icon, title, tips dot,
 * hint, arrow) above a divider view, under a vertical root. The constructor reads every part from
 * styled attributes with density-scaled defaults, and the setters change single parts later.
 * updateDivideLeft keeps the divider's left edge; the constructor, the padding setters and
 * onMeasure call it, because under the title that edge depends on the icon's measured width.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * A full-width row button: icon, title, red tips dot, hint text on the right and an arrow, with a
 * divider line under it. Each part can be set from the layout (R.styleable.FullHorizontalButton)
 * or in code.
 */
public class FullHorizontalButton extends LinearLayout {

    private final LinearLayout mContentLayout;
    private final ImageView mButtonIcon;
    private final TextView mTitleText;
    private final View mTipsDot;
    private final TextView mHintText;
    private final ImageView mArrow;
    private final View mDivide;
    /**
     * Left inset used when the divider does not start under the title; it is kept here because the
     * margin is overwritten in the other case.
     */
    private int mDividePaddingLeft;
    /**
     * Chooses which of the two left edges updateDivideLeft gives the divider.
     */
    private boolean mDivideToLeftOfTitle;

    public FullHorizontalButton(Context context) {
        this(context, null);
    }

    public FullHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Defaults below are dp times density, so 48 dp becomes 96 px at density 2.
        float density = getResources().getDisplayMetrics().density;

        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(HORIZONTAL);
        mContentLayout.setGravity(Gravity.CENTER_VERTICAL);
        mButtonIcon = new ImageView(context);
        mTitleText = new TextView(context);
        mTipsDot = new View(context);
        mHintText = new TextView(context);
        mHintText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mHintText.setSingleLine(true);
        mArrow = new ImageView(context);
        mDivide = new View(context);

        // Each default below applies when the layout omits that attribute, and the array is
        // recycled only after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FullHorizontalButton);
        // This is the content row's height only; the divider is added below it, so the whole view
        // is this height plus the divider's.
        int contentHeight = a.getDimensionPixelSize(R.styleable.FullHorizontalButton_contentHeight,
                (int) (48 * density));
        mContentLayout.setPadding(
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_contentPaddingLeft, (int) (15 * density)), 0,
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_contentPaddingRight, (int) (15 * density)), 0);

        mButtonIcon.setImageDrawable(a.getDrawable(R.styleable.FullHorizontalButton_buttonIcon));
        mButtonIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mButtonIcon.setAdjustViewBounds(true);
        // With no visibility attribute, the icon is GONE when no drawable is set, which moves the
        // title to the left padding.
        mButtonIcon.setVisibility(a.getInt(R.styleable.FullHorizontalButton_buttonIconVisibility,
                mButtonIcon.getDrawable() != null ? VISIBLE : GONE));
        mContentLayout.addView(mButtonIcon, new LayoutParams(
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_buttonIconWidth, LayoutParams.WRAP_CONTENT),
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_buttonIconHeight, LayoutParams.WRAP_CONTENT)));

        mTitleText.setText(a.getString(R.styleable.FullHorizontalButton_titleText));
        mTitleText.setTextColor(a.getColor(R.styleable.FullHorizontalButton_titleTextColor, Color.BLACK));
        // The size is set in pixels: the attribute dimension is already in pixels, and the default
        // of 16 sp is converted with scaledDensity.
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
                R.styleable.FullHorizontalButton_titleTextSize, 16 * getResources().getDisplayMetrics().scaledDensity));
        mTitleText.setPadding(
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_titleTextPaddingLeft, (int) (10 * density)), 0,
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_titleTextPaddingRight, 0), 0);
        mContentLayout.addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Drawable dot = a.getDrawable(R.styleable.FullHorizontalButton_tipsDotBackground);
        if (dot != null) {
            // A dot drawable from the layout replaces the plain red fill.
            mTipsDot.setBackground(dot);
        } else {
            mTipsDot.setBackgroundColor(Color.RED);
        }
        // The dot is INVISIBLE by default, so it keeps its space and the hint does not shift when
        // the dot is shown.
        mTipsDot.setVisibility(a.getInt(R.styleable.FullHorizontalButton_tipsDotVisibility, INVISIBLE));
        mContentLayout.addView(mTipsDot, new LayoutParams(
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_tipsDotWidth, (int) (8 * density)),
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_tipsDotHeight, (int) (8 * density))));

        mHintText.setText(a.getString(R.styleable.FullHorizontalButton_hintText));
        mHintText.setTextColor(a.getColor(R.styleable.FullHorizontalButton_hintTextColor, Color.GRAY));
        mHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(
                R.styleable.FullHorizontalButton_hintTextSize, 14 * getResources().getDisplayMetrics().scaledDensity));
        mHintText.setPadding(
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_hintTextPaddingLeft, (int) (10 * density)), 0,
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_hintTextPaddingRight, (int) (10 * density)), 0);
        // Zero width with weight 1 gives the hint all the space between the dot and the arrow, its
        // text aligned to the end, which keeps the arrow at the right edge.
        mContentLayout.addView(mHintText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        mArrow.setImageDrawable(a.getDrawable(R.styleable.FullHorizontalButton_arrowSrc));
        mArrow.setVisibility(a.getInt(R.styleable.FullHorizontalButton_arrowVisibility, VISIBLE));
        LayoutParams arrowParams = new LayoutParams(
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_arrowWidth, LayoutParams.WRAP_CONTENT),
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_arrowHeight, LayoutParams.WRAP_CONTENT));
        arrowParams.leftMargin = a.getDimensionPixelSize(R.styleable.FullHorizontalButton_arrowMarginLeft, 0);
        arrowParams.rightMargin = a.getDimensionPixelSize(R.styleable.FullHorizontalButton_arrowMarginRight, 0);
        mContentLayout.addView(mArrow, arrowParams);
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));

        Drawable divide = a.getDrawable(R.styleable.FullHorizontalButton_divideBackground);
        if (divide != null) {
            mDivide.setBackground(divide);
        } else {
            mDivide.setBackgroundColor(Color.LTGRAY);
        }
        mDivide.setVisibility(a.getInt(R.styleable.FullHorizontalButton_divideVisibility, VISIBLE));
        mDividePaddingLeft = a.getDimensionPixelSize(R.styleable.FullHorizontalButton_dividePaddingLeft, 0);
        // The default divider height is 1 px, not 1 dp.
        LayoutParams divideParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                a.getDimensionPixelSize(R.styleable.FullHorizontalButton_divideHeight, 1));
        divideParams.rightMargin = a.getDimensionPixelSize(R.styleable.FullHorizontalButton_dividePaddingRight, 0);
        addView(mDivide, divideParams);
        mDivideToLeftOfTitle = a.getBoolean(R.styleable.FullHorizontalButton_divideToLeftOfTitle, false);
        a.recycle();
        // Runs after all flags are read. The icon's width is still 0 here, so when the divider
        // starts under the title, onMeasure corrects the margin.
        updateDivideLeft();
    }

    /** The divider starts at the title's left edge, or at its own left padding. */
    private void updateDivideLeft() {
        LayoutParams params = (LayoutParams) mDivide.getLayoutParams();
        if (mDivideToLeftOfTitle) {
            // A GONE icon takes no space; otherwise its measured width counts, which is 0 before
            // the first measure.
            int iconWidth = mButtonIcon.getVisibility() == GONE ? 0 : mButtonIcon.getMeasuredWidth();
            // Content padding plus icon width plus the title's left padding: with a 48 px icon at
            // density 2, 30 + 48 + 20 = 98 px.
            params.leftMargin = mContentLayout.getPaddingLeft() + iconWidth + mTitleText.getPaddingLeft();
        } else {
            params.leftMargin = mDividePaddingLeft;
        }
        mDivide.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The title's left edge is known only once the icon is measured.
        if (mDivideToLeftOfTitle) {
            // Margin before the update, used to tell whether the first measure ran with an
            // outdated left edge.
            int before = ((LayoutParams) mDivide.getLayoutParams()).leftMargin;
            updateDivideLeft();
            if (before != ((LayoutParams) mDivide.getLayoutParams()).leftMargin) {
                // Measures a second time only when the margin changed, so passes with a stable
                // icon width cost a single measure.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void setContentHeight(int height) {
        // Sizes are changed in the existing layout params and applied with requestLayout, as in
        // the other size setters.
        mContentLayout.getLayoutParams().height = height;
        mContentLayout.requestLayout();
    }

    public void setContextPadding(int left, int right) {
        mContentLayout.setPadding(left, 0, right, 0);
        // Content padding enters the divider's left edge under the title, so the edge is
        // recomputed.
        updateDivideLeft();
    }

    public void setButtonIcon(Drawable icon) {
        mButtonIcon.setImageDrawable(icon);
        // A null icon is hidden with GONE, which moves the title and, when the divider starts
        // under the title, the divider's left edge on the next measure.
        mButtonIcon.setVisibility(icon != null ? VISIBLE : GONE);
    }

    public void setButtonIconHeight(int height) {
        mButtonIcon.getLayoutParams().height = height;
        mButtonIcon.requestLayout();
    }

    public void setTitleText(String text) {
        mTitleText.setText(text);
    }

    /** @param colorRes a colour resource id */
    public void setTitleTextColor(int colorRes) {
        // Resolved with Resources.getColor, so the argument must name a colour resource.
        mTitleText.setTextColor(getResources().getColor(colorRes));
    }

    public void setHintText(String text) {
        mHintText.setText(text);
    }

    /** @param colorRes a colour resource id */
    public void setHintTextColor(int colorRes) {
        mHintText.setTextColor(getResources().getColor(colorRes));
    }

    public void setHintTextSize(int unit, float size) {
        // unit is a TypedValue complex unit, such as COMPLEX_UNIT_SP for a size in sp.
        mHintText.setTextSize(unit, size);
    }

    public void setTipsDotVisibility(int visibility) {
        mTipsDot.setVisibility(visibility);
    }

    public void setArrowImg(Drawable arrow) {
        mArrow.setImageDrawable(arrow);
    }

    public void setArrowWidthAndHeight(int width, int height) {
        mArrow.getLayoutParams().width = width;
        mArrow.getLayoutParams().height = height;
        mArrow.requestLayout();
    }

    public void setDivideBackaground(Drawable background) {
        // Replaces the LTGRAY fill or the drawable from the layout.
        mDivide.setBackground(background);
    }

    public void setDivideHeight(int height) {
        mDivide.getLayoutParams().height = height;
        mDivide.requestLayout();
    }

    public void setDividePadding(int left, int right) {
        // left is kept for the case where the divider does not start under the title; right goes
        // straight into the margin, and updateDivideLeft then applies the params.
        mDividePaddingLeft = left;
        ((LayoutParams) mDivide.getLayoutParams()).rightMargin = right;
        updateDivideLeft();
    }

    public void setDivideVisibility(int visibility) {
        mDivide.setVisibility(visibility);
    }

    /** Whether the divider starts under the title (true) or at its left padding (false). */
    public void setDivideToLeftTitle(boolean toLeftOfTitle) {
        mDivideToLeftOfTitle = toLeftOfTitle;
        // Recomputes at once. When switching to under the title before the first measure,
        // onMeasure later fills in the icon width part.
        updateDivideLeft();
    }
}
