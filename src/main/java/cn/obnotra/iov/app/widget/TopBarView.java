/*
 * A single tab view holding a title, a tip dot and a divider line inflated from top_bar_layout,
 * each toggled through small setters used by TopBarLayout.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

public class TopBarView extends RelativeLayout {

    private TextView mTextView;
    private View mDividerView;
    private ImageView mImageView;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this view, so the three lookups find children of the tab itself.
        View view = LayoutInflater.from(context).inflate(R.layout.top_bar_layout, this);
        mTextView = (TextView) view.findViewById(R.id.tv_tab_title);
        mImageView = (ImageView) view.findViewById(R.id.iv_red_dot);
        mDividerView = view.findViewById(R.id.divider_line);
    }

    public void setTitle(String title) {
        mTextView.setText(title);
    }

    public boolean isShowDot(){
        // Only VISIBLE counts as shown; the dot is hidden as INVISIBLE, not GONE.
        return mImageView.getVisibility() == VISIBLE ;
    }

    public void showDot(boolean isShow) {
        // INVISIBLE keeps the dot's space, so toggling it does not shift the title.
        mImageView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void showDivider(boolean isShow) {
        // As with the dot, a hidden divider still takes its space.
        mDividerView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }
}
