// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.car.events;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class CarTipsHolder$$ViewInjector {
  /**
   * Binds the four TextViews of a tips row, all of them required.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.car.events.CarTipsHolder target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.car_event_time_year, "field 'textYear'");
    target.textYear = (android.widget.TextView) view;
    // The target field is named textMoth, and the binding uses that name as it stands.
    view = finder.findRequiredView(source, R.id.car_event_time_moth, "field 'textMoth'");
    target.textMoth = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_mile, "field 'textMile'");
    target.textMile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_tips, "field 'textTips'");
    target.textTips = (android.widget.TextView) view;
  }

  /**
   * Nulls the four fields that inject set.
   */
  public static void reset(cn.obnotra.iov.app.car.events.CarTipsHolder target) {
    target.textYear = null;
    target.textMoth = null;
    target.textMile = null;
    target.textTips = null;
  }
}
