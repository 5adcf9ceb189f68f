/*
 * Builds a checkable tab from XML attributes. A RelativeLayout holds a bottom indicator strip, a
 * centred label, a notification dot and a count badge beside the label, and an optional divider on
 * the right edge. The checked state drives the rest: setChecked shows or hides the indicator,
 * refreshDrawableState adds the tabChecked state, and drawableStateChanged then picks the label
 * colour from the attribute colour list. A click can only check the tab, so unchecking has to come
 * from an outside setChecked(false). Two listener slots are notified on each change, and
 * mBroadcasting stops re-entrant notification.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ImageUtils;
import cn.mitenix.kartor3.R;

public class CustomTabBar extends LinearLayout implements Checkable {
	private boolean mTabDividerVisibility;
	private int mIndicatorColor;
	private int mDividingColor;

	private static final int VALUE_DEFAULT_COLOR_DIVIDER = 0xffe5e5e5;

	/**
	 * Extra drawable state merged in while checked, so colour lists and drawables can react to
	 * tabChecked.
	 */
	private static final int[] CHECKED_STATE_SET = { R.attr.tabChecked };

	private String text;
	private String name;
	private ColorStateList mTextColor;

	private TextView textTxv;
    private ImageView notifyImv;
    private CountIcon mCountIcon;
	private boolean mChecked;
	/**
	 * True while listeners run, so a setChecked call made inside a listener updates the state and
	 * the indicator but does not notify again.
	 */
	private boolean mBroadcasting;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	/**
	 * A callback to be invoked when the checked state of this Button changes.
	 */
	public interface OnCheckedChangeListener {
		public void onCheckedChanged(CustomTabBar checkableView, boolean isChecked);
	}

	/**
	 * Second listener slot, notified after the public one with the same arguments.
	 */
	private OnCheckedChangeListener mOnCheckedChangeWidgetListener;

	private View mDividingLineView;
	private View mIndicatorView;

	public CustomTabBar(Context context) {
		this(context, null);
	}

	public CustomTabBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		// Attributes are read by position in the TabBar styleable, and the TypedArray is recycled
		// at the end of init, so it cannot be used after that.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabBar);

		this.text = a.getString(6);
		this.name = a.getString(7);
		mTextColor = a.getColorStateList(4);

		mIndicatorColor = a.getColor(3, 0x0);
		mDividingColor = a.getColor(2, VALUE_DEFAULT_COLOR_DIVIDER);
		mTabDividerVisibility = a.getBoolean(1, true);

		RelativeLayout mRelativeLayout = new RelativeLayout(context);

		addView(mRelativeLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// indicatorView
		mIndicatorView = new View(context);
		mIndicatorView.setBackgroundColor(mIndicatorColor);
		mIndicatorView.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
				mRelativeLayout.getWidth() - 2, 4);
		indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mRelativeLayout.addView(mIndicatorView, indicatorParams);

		// textView
		textTxv = new TextView(context);
		// The id lets the notification dot and the count badge be placed RIGHT_OF the label.
		textTxv.setId(R.id.tab_text);
		textTxv.setText(getText());
		// The size is read in pixels from attribute 5 and defaults to 14dp converted to pixels.
		textTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                a.getDimensionPixelSize(5,
                        ImageUtils.dip2px(getContext(), 14)));
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mRelativeLayout.addView(textTxv, textParams);

		// notifyView
		notifyImv = new ImageView(context);
		notifyImv.setImageResource(R.drawable.dot_tip_icon);
		RelativeLayout.LayoutParams notifyParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		notifyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		notifyParams.addRule(RelativeLayout.RIGHT_OF, R.id.tab_text);
		// The dot and the count badge share the same anchor and top margin, so they sit on the
		// same spot.
		notifyParams.topMargin = ImageUtils.dip2px(context, 12);
		mRelativeLayout.addView(notifyImv, notifyParams);
		notifyImv.setVisibility(View.INVISIBLE);

        // countIcon
        mCountIcon = new CountIcon(context);
        mCountIcon.setGravity(Gravity.CENTER);
        mCountIcon.setTextColor(getResources().getColor(android.R.color.white));
        mCountIcon.setTextSize(11.0F);
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        countParams.addRule(RelativeLayout.RIGHT_OF, R.id.tab_text);
        countParams.topMargin = ImageUtils.dip2px(context, 12);
        mRelativeLayout.addView(mCountIcon, countParams);

		// dividerView
		if (mTabDividerVisibility) {
			mDividingLineView = new View(context);
			mDividingLineView.setBackgroundColor(mDividingColor);
			RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(1,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			dividerParams.setMargins(0, ImageUtils.dip2px(context, 10), 0,
					ImageUtils.dip2px(context, 10));
			dividerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mRelativeLayout.addView(mDividingLineView, dividerParams);
		}

		// Runs after mIndicatorView exists because setChecked uses it; mChecked starts false, so a
		// false attribute changes nothing, and no listener is set yet in either case.
		setChecked(a.getBoolean(0, false));

		a.recycle();
	}

	/**
	 * <p>
	 * Changes the checked state of this button.
	 * </p>
	 * 
	 * @param checked
	 *            true to check the button, false to uncheck it
	 */
	@Override
	public void setChecked(boolean checked) {
		// Only a real change does any work, so repeated calls with the same value fire no
		// listeners.
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();

			mIndicatorView.setVisibility(mChecked ? View.VISIBLE : View.INVISIBLE);

			// Avoid infinite recursions if setChecked() is called from a
			// listener
			if (mBroadcasting) {
				return;
			}

			mBroadcasting = true;
			if (mOnCheckedChangeListener != null) {
				mOnCheckedChangeListener.onCheckedChanged(this, mChecked);
			}
			if (mOnCheckedChangeWidgetListener != null) {
				mOnCheckedChangeWidgetListener.onCheckedChanged(this, mChecked);
			}

			mBroadcasting = false;
		}
	}

	/**
	 * <p>
	 * Indicates the checked state of this button.
	 * </p>
	 * 
	 * @return true if the button is checked, false otherwise
	 */
	@Override
	public boolean isChecked() {
		return mChecked;
	}

	/**
	 * <p>
	 * Checks this button; a checked button stays checked.
	 * </p>
	 */
	@Override
	public void toggle() {
		// Only moves the tab from unchecked to checked; a checked tab stays checked.
		if (!isChecked()) {
			setChecked(!mChecked);
		}
	}

	@Override
	public boolean performClick() {
		// super.performClick runs the click listener first, then toggle checks the tab and may
		// fire the checked listeners after it.
		boolean handled = super.performClick();

		toggle();
		return handled;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeWidgetListener = listener;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot for the merged tabChecked state.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}

		return drawableState;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// Without a text colour attribute the label keeps its default colour; states missing from
		// the list map to 0, which is fully transparent.
		if (mTextColor != null) {
			int[] myDrawableState = getDrawableState();
			textTxv.setTextColor(mTextColor.getColorForState(myDrawableState, 0));
		}

		invalidate();
	}

	public void showNotify() {
		notifyImv.setVisibility(View.VISIBLE);
	}

	public boolean isShowNotify() {
		return notifyImv.getVisibility() == View.VISIBLE;
	}

	public void dismissNotify() {
		notifyImv.setVisibility(View.INVISIBLE);
	}

    /**
     * Hides the dot, which shares the badge's position, then shows the number as text, so 5
     * becomes "5".
     */
    public void setCount(int count) {
        dismissNotify();
        mCountIcon.setText(count + "");
    }

    public String getText() {
		return text;
	}

	/**
	 * Keeps the stored text and the label in step; getText returns the stored value.
	 */
	public void setText(String text) {
		this.text = text;
		textTxv.setText(text);
	}

	public String getName() {
		return name;
	}
	/**
	 * Only stores the name; nothing on screen shows it.
	 */
	public void setName(String name) {
		this.name=name;

	}

}
