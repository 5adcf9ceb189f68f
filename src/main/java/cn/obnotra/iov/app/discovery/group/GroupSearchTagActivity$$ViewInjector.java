/*
 * Binds the group-tag search screen's views to the fields of GroupSearchTagActivity and routes
 * clicks on the search button to goCompleteInfo, while reset nulls those fields again.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class GroupSearchTagActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupSearchTagActivity target, Object source) {
    View view;
    // The description string appears in the error ButterKnife raises when a required view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchInput'");
    target.mSearchInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_group_main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_group_data_layout, "field 'mDateLayout'");
    target.mDateLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.search_select_marker, "field 'mListView'");
    target.mListView = (ListView) view;
    // The search button is kept in no field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.search_btn, "method 'goCompleteInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goCompleteInfo();
        }
      });
  }

  /**
   * Only the four view fields are cleared; the click listener stays attached to the button view.
   */
  public static void reset(GroupSearchTagActivity target) {
    target.mSearchInput = null;
    target.mMainLayout = null;
    target.mDateLayout = null;
    target.mListView = null;
  }
}
