// Generated code from Butter Knife. Do not modify!
package cn.obnotra.iov.app.drive;

import android.view.View;
import butterknife.ButterKnife.Finder;

import cn.mitenix.kartor3.R;

/**
 * Binds DriveNearFragment's back label and routes the clicks of six views to its methods, one
 * method per view.
 */
public class DriveNearFragment$$ViewInjector {
  /**
   * Every view is looked up with findRequiredView, which fails with the quoted field or method
   * name when the id is absent from source, so each id here must stay in the fragment's layout.
   */
  public static void inject(Finder finder, final cn.obnotra.iov.app.drive.DriveNearFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_tv, "field 'mBackTv'");
    target.mBackTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.m_tv_back, "method 'back'");
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // calls back only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // Each remaining view calls one category method of the fragment, and the clicked view p0 is
    // not passed on.
    view = finder.findRequiredView(source, R.id.gas_station_fl, "method 'gasStation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gasStation();
        }
      });
    view = finder.findRequiredView(source, R.id.parking_place_fl, "method 'parkingPlace'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.parkingPlace();
        }
      });
    view = finder.findRequiredView(source, R.id.delicious_food_fl, "method 'deliciousFood'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.deliciousFood();
        }
      });
    view = finder.findRequiredView(source, R.id.hotel_fl, "method 'hotel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.hotel();
        }
      });
    view = finder.findRequiredView(source, R.id.bank_fl, "method 'bank'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bank();
        }
      });
  }

  /**
   * Only the field is cleared; the click listeners stay on the views and still hold target.
   */
  public static void reset(cn.obnotra.iov.app.drive.DriveNearFragment target) {
    target.mBackTv = null;
  }
}
