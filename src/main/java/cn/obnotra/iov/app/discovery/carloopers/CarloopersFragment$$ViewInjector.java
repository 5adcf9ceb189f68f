// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.carloopers;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Does the same binding as CarlooperListActivity's injector, but into the fragment's mMainLayout;
 * both expect a layout with main_layout and id_recycler.
 */
public class CarloopersFragment$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.id_recycler, "field 'mPullRecyclerView'");
    target.mPullRecyclerView = (com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) view;
  }

  /**
   * Call this once the fragment's views are destroyed, so the fragment keeps no reference into the
   * old layout.
   */
  public static void reset(cn.obnotra.iov.app.discovery.carloopers.CarloopersFragment target) {
    target.mMainLayout = null;
    target.mPullRecyclerView = null;
  }
}
