/*
 * Connects the two map-centering buttons of the address map screen to an AddressForMapActivity.
 * Each button gets a click listener: one calls onSetMapCenterForCar and the other
 * onSetMapCenterForDevice. Only the car button is also kept in a field. reset clears that field
 * and leaves both listeners in place.
 */
package cn.obnotra.iov.app.publics;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class AddressForMapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.publics.AddressForMapActivity target, Object source) {
    View view;
    // Fails if map_location_navigation_btn is missing from the layout, and the cast fails if that
    // view is not an ImageButton.
    view = finder.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = (ImageButton) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onSetMapCenterForCar();
        }
      });
    view = finder.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0) {
          target.onSetMapCenterForDevice();
        }
      });
  }

  public static void reset(cn.obnotra.iov.app.publics.AddressForMapActivity target) {
    target.mCarLocationBtn = null;
  }
}
