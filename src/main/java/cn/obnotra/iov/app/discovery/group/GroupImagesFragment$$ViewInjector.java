// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.discovery.group;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds the image grid and the background button of GroupImagesFragment, and sends taps on the
 * button to onSetImageBgClick.
 */
public class GroupImagesFragment$$ViewInjector {
  public static void inject(Finder finder, final cn.obnotra.iov.app.discovery.group.GroupImagesFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mRecyclerView'");
    // The grid_view in the layout must be a CustomRecyclerView, or this cast fails.
    target.mRecyclerView = (cn.obnotra.iov.app.widget.CustomRecyclerView) view;
    view = finder.findRequiredView(source, R.id.bg_set_btn, "field 'mBackgroundSetBtn' and method 'onSetImageBgClick'");
    target.mBackgroundSetBtn = (android.widget.TextView) view;
    // A tap that comes before the previous one has settled is ignored, so onSetImageBgClick runs
    // once per quick double tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSetImageBgClick();
        }
      });
  }

  /**
   * Clears both fields; the button keeps its listener.
   */
  public static void reset(cn.obnotra.iov.app.discovery.group.GroupImagesFragment target) {
    target.mRecyclerView = null;
    target.mBackgroundSetBtn = null;
  }
}
