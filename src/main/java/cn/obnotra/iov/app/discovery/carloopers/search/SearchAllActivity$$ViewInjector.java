/*
 * Wires the SearchAllActivity header texts, search box, clean button, empty layout, list and two
 * container layouts from source into its fields. It also hooks three clicks: the left header text
 * calls backUp, the right header text calls searchData, and the clean button calls clearData.
 * reset nulls all eight fields but leaves the listeners on the views.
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

public class SearchAllActivity$$ViewInjector {
  /**
   * target is final so that the anonymous listeners below can call its methods.
   */
  public static void inject(ButterKnife.Finder finder, final SearchAllActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_left_text, "field 'mLeftTopTv' and method 'backUp'");
    target.mLeftTopTv = (TextView) view;
    // Each listener keeps a reference to target and forwards the click with no argument; the
    // clicked view p0 is not used.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.backUp();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mRightTopTv' and method 'searchData'");
    target.mRightTopTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.searchData();
        }
      });
    // The search box gets no listener here; the activity adds its own text watcher.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchFilterView'");
    target.mSearchFilterView = (EditText) view;
    view = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clearData();
        }
      });
    view = finder.findRequiredView(source, R.id.search_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_recycler, "field 'mRecycleView'");
    target.mRecycleView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (RelativeLayout) view;
  }

  public static void reset(SearchAllActivity target) {
    target.mLeftTopTv = null;
    target.mRightTopTv = null;
    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mEmptyLayout = null;
    target.mRecycleView = null;
    target.mMainLayout = null;
    target.mContentLayout = null;
  }
}
