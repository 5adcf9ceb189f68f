/*
 * Copies two views from the inflated layout into FriendSearchListActivity's fields during inject
 * and clears both fields again in reset; no click listeners are set.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers FriendSearchListActivity declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class FriendSearchListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FriendSearchListActivity target, Object source) {
        View view;
        // The quoted text names the target field in the error raised when this id is missing from
        // source.
        view = finder.findRequiredView(source, R.id.friend_search_list, "field 'mListView'");
        target.mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
        view = finder.findRequiredView(source, R.id.friend_search_main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
    }

    public static void reset(FriendSearchListActivity target) {
        target.mListView = null;
        target.mMainLayout = null;
    }
}
