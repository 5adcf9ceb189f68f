/*
 * Binds the header's views by resource id for CarTargetHeader through ButterKnife's Finder, and
 * clears them again. inject looks each view up in source, casts it to the field's declared widget
 * type and stores it on the target. The three tile row layouts also get click listeners that
 * forward to the header's push methods. reset nulls the same fifteen fields so the target stops
 * holding views; the click listeners set by inject stay on the views themselves.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CarTargetHeader$$ViewInjector {
  /**
   * findRequiredView fails when the id is absent from source, and its message includes the quoted
   * field description. A view whose class does not match the cast throws ClassCastException. Field
   * names and ids are paired as written, so icon_insure is bound to car_event_icon_mile, for
   * example.
   */
  public static void inject(ButterKnife.Finder finder, final CarTargetHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_event_time_insure, "field 'time_insure'");
    target.time_insure = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_time_annual, "field 'text_annual'");
    target.text_annual = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_mile_maintain, "field 'text_maintain'");
    target.text_maintain = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_icon_mile, "field 'icon_insure'");
    target.icon_insure = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_icon_annual, "field 'icon_annual'");
    target.icon_annual = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_icon_maintain, "field 'icon_maintain'");
    target.icon_maintain = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_warn_insure, "field 'notice_insure'");
    target.notice_insure = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_event_warn_annual, "field 'notice_annual'");
    target.notice_annual = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_event_warn_maintain, "field 'notice_maintain'");
    target.notice_maintain = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_event_color_green, "field 'color_insure'");
    target.color_insure = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_event_color_red, "field 'color_annual'");
    target.color_annual = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_event_color_blue, "field 'color_maintain'");
    target.color_maintain = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lin_event_insure, "field 'linInsure' and method 'pushInsure'");
    target.linInsure = (LinearLayout) view;
    // The listener captures target as a final reference, so a tap calls pushInsure on the header
    // that was injected, even after reset has nulled its fields.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.pushInsure();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_event_annual, "field 'linAnnual' and method 'pushAnnual'");
    target.linAnnual = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.pushAnnual();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_event_maintain, "field 'linMain' and method 'pushMaintain'");
    target.linMain = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.pushMaintain();
        }
      });
  }

  /**
   * Only the fields are cleared, not the listeners or the target's other arrays. Those arrays,
   * such as text and icon in CarTargetHeader, still hold the views they were filled with.
   */
  public static void reset(CarTargetHeader target) {
    target.time_insure = null;
    target.text_annual = null;
    target.text_maintain = null;
    target.icon_insure = null;
    target.icon_annual = null;
    target.icon_maintain = null;
    target.notice_insure = null;
    target.notice_annual = null;
    target.notice_maintain = null;
    target.color_insure = null;
    target.color_annual = null;
    target.color_maintain = null;
    target.linInsure = null;
    target.linAnnual = null;
    target.linMain = null;
  }
}
