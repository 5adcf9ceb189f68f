/*
 * Copies two views of FavoriteTopicFragment's layout into its fields on inject and clears them on
 * reset, so inject has to run once the fragment's view has been created.
 */
package cn.obnotra.iov.app.user.favorites;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * Binds the views and click handlers FavoriteTopicFragment declares with @InjectView and @OnClick. All lookups
 * are required.
 */
public class FavoriteTopicFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final FavoriteTopicFragment target, Object source) {
        View view;
        // ButterKnife's findRequiredView throws, quoting the field name, when the id is absent;
        // each cast fails if the view has another class.
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (android.widget.RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.id_favorite_recycler, "field 'mPullRecyclerView'");
        target.mPullRecyclerView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
    }

    public static void reset(FavoriteTopicFragment target) {
        // Nulling the fields lets the fragment let go of its views once they are torn down.
        target.mMainLayout = null;
        target.mPullRecyclerView = null;
    }
}
