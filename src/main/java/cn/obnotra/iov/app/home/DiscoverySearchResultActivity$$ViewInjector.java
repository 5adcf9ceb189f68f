/*
 * Binds the search-result activity's views by id to its fields and wires the clear, search and
 * back controls to the activity's clearData, searchData and backUp methods. reset nulls the four
 * view fields.
 */
package cn.obnotra.iov.app.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DiscoverySearchResultActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a description of the field or method being bound, which
   * ButterKnife uses in its error when the id is not found in the source.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.DiscoverySearchResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_result_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchFilterView'");
    target.mSearchFilterView = (EditText) view;
    view = finder.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.clearData();
        }
      });
    // The header controls are looked up only to attach listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'searchData'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.searchData();
        }
      });
    view = finder.findRequiredView(source, R.id.header_left_text, "method 'backUp'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.backUp();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.home.DiscoverySearchResultActivity target) {
    target.mMainLayout = null;
    target.mRecyclerView = null;
    target.mSearchFilterView = null;
    target.mCleanBtn = null;
  }
}
