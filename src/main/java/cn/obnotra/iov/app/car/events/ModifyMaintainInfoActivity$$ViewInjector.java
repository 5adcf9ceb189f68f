/*
 * Binds ModifyMaintainInfoActivity's views and click handlers. inject finds each required view in
 * source by resource id and casts it into the matching activity field. It also attaches listeners
 * that forward clicks on the interval row, the header right text and the last-time row to
 * setIntervalMileage, doSave and setTime. reset later clears the four view fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class ModifyMaintainInfoActivity$$ViewInjector {
  /**
   * The description string passed to findRequiredView names the field or method, and ButterKnife
   * uses it in its error when the id is absent. Each cast must match the widget type in the
   * layout, or a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText'");
    target.mTotalMileageText = (EditText) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_last_maintain_tv, "field 'mLastMileageText'");
    target.mLastMileageText = (EditText) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_tv, "field 'mMaintainIntervalText'");
    target.mMaintainIntervalText = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_info_last_time_tv, "field 'mLastTimeTv'");
    target.mLastTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_layout, "method 'setIntervalMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setIntervalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.doSave();
        }
      });
    view = finder.findRequiredView(source, R.id.maintain_last_time_layout, "method 'setTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setTime();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.car.events.ModifyMaintainInfoActivity target) {
    target.mTotalMileageText = null;
    target.mLastMileageText = null;
    target.mMaintainIntervalText = null;
    target.mLastTimeTv = null;
  }
}
