/*
 * Binds the nine views of a CarHasViewHolder row to its fields by resource id, and clears them
 * again. inject looks each id up through the finder in source and casts it to the field's declared
 * type; reset sets every field back to null.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CarHasViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.events.CarHasViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted field name is used
    // in that failure message.
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.car_event_time_year, "field 'textYear'");
    target.textYear = (TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.car_event_time_moth, "field 'textMonth'");
    target.textMonth = (TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.car_account_title_text, "field 'textMile'");
    target.textMile = (TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.image_icon, "field 'imageIcon'");
    target.imageIcon = (ImageView) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.text_icon, "field 'textIcon'");
    target.textIcon = (TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.text_source, "field 'textSource'");
    target.textSource = (TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.car_event_lin_button, "field 'linButton'");
    target.linButton = (LinearLayout) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.car_event_tag_text, "field 'textTag'");
    target.textTag = (TextView) view;
    view = finder.findRequiredView(source, cn.mitenix.kartor3.R.id.car_event_time_line_v, "field 'imageBG'");
    target.imageBG = (ImageView) view;
  }

  /**
   * After reset, using any of the holder's view fields throws NullPointerException until inject
   * runs again.
   */
  public static void reset(cn.obnotra.iov.app.car.events.CarHasViewHolder target) {
    target.textYear = null;
    target.textMonth = null;
    target.textMile = null;
    target.imageIcon = null;
    target.textIcon = null;
    target.textSource = null;
    target.linButton = null;
    target.textTag = null;
    target.imageBG = null;
  }
}
