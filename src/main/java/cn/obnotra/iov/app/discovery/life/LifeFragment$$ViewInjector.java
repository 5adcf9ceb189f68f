// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.life;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class LifeFragment$$ViewInjector {
  /**
   * Binds LifeFragment's four fields to the views found in source by id, casting each to the
   * field's type. It also wires filter_btn to target.filter(). Every lookup uses findRequiredView,
   * with a description that names the field or method it is for.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.life.LifeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_result_tv, "field 'mFilterTv'");
    target.mFilterTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (cn.obnotra.iov.app.discovery.life.widget.PullToRefreshAutoLoadRecyclerView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout'");
    target.mFilterStickyHeaderLayout = (android.widget.RelativeLayout) view;
    // The debouncing listener routes clicks to doClick and drops a tap that comes right after
    // another, so a double tap doesn't run filter() twice.
    view = finder.findRequiredView(source, R.id.filter_btn, "method 'filter'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.filter();
        }
      });
  }

  /**
   * Clears only the fields bound by inject; the click listener on filter_btn stays attached to the
   * view.
   */
  public static void reset(cn.obnotra.iov.app.discovery.life.LifeFragment target) {
    target.mFilterTv = null;
    target.mRecyclerView = null;
    target.mMainLayout = null;
    target.mFilterStickyHeaderLayout = null;
  }
}
