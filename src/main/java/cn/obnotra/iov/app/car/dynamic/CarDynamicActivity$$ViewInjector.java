/*
 * Binds the views of CarDynamicActivity's layout to its fields and attaches click handlers that
 * call the activity's methods; the activity's ButterKnife.inject(this) in onCreate runs it. inject
 * looks up each id in the source through the finder, casts the view to the field's declared type
 * and stores it, then attaches anonymous listeners that call back into the target. reset nulls the
 * eight view fields again but leaves the listeners on the views themselves.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.kartor3.R;

public class CarDynamicActivity$$ViewInjector {
  /**
   * Every lookup is required: if an id is absent from the source, findRequiredView fails with the
   * quoted description naming the field or method that needed it. The one local view variable is
   * reused for each lookup, and the listeners capture only target.
   */
  public static void inject(ButterKnife.Finder finder, final CarDynamicActivity target, Object source) {
    View view;
    // car_nav_btn is both stored and clickable; a CheckBox toggles before its click listener runs,
    // so setCarNavBtnCheckbox reads the new checked state.
    view = finder.findRequiredView(source, R.id.car_nav_btn, "field 'mCarNavBtn' and method 'setCarNavBtnCheckbox'");
    target.mCarNavBtn = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setCarNavBtnCheckbox();
        }
      });
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    // The cast fixes the layout's contract: a view of another class under this id throws
    // ClassCastException here.
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    view = finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
    target.mTrackMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile_layout, "field 'mTrackMileLayout'");
    target.mTrackMileLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
    target.mTrackOilTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_layout, "field 'mTrackOilLayout'");
    target.mTrackOilLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.header_title_loading, "field 'mHeaderTitleLoading'");
    target.mHeaderTitleLoading = (ProgressBar) view;
    // The three image ids get no field, only a click handler, and in the activity all three
    // handlers lead to the same toggle of the statistic rows.
    view = finder.findRequiredView(source, R.id.track_mile_image, "method 'toggleMile'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toggleMile();
        }
      });
    view = finder.findRequiredView(source, R.id.track_time_image, "method 'toggleTime'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toggleTime();
        }
      });
    view = finder.findRequiredView(source, R.id.track_oil_image, "method 'toggleOil'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toggleOil();
        }
      });
    view = finder.findRequiredView(source, R.id.person_nav_btn, "method 'setPersonCenter'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setPersonCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'toShare'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.toShare();
        }
      });
  }

  /**
   * Only the fields set in inject are cleared; click-only views such as the images and header
   * button have nothing to reset.
   */
  public static void reset(CarDynamicActivity target) {
    target.mCarNavBtn = null;
    target.mMapTrafficSwitchButton = null;
    target.mTrackMileTv = null;
    target.mTrackMileLayout = null;
    target.mTrackTimeTv = null;
    target.mTrackOilTv = null;
    target.mTrackOilLayout = null;
    target.mHeaderTitleLoading = null;
  }
}
