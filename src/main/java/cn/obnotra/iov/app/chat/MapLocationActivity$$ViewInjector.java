/*
 * Binds MapLocationActivity's views from a view source. The navigation button becomes
 * mCarLocationBtn and also calls onSetMapCenterForCar on click, and the root layout becomes
 * mRootView. The device location button and the header right text get click handlers only. Each
 * findRequiredView call requires its id to exist in the source, and reset nulls the two stored
 * fields but leaves the listeners attached.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class MapLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.chat.MapLocationActivity target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the same view is stored and
    // listened to.
    view = finder.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetMapCenterForCar();
        }
      });
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetMapCenterForDevice();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'quoteCarPosition'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.quoteCarPosition();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.chat.MapLocationActivity target) {
    target.mCarLocationBtn = null;
    target.mRootView = null;
  }
}
