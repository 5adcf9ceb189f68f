/*
 * Binds the four view fields of ActivitiesActivity to views looked up by id in the given source,
 * and clears them again. inject fetches each view with findRequiredView and casts it to the
 * field's type, and reset sets the same four fields back to null.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ActivitiesActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.discovery.activity.ActivitiesActivity target, Object source) {
        View view;
        // The description string names the target field, so a missing id is reported against that
        // field; the cast that follows assumes the layout's view has the field's type.
        view = finder.findRequiredView(source, R.id.activities_list, "field 'mRecyclerView'");
        target.mRecyclerView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.header_left_text, "field 'mHeaderLeftTv'");
        target.mHeaderLeftTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.header_right_text, "field 'mHeaderRightTv'");
        target.mHeaderRightTv = (TextView) view;
    }

    public static void reset(cn.obnotra.iov.app.discovery.activity.ActivitiesActivity target) {
        target.mRecyclerView = null;
        target.mContentLayout = null;
        target.mHeaderLeftTv = null;
        target.mHeaderRightTv = null;
    }
}
