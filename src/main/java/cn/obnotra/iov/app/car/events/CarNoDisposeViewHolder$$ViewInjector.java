// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.car.events;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class CarNoDisposeViewHolder$$ViewInjector {
  /**
   * Binds ten views of the holder and wires two of them to click methods.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.car.events.CarNoDisposeViewHolder target, Object source) {
    View view;
    // findRequiredView throws when the id is missing. The quoted field name appears in that error.
    view = finder.findRequiredView(source, R.id.car_event_time_year, "field 'textYear'");
    target.textYear = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_time_moth, "field 'textMonth'");
    target.textMonth = (android.widget.TextView) view;
    // textMile is bound to the car_account_title_text id.
    view = finder.findRequiredView(source, R.id.car_account_title_text, "field 'textMile'");
    target.textMile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_source, "field 'textSource'");
    target.textSource = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_icon, "field 'textIcon'");
    target.textIcon = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_tag_text, "field 'textTag'");
    target.textTag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_time_line_v, "field 'imageBG'");
    target.imageBG = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = (android.widget.ImageView) view;
    // This one view is both assigned to textGo and given a click handler.
    view = finder.findRequiredView(source, R.id.car_account_status_go, "field 'textGo' and method 'go'");
    target.textGo = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is final so the anonymous listener can call it.
          target.go();
        }
      });
    // Bound the same way as textGo, but a click runs has().
    view = finder.findRequiredView(source, R.id.car_account_status_has, "field 'textHas' and method 'has'");
    target.textHas = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.has();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.car.events.CarNoDisposeViewHolder target) {
    target.textYear = null;
    target.textMonth = null;
    target.textMile = null;
    target.textSource = null;
    target.textIcon = null;
    target.textTag = null;
    target.imageBG = null;
    target.imageIcon = null;
    target.textGo = null;
    target.textHas = null;
  }
}
