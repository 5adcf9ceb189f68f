/*
 * Binds the views of DeleteTrackActivity from a source by resource id and hooks its header's right
 * text view to the activity's confirm method. inject casts each required lookup into the target's
 * four view fields, and reset later sets those same fields back to null.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DeleteTrackActivity$$ViewInjector {
  /**
   * Every lookup is a required one, and each quoted string names the field or method it feeds for
   * the lookup's error message; reset does not detach the click listener, which keeps a reference
   * to the target.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.DeleteTrackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_rule_list, "field 'mListView'");
    target.mListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    target.mTimeLine = view;
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'confirm'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.confirm();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.car.track.DeleteTrackActivity target) {
    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTimeLine = null;
  }
}
