/*
 * Binds the car editing screen's views to EditCarActivity through Butter Knife. inject looks up
 * each required view by resource id under the source, casts it into the matching activity field,
 * then attaches click listeners that forward to the activity's handler methods. reset sets the
 * fourteen view fields back to null. inject has to run after the activity's layout is in place,
 * because every lookup here is required and Butter Knife's finder fails on any id it cannot find.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.mitenix.kartor3.R;

// Generated code from Butter Knife. Do not modify!
public class EditCarActivity$$ViewInjector {
  /**
   * The quoted text in each lookup names the field or method that needed the view, and only shows
   * up in the finder's failure message. The casts assume the layout uses these widget types; a
   * different type fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.EditCarActivity target, Object source) {
    // One local is reused for every lookup, so each assignment must directly follow its own
    // findRequiredView call.
    View view;
    view = finder.findRequiredView(source, R.id.edit_car_main_layout, "field 'mEditCarMainLayout'");
    target.mEditCarMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.edit_car_data_layout, "field 'mEditCarDataLayout'");
    target.mEditCarDataLayout = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'");
    target.mMenuLeftUserAvatar = (CircularImage) view;
    view = finder.findRequiredView(source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText'");
    target.mEditCarCarNickNameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_shape_image, "field 'mCarShapeImage'");
    target.mCarShapeImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.edit_car_msg_notification_text, "field 'mMsgNotification'");
    target.mMsgNotification = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'");
    target.mEditCarCarTypeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'");
    target.mEditCarPlateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_car_device_text, "field 'mEditCarCarDeviceText'");
    target.mEditCarCarDeviceText = (TextView) view;
    view = finder.findRequiredView(source, R.id.edit_car_query_city_text, "field 'mEditCarQueryCityText'");
    target.mEditCarQueryCityText = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_license_info_complete, "field 'mCarLicenseComplete'");
    target.mCarLicenseComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_insurance_info_complete, "field 'mCarInsuranceComplete'");
    target.mCarInsuranceComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_maintain_info_complete, "field 'mCarMaintainComplete'");
    target.mCarMaintainComplete = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
    target.mCarAttributionLabel = (TextView) view;
    // The click bindings start here. Each anonymous listener ignores the clicked view and calls
    // one no-argument method on the captured target, so the handlers need package or wider access.
    view = finder.findRequiredView(source, R.id.edit_car_msg_notification_layout, "method 'toNewMsgNotification'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toNewMsgNotification();
        }
      });
    // The four information rows below each open a separate sub-screen. The activity starts all
    // four with the same request code.
    view = finder.findRequiredView(source, R.id.base_info_layout, "method 'startInfo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startInfo();
        }
      });
    view = finder.findRequiredView(source, R.id.car_license_info_layout, "method 'startLicense'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startLicense();
        }
      });
    view = finder.findRequiredView(source, R.id.car_insurance_info_layout, "method 'startInsurance'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startInsurance();
        }
      });
    view = finder.findRequiredView(source, R.id.car_maintain_info_layout, "method 'startMaintain'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.startMaintain();
        }
      });
    // The handler decides between binding and unbinding from the car's current bind state.
    view = finder.findRequiredView(source, R.id.edit_car_bind_device_ll, "method 'bindDevice'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.bindDevice();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_car_query_city_layout, "method 'toQueryCity'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.toQueryCity();
        }
      });
    // The header's right button opens the delete sheet. The activity only shows this button for
    // some users, but the lookup is still required, so the view must exist in the layout either
    // way.
    view = finder.findRequiredView(source, R.id.header_right_btn, "method 'showDialog'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.showDialog();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners attached in inject stay on their views and
   * keep a reference to the target.
   */
  public static void reset(cn.obnotra.iov.app.car.EditCarActivity target) {
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.mMenuLeftUserAvatar = null;
    target.mEditCarCarNickNameText = null;
    target.mCarShapeImage = null;
    target.mMsgNotification = null;
    target.mEditCarCarTypeText = null;
    target.mEditCarPlateText = null;
    target.mEditCarCarDeviceText = null;
    target.mEditCarQueryCityText = null;
    target.mCarLicenseComplete = null;
    target.mCarInsuranceComplete = null;
    target.mCarMaintainComplete = null;
    target.mCarAttributionLabel = null;
  }
}
