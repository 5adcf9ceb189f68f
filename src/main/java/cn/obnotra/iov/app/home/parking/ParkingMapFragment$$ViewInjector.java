/*
 * Binds the views of the parking map fragment's layout to its fields and hooks up its click
 * handlers. `inject` looks up each view by id in `source`, casts it and stores it in `target`,
 * then attaches listeners that call the matching fragment methods. `reset` clears the stored
 * fields after the view is torn down. The fragment calls `inject` through `ButterKnife.inject` in
 * `onCreateView` and `reset` through `ButterKnife.reset` in `onDestroyView`.
 */
package cn.obnotra.iov.app.home.parking;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.kartor3.R;

public class ParkingMapFragment$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails the whole injection; the quoted text names the
   * field or method for that error.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.home.parking.ParkingMapFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.parking_name, "field 'mSelectParkingName'");
    target.mSelectParkingName = (TextView) view;
    view = finder.findRequiredView(source, R.id.num_left, "field 'mSelectParkingLeftNum'");
    target.mSelectParkingLeftNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.num_total, "field 'mSelectParkingTotalNum'");
    target.mSelectParkingTotalNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.parking_address, "field 'mSelectParkingAddress'");
    target.mSelectParkingAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    // The voice box is both stored in a field and given a click listener; its text names both so a
    // failure points at either.
    view = finder.findRequiredView(source, R.id.parking_voice_cb, "field 'mVoiceRemindBox' and method 'setVoiceCheckBox'");
    target.mVoiceRemindBox = (CheckBox) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setVoiceCheckBox();
        }
      });
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDataLayout'");
    target.mDataLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.common_list_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.none_data_prompt_tv, "field 'mEmptyPrompt'");
    target.mEmptyPrompt = (TextView) view;
    // The navigation button only gets a listener, with no field, so `reset` has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.parking_nav, "method 'setNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.car_navigation_btn, "method 'setCarNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCarNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.person_navigation_btn, "method 'setPersonNavBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setPersonNavBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_info_layout, "method 'setBottomLayout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setBottomLayout();
        }
      });
  }

  /**
   * Only the nine view fields are nulled; the five click listeners set in `inject` stay on their
   * views.
   */
  public static void reset(cn.obnotra.iov.app.home.parking.ParkingMapFragment target) {
    target.mSelectParkingName = null;
    target.mSelectParkingLeftNum = null;
    target.mSelectParkingTotalNum = null;
    target.mSelectParkingAddress = null;
    target.mMapTrafficSwitchButton = null;
    target.mVoiceRemindBox = null;
    target.mDataLayout = null;
    target.mEmptyLayout = null;
    target.mEmptyPrompt = null;
  }
}
