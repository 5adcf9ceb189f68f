/*
 * Binds the views of SearchKartorActivity's layout into its fields and attaches its click
 * handlers, using the ButterKnife Finder to look up each view by id in the given source. inject
 * must run after the activity's content view is set, or the lookups fail. Three of the eight views
 * get a click listener that calls back into the activity, and reset nulls every field that inject
 * assigned.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class SearchKartorActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchKartorActivity target, Object source) {
        View view;
        // findRequiredView fails with an error that names this description string when the id is
        // not found, so a layout without this view fails at injection time rather than with a null
        // field later.
        view = finder.findRequiredView(source, R.id.header_left_text, "field 'mLeftTopTv' and method 'backUp'");
        target.mLeftTopTv = (TextView) view;
        // The anonymous listener holds the final target, so a click on the left header text always
        // calls backUp on the same activity instance that was injected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.backUp();
            }
        });
        view = finder.findRequiredView(source, R.id.header_right_text, "field 'mRightTopTv' and method 'searchData'");
        target.mRightTopTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.searchData();
            }
        });
        // The search field gets no listener here because the activity adds its own TextWatcher
        // after injection.
        view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchFilterView'");
        target.mSearchFilterView = (EditText) view;
        view = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'clearData'");
        target.mCleanBtn = (ImageButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View p0
            ) {
                target.clearData();
            }
        });
        // The layout lookups have no handlers and are used only by the activity as containers for
        // its loading, empty and result states.
        view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
        target.mMainLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.id_recycler, "field 'mRecycleView'");
        target.mRecycleView = (PullToRefreshRecyclerView) view;
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = (RelativeLayout) view;
    }

    /**
     * Nulls only the eight field references and leaves the click listeners on the views
     * themselves.
     */
    public static void reset(SearchKartorActivity target) {
        target.mLeftTopTv = null;
        target.mRightTopTv = null;
        target.mSearchFilterView = null;
        target.mCleanBtn = null;
        target.mContentLayout = null;
        target.mMainLayout = null;
        target.mRecycleView = null;
        target.mEmptyLayout = null;
    }
}
