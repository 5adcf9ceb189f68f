/*
 * Binds ServerNotifyActivity's views from a view source. inject looks up the main layout and the
 * pull-to-refresh list by id, stores them in the activity's fields, and routes clicks on the
 * header's right button to clickRightBtn. reset clears the two view fields.
 */
package cn.obnotra.iov.app.notify.servemsg;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class ServerNotifyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity target, Object source) {
        View view;
        // Each lookup passes a string that names the field or method needing the view, so a failed
        // lookup can say what it was for.
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.id_group_msglist, "field 'mPullRecyclerView'");
        target.mPullRecyclerView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'clickRightBtn'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View p0
                ) {
                    target.clickRightBtn();
                }
            }
        );
    }

    /**
     * Only the two fields are nulled; the click listener set on the header button stays attached.
     */
    public static void reset(cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity target) {
        target.mMainLayout = null;
        target.mPullRecyclerView = null;
    }
}
