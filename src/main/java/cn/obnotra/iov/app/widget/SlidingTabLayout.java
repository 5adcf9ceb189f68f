/*
 * Tabs are plain TextViews that setViewPager adds as children, one per adapter page, so a child's
 * index is its page index. updateTabs restyles every tab from a selected index. It runs once at
 * setup, on each page the pager selects, and after setDownloadSelectedBmp changes the style. The
 * tabs keep no state beyond their view attributes.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * A row of tabs for a ViewPager, one per page titled by the adapter's page title. The tab of the
 * current page is drawn wider on the selected background; tapping a tab shows its page, and each
 * page change is reported to the listener.
 */
public class SlidingTabLayout extends LinearLayout {

    private ViewPager mViewPager;
    private OnPageChangedListener mOnPageChangedListener;
    /**
     * The drawable of the selected tab, which setDownloadSelectedBmp swaps. Unselected tabs always
     * use the normal background drawable.
     */
    private int mSelectedBgRes = R.drawable.sliding_tab_selected_bg;
    /**
     * Tab widths in pixels, read from dimension resources; updateTabs writes them into each tab's
     * layout params.
     */
    private int mWidthNormal;
    private int mWidthSelected;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mWidthNormal = getResources().getDimensionPixelSize(R.dimen.sliding_tab_width_normal);
        mWidthSelected = getResources().getDimensionPixelSize(R.dimen.sliding_tab_width_selected);
    }

    /** The look of the download screen: its own selected background and tab widths. */
    public void setDownloadSelectedBmp() {
        mSelectedBgRes = R.drawable.sliding_download_selected_bg;
        mWidthNormal = getResources().getDimensionPixelSize(R.dimen.sliding_download_width_normal);
        mWidthSelected = getResources().getDimensionPixelSize(R.dimen.sliding_download_width_selected);
        // Existing tabs can only be restyled once setViewPager has run; before that, the new
        // values apply when it does.
        if (mViewPager != null) {
            updateTabs(mViewPager.getCurrentItem());
        }
    }

    /** Builds the tabs from the pager's adapter, which must be set first. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Clears the tabs of an earlier call, so a second call rebuilds the row rather than
        // appending to it.
        removeAllViews();
        // The adapter must already be set: its count is read straight away in the loop.
        PagerAdapter adapter = viewPager.getAdapter();
        int height = getResources().getDimensionPixelSize(R.dimen.sliding_tab_height);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Every tab starts at the normal width; the updateTabs call below widens the selected
            // one.
            addView(tab, new LayoutParams(mWidthNormal, height));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tabs are restyled before the listener hears of the change, so the listener sees
                // tabs that already match the new page.
                updateTabs(position);
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.onPageChanged(position);
                }
            }
        });
        // Styles the tabs for the page already showing, because onPageSelected fires only on later
        // changes.
        updateTabs(viewPager.getCurrentItem());
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setViewPager adds only TextViews as children.
            TextView tab = (TextView) getChildAt(i);
            boolean isSelected = i == selected;
            tab.setSelected(isSelected);
            tab.setBackgroundResource(isSelected ? mSelectedBgRes : R.drawable.sliding_tab_normal_bg);
            tab.setTextColor(isSelected ? Color.WHITE
                    : getResources().getColor(R.color.default_sliding_tab_color));
            // Changing the existing layout params does not lay the view out again by itself, hence
            // the requestLayout call.
            tab.getLayoutParams().width = isSelected ? mWidthSelected : mWidthNormal;
            tab.requestLayout();
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }
}
