/*
 * Binds the seven view fields of InvisibilitySelectTimeActivity to their layout views by id, and
 * makes a click on the start button call starInvisibility(). reset() sets the same seven fields
 * back to null. Each lookup goes through findRequiredView, whose description argument names the
 * field, and the method where there is one, in the error raised when the view is absent.
 */
package cn.obnotra.iov.app.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.mitenix.kartor3.R;

public class InvisibilitySelectTimeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final InvisibilitySelectTimeActivity target, Object source) {
    // One View variable is reused for every lookup, and each result is cast to the declared type
    // of its field straight after it is found.
    View view;
    view = finder.findRequiredView(source, R.id.track_share_time_send_btn, "field 'ensureButton'");
    target.ensureButton = (Button) view;
    view = finder.findRequiredView(source, R.id.track_share_time_star_btn, "field 'mStarBtn' and method 'starInvisibility'");
    target.mStarBtn = (Button) view;
    // The anonymous listener captures the final target, so a click always calls starInvisibility
    // on the activity passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.starInvisibility();
        }
      });
    view = finder.findRequiredView(source, R.id.time_selector, "field 'mTimeSelector'");
    target.mTimeSelector = (CircularTimeSelector) view;
    view = finder.findRequiredView(source, R.id.time_stop_share, "field 'mTimeStopShare'");
    target.mTimeStopShare = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_value, "field 'mTimeValue'");
    target.mTimeValue = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_min, "field 'mTimeUnitMin'");
    target.mTimeUnitMin = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit_hour, "field 'mTimeUnitHour'");
    target.mTimeUnitHour = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject() assigns, in the same order.
   */
  public static void reset(InvisibilitySelectTimeActivity target) {
    target.ensureButton = null;
    target.mStarBtn = null;
    target.mTimeSelector = null;
    target.mTimeStopShare = null;
    target.mTimeValue = null;
    target.mTimeUnitMin = null;
    target.mTimeUnitHour = null;
  }
}
