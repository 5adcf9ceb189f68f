/*
 * Binds EventNotifyActivity's views from a layout source. inject looks up the required refresh
 * list view and stores it in the target's field, then wires the header right button so each click
 * calls the target's clickRightBtn. reset clears the stored field afterwards.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class EventNotifyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity target, Object source) {
        View view;
        // The description string passed to findRequiredView names the field or method that needed
        // the view, so a missing id can be reported by name.
        view = finder.findRequiredView(source, R.id.notify_lv, "field 'mRefreshView'");
        target.mRefreshView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.header_right_btn, "method 'clickRightBtn'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                            ) {
                        target.clickRightBtn();
                    }
                });
    }

    /**
     * Only the field is cleared; the click listener set in inject stays on the button view.
     */
    public static void reset(cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity target) {
        target.mRefreshView = null;
    }
}
