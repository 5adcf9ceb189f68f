/*
 * Stores the pull-to-refresh list and the main layout of GroupActivity in its fields, and connects
 * the header's right text button to startSifting. reset nulls only the two fields, so the click
 * listener stays on the header view.
 */
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class GroupActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GroupActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_list, "field 'mRecyclerView'");
    target.mRecyclerView = (PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mDateView'");
    target.mDateView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'startSifting'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startSifting();
        }
      });
  }

  public static void reset(GroupActivity target) {
    target.mRecyclerView = null;
    target.mDateView = null;
  }
}
