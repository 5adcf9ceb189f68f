// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.car.events;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

public class EventsCompleteInfoActivity$$ViewInjector {
  /**
   * Binds ten views: four rows that open their own screens on a tap, two layouts and four
   * "complete" TextViews.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity target, Object source) {
    View view;
    // findRequiredView throws if this id is missing. The quoted name labels that error.
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = (android.widget.RelativeLayout) view;
    // dataLayout is cast to LinearLayout, while mainLayout above is a RelativeLayout.
    view = finder.findRequiredView(source, R.id.data_layout, "field 'dataLayout'");
    target.dataLayout = (android.widget.LinearLayout) view;
    // The insurance row is both stored in a field and made clickable.
    view = finder.findRequiredView(source, R.id.car_insurance_info_layout, "field 'mCarInsuranceLayout' and method 'startCarInsurance'");
    target.mCarInsuranceLayout = (android.widget.LinearLayout) view;
    // The debouncing listener drops a tap that arrives right after another, so each open method
    // runs once per quick double tap.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // A tap on the insurance row calls startCarInsurance.
          target.startCarInsurance();
        }
      });
    // The licence row is bound the same way as the insurance row.
    view = finder.findRequiredView(source, R.id.car_license_info_layout, "field 'mCarLicenseLayout' and method 'startCarLicense'");
    target.mCarLicenseLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // A tap on the licence row calls startCarLicense.
          target.startCarLicense();
        }
      });
    // The maintenance row is bound the same way.
    view = finder.findRequiredView(source, R.id.car_maintain_info_layout, "field 'mCarMaintainLayout' and method 'startMaintain'");
    target.mCarMaintainLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // A tap on the maintenance row calls startMaintain.
          target.startMaintain();
        }
      });
    // The driver-licence row is the last of the four clickable rows.
    view = finder.findRequiredView(source, R.id.driver_license_layout, "field 'mDriverLicenseLayout' and method 'startDriverLicense'");
    target.mDriverLicenseLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // A tap on it calls startDriverLicense.
          target.startDriverLicense();
        }
      });
    // The four "complete" TextViews get fields only and have no click handlers.
    view = finder.findRequiredView(source, R.id.car_insurance_info_complete, "field 'mCarInsuranceComplete'");
    target.mCarInsuranceComplete = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_license_info_complete, "field 'mCarLicenseComplete'");
    target.mCarLicenseComplete = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.car_maintain_info_complete, "field 'mCarMaintainComplete'");
    target.mCarMaintainComplete = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.driver_license_complete, "field 'mDriverLicenseComplete'");
    target.mDriverLicenseComplete = (android.widget.TextView) view;
  }

  /**
   * Only the ten fields are nulled; the listeners attached in inject stay on their views.
   */
  public static void reset(cn.obnotra.iov.app.car.events.EventsCompleteInfoActivity target) {
    target.mainLayout = null;
    target.dataLayout = null;
    target.mCarInsuranceLayout = null;
    target.mCarLicenseLayout = null;
    target.mCarMaintainLayout = null;
    target.mDriverLicenseLayout = null;
    target.mCarInsuranceComplete = null;
    target.mCarLicenseComplete = null;
    target.mCarMaintainComplete = null;
    target.mDriverLicenseComplete = null;
  }
}
