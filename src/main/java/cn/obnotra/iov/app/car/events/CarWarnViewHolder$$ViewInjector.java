// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.car.events;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class CarWarnViewHolder$$ViewInjector {
  /**
   * Binds the year, month, title and text views and the timeline line of a warning row.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.car.events.CarWarnViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_event_time_year, "field 'textYear'");
    target.textYear = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_event_time_moth, "field 'textMonth'");
    target.textMonth = (android.widget.TextView) view;
    // The row's title goes into the view with the car_event_mile id.
    view = finder.findRequiredView(source, R.id.car_event_mile, "field 'textTitle'");
    target.textTitle = (android.widget.TextView) view;
    // The warning text uses the car_event_tips id.
    view = finder.findRequiredView(source, R.id.car_event_tips, "field 'textTxt'");
    target.textTxt = (android.widget.TextView) view;
    // The timeline line is an ImageView that setTimeShalf shows or hides.
    view = finder.findRequiredView(source, R.id.car_event_time_line_v, "field 'imageBG'");
    target.imageBG = (android.widget.ImageView) view;
  }

  /**
   * Nulls the five fields that inject set.
   */
  public static void reset(cn.obnotra.iov.app.car.events.CarWarnViewHolder target) {
    target.textYear = null;
    target.textMonth = null;
    target.textTitle = null;
    target.textTxt = null;
    target.imageBG = null;
  }
}
