/*
 * Binds the four header views of a CarHeader from a source view by resource id, and clears them
 * again in reset. inject must run before CarHeader touches these fields.
 */
package cn.obnotra.iov.app.car.events;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

public class CarHeader$$ViewInjector {
  /**
   * Each lookup is required: ButterKnife's Finder throws when the id is not found in source, and
   * the quoted text names the field in that error. Each cast assumes the id points at that widget
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final CarHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_car_avatar, "field 'eventPicture'");
    target.eventPicture = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'eventEnterprise'");
    target.eventEnterprise = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_account_show_name_tv, "field 'eventName'");
    target.eventName = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_account_model_text, "field 'eventMode'");
    target.eventMode = (TextView) view;
  }

  /**
   * Drops every view reference, so the target no longer holds on to the inflated layout.
   */
  public static void reset(CarHeader target) {
    target.eventPicture = null;
    target.eventEnterprise = null;
    target.eventName = null;
    target.eventMode = null;
  }
}
