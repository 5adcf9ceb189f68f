/*
 * Binds each view of the other-car home layout to the matching field of the activity and attaches
 * the click handlers the activity declares. inject looks up every id through the ButterKnife
 * finder against the given source, casts the view to the field's type and stores it on the target.
 * Ids that also name a handler get a listener that calls that method on the same target. reset
 * clears the stored references again. inject has to run after the content view exists, because
 * every lookup here is required.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.kartor3.R;

/**
 * Holds no state: both methods are static and act only on the target passed in.
 */
public class OtherCarHomeActivity$$ViewInjector {
  /**
   * Every listener captures this target. The string passed to findRequiredView only names the
   * field or method in the error raised when the id is missing, and has no effect on a successful
   * lookup. A view of the wrong class makes the following cast throw ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final OtherCarHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'mSlidingLayout'");
    target.mSlidingLayout = (LinearLayout) view;
    // The view is stored as a plain View, so any widget type works here; the activity later
    // replaces this listener with null when the map cannot be shown.
    view = finder.findRequiredView(source, R.id.other_home_open_map, "field 'mOtherHomeOpenMapV' and method 'doOpenMap'");
    target.mOtherHomeOpenMapV = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.doOpenMap();
        }
      });
    view = finder.findRequiredView(source, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'");
    target.mCarHomeCarAddressLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'");
    target.mCarHomeCarAddressText = (TextView) view;
    view = finder.findRequiredView(source, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'");
    target.mNavigateModeLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.map_fun_layout, "field 'mMapFunLayout'");
    target.mMapFunLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view;
    // A CheckBox flips its checked state before its click listener runs, so toUserCenter reads the
    // new state; the same holds for carCenter below.
    view = finder.findRequiredView(source, R.id.user_position_btn, "field 'mUserPositionBtn' and method 'toUserCenter'");
    target.mUserPositionBtn = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.toUserCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'carCenter'");
    target.mCarPositionBtn = (CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.carCenter();
        }
      });
    // These two ids have the same widget type but separate handlers: showDetail here and
    // onCarAvatarClick for the header image.
    view = finder.findRequiredView(source, R.id.car_other_home_pic_v, "field 'mCarOtherHomePicV' and method 'showDetail'");
    target.mCarOtherHomePicV = (CircularImage) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.showDetail();
        }
      });
    view = finder.findRequiredView(source, R.id.car_other_home_header_img, "field 'mCarOtherHomeHeaderImg' and method 'onCarAvatarClick'");
    target.mCarOtherHomeHeaderImg = (CircularImage) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.onCarAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.other_car_home_main_layout, "field 'mOtherCarHomeMainLayout'");
    target.mOtherCarHomeMainLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.top_content, "field 'mTopContent'");
    target.mTopContent = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.car_home_plate_text, "field 'mCarHomePlateText'");
    target.mCarHomePlateText = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_user_nickname, "field 'mCarHomeUserNickname'");
    target.mCarHomeUserNickname = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_model, "field 'mCarHomeModel'");
    target.mCarHomeModel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_hfuel, "field 'mCarHomeHfuel'");
    target.mCarHomeHfuel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_home_default_img, "field 'mCarHomeDefaultImg'");
    target.mCarHomeDefaultImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'");
    target.mCarHomeMapMainLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'");
    target.mCommonCarDeviceTypeEnterprise1 = (ImageView) view;
    view = finder.findRequiredView(source, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
    target.mCommonCarDeviceTypeEnterprise = (ImageView) view;
    // Only a handler is bound for this id, with no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.other_car_home_navigator_btn, "method 'startToNavigator'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View p0) {
          target.startToNavigator();
        }
      });
  }

  /**
   * Nulls every field that inject assigned, in the same order. The click listeners stay on the
   * views; only the activity's references are dropped.
   */
  public static void reset(OtherCarHomeActivity target) {
    target.mSlidingLayout = null;
    target.mOtherHomeOpenMapV = null;
    target.mCarHomeCarAddressLayout = null;
    target.mCarHomeCarAddressText = null;
    target.mNavigateModeLayout = null;
    target.mMapFunLayout = null;
    target.mMapTrafficSwitchButton = null;
    target.mUserPositionBtn = null;
    target.mCarPositionBtn = null;
    target.mCarOtherHomePicV = null;
    target.mCarOtherHomeHeaderImg = null;
    target.mOtherCarHomeMainLayout = null;
    target.mTopContent = null;
    target.mCarHomePlateText = null;
    target.mCarHomeUserNickname = null;
    target.mCarHomeModel = null;
    target.mCarHomeHfuel = null;
    target.mCarHomeDefaultImg = null;
    target.mCarHomeMapMainLayout = null;
    target.mScrollView = null;
    target.mCommonCarDeviceTypeEnterprise1 = null;
    target.mCommonCarDeviceTypeEnterprise = null;
  }
}
