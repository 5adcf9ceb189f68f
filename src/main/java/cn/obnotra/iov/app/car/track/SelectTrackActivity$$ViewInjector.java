/*
 * Looks up the select-track screen's views by resource id, stores them in the activity's
 * package-visible fields and attaches two click handlers; reset nulls the same five fields.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SelectTrackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.track.SelectTrackActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.select_track_list, "field 'mRefreshListView'");
    target.mRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.header_right_text, "field 'mHeaderRightTv' and method 'mergeTrack'");
    target.mHeaderRightTv = (TextView) view;
    // Clicks on the header text call the activity's mergeTrack; target is final so this anonymous
    // listener can capture it.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.mergeTrack();
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.shade_view, "field 'mShadeLayout' and method 'cancelShadeView'");
    target.mShadeLayout = (LinearLayout) view;
    // Tapping the overlay calls cancelShadeView, which hides the overlay.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.cancelShadeView();
        }
      });
  }

  /**
   * Only the field references are cleared; listeners already attached stay on the views.
   */
  public static void reset(cn.obnotra.iov.app.car.track.SelectTrackActivity target) {
    target.mRefreshListView = null;
    target.mHeaderRightTv = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mShadeLayout = null;
  }
}
