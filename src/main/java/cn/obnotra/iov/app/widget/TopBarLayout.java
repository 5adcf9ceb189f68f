/*
 * Builds a row of tabs from an array of titles and reports taps by tab index. Each tab is a
 * TopBarView kept in a list whose indices match the titles, and that index drives selection, tip
 * dots and the click callback.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.mitenix.kartor3.R;

import java.util.ArrayList;
import java.util.List;

public class TopBarLayout extends LinearLayout {

    /**
     * Tab views in the order they were added; every index-based method looks them up here.
     */
    private List<TopBarView> mTopBarViews = new ArrayList<>();
    private OnTabClickListener mListener = null;

    public TopBarLayout(Context context) {
        this(context, null);
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarLayout(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call appends new tabs after any already added, then selects the first. Each tab's click
     * listener captures its own index and reports it only when a listener is set; it does not
     * switch tabs itself.
     */
    public void setTabTitles(String[] title) {
        for (int i = 0; i < title.length; i++) {
            final int tabIndex = i;
            TopBarView topBarView = new TopBarView(getContext());
            topBarView.setTitle(title[i]);
            topBarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onTabClick(tabIndex);
                    }
                }
            });
            mTopBarViews.add(topBarView);
            addView(topBarView);
        }
        switchTab(0);
    }

    /**
     * Every tab is first reset to white with no divider, so an out-of-range index leaves no tab
     * selected; the chosen tab then gets the divider and the normal header color.
     */
    public void switchTab(int index) {
        for (int i = 0; i < mTopBarViews.size(); i++) {
            mTopBarViews.get(i).showDivider(i == index);
            mTopBarViews.get(i).setTextColor(getResources().getColor(R.color.white));
        }
        if (index < 0 || index >= mTopBarViews.size()) {
            return;
        }
        if (mTopBarViews.get(index) == null) {
            return;
        }
        mTopBarViews.get(index).setTextColor(getResources().getColor(R.color.header_text_color_normal));
    }

    /**
     * An index outside the tab list throws.
     */
    public boolean isShowTipDots(int position){
        return mTopBarViews.get(position).isShowDot();
    }

    /**
     * Each index is unboxed, so a null entry or an out-of-range index throws.
     */
    public void showTipDots(Integer ... position) {
        for (Integer i :position){
            mTopBarViews.get(i).showDot(true);
        }
    }

    public void hideTipDots(Integer ... position) {
        for (Integer i :position){
            mTopBarViews.get(i).showDot(false);
        }
    }

    public void setListener(OnTabClickListener listener) {
        this.mListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
