/*
 * Binds the four view fields of DestinationActivity by resource id and wires a click on the
 * header's right text to setSaveClick. Each findRequiredView call passes a description that
 * ButterKnife puts in its error when the view is missing. reset clears the same four fields.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DestinationActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DestinationActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.destinations_list, "field 'mRecyclerView'");
        target.mRecyclerView = (PullToRefreshRecyclerView)view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.header_left_text, "field 'mHeaderLeftTv'");
        target.mHeaderLeftTv = (TextView)view;
        // This description names both the field and the method, because this one view is stored
        // and also gets the click listener.
        view = finder.findRequiredView(source, R.id.header_right_text, "field 'mHeaderRightTv' and method 'setSaveClick'");
        target.mHeaderRightTv = (TextView)view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                        android.view.View p0
                    ) {
                        target.setSaveClick();
                    }
                }
        );
    }

    /**
     * Only the field references are nulled. The click listener set in inject stays on the view.
     */
    public static void reset(DestinationActivity target) {
        target.mRecyclerView = null;
        target.mContentLayout = null;
        target.mHeaderLeftTv = null;
        target.mHeaderRightTv = null;
    }
}
