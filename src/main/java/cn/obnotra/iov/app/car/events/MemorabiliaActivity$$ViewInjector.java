/*
 * Binds the pull-to-refresh list and the empty-state layout of MemorabiliaActivity by id. `reset`
 * nulls both fields. No click handlers are attached here.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class MemorabiliaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MemorabiliaActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_account_list_lv, "field 'listView'");
    target.listView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
  }

  public static void reset(MemorabiliaActivity target) {
    target.listView = null;
    target.mMainLayout = null;
  }
}
