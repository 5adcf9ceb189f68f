// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.car.track;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class TrackListFragment$$ViewInjector {
  /**
   * Binds each required view of the fragment by id into its field, casting to the view class that
   * field declares; a missing id fails in findRequiredView with the field named in the message.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.car.track.TrackListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.select_date_layout, "field 'mDateLayout' and method 'setDatePicker'");
    target.mDateLayout = (android.widget.LinearLayout) view;
    // Taps on the date layout go to setDatePicker; DebouncingOnClickListener drops taps that
    // follow one another too quickly, so the picker is not opened twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.setDatePicker();
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    // mTimeLine is kept as a plain View, with no cast.
    target.mTimeLine = view;
    view = finder.findRequiredView(source, R.id.date_text, "field 'mDateText'");
    target.mDateText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.track_rule_list, "field 'mListView'");
    target.mListView = (com.handmark.pulltorefresh.library.PullToRefreshListView) view;
  }

  /**
   * Sets every bound field back to null, dropping the fragment's references to its views.
   */
  public static void reset(cn.obnotra.iov.app.car.track.TrackListFragment target) {
    target.mDataLayout = null;
    target.mDateLayout = null;
    target.mMainLayout = null;
    target.mTimeLine = null;
    target.mDateText = null;
    target.mListView = null;
  }
}
