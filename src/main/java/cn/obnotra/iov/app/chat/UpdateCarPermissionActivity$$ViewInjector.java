/*
 * Binds the views of the car permission screen onto an UpdateCarPermissionActivity, and clears
 * them again. inject looks up one text field and nine check boxes by layout id and casts each to
 * its field type. It also wires the header's right text view so that a click calls
 * onUpdatePermission. reset nulls the same ten fields but leaves the click listener on the header
 * view.
 */
package cn.obnotra.iov.app.chat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class UpdateCarPermissionActivity$$ViewInjector {
  /**
   * Each lookup carries a string naming the field or method it feeds. The cast after each lookup
   * expects the layout id to hold a view of that class, so a mismatched layout fails here during
   * injection rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final UpdateCarPermissionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_permission_model_name, "field 'carModelName'");
    target.carModelName = (EditText) view;
    view = finder.findRequiredView(source, R.id.car_permission_status_check, "field 'mStatusBtn'");
    target.mStatusBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_gps_check, "field 'mGPSBtn'");
    target.mGPSBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'");
    target.mFuelBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_mile_check, "field 'mMileBtn'");
    target.mMileBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_fire_check, "field 'mFireBtn'");
    target.mFireBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_hit_check, "field 'mHitBtn'");
    target.mHitBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_violation_check, "field 'mViolationBtn'");
    target.mViolationBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'");
    target.mMaintainBtn = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.car_permission_review_check, "field 'mReviewBtn'");
    target.mReviewBtn = (CheckBox) view;
    // The listener captures the final target, so a click runs onUpdatePermission on the same
    // activity that was injected.
    view = finder.findRequiredView(source, R.id.header_right_text, "method 'onUpdatePermission'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onUpdatePermission();
      }
    });
  }

  /**
   * Only the ten view fields are cleared; the template and the header's listener are untouched.
   */
  public static void reset(UpdateCarPermissionActivity target) {
    target.carModelName = null;
    target.mStatusBtn = null;
    target.mGPSBtn = null;
    target.mFuelBtn = null;
    target.mMileBtn = null;
    target.mFireBtn = null;
    target.mHitBtn = null;
    target.mViolationBtn = null;
    target.mMaintainBtn = null;
    target.mReviewBtn = null;
  }
}
