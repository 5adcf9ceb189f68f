// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.car.track;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class SearchResultActivity$$ViewInjector {
  /**
   * Looks up each view by id in source through finder and stores it in the activity's field; the
   * message given to findRequiredView names that field, and each cast must match the view's type
   * in the layout.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.car.track.SearchResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.track_rule_list, "field 'mListView'");
    target.mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    // mTimeLine is kept as a plain View, with no cast.
    target.mTimeLine = view;
  }

  /**
   * Clears every field that inject set, so the activity holds no views after reset.
   */
  public static void reset(cn.obnotra.iov.app.car.track.SearchResultActivity target) {
    target.mDataLayout = null;
    target.mListView = null;
    target.mMainLayout = null;
    target.mTimeLine = null;
  }
}
