/*
 * Binds the views of UserCarHomeActivity's layout to the activity's fields, routes their clicks to
 * its handler methods, and can clear those fields again. inject must run after the activity has
 * set its content view, because every lookup goes through the finder against the given root. reset
 * undoes the field part of inject and nothing else. Ids, field types and handler names here must
 * stay in step with the @InjectView and @OnClick declarations in the activity: each cast and call
 * is checked only against those declarations.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.mitenix.kartor3.R;

import uk.co.chrisjenx.paralloid.views.ParallaxScrollView;

/**
 * Field and method binding for {@link UserCarHomeActivity}.
 */
public class UserCarHomeActivity$$ViewInjector {
  /**
   * Looks up each required view under the root through the finder, casts it to the field's
   * declared type and stores it on the target. For clickable ids it also installs a listener that
   * calls the matching activity method. One local is reused for every lookup, so each listener
   * goes on the view fetched just before it. findRequiredView fails with the description text when
   * an id is absent from the layout. A view of another class fails on the cast instead.
   */
  public static void inject(final ButterKnife.Finder finder, final UserCarHomeActivity target, Object view) {
    View view1;
    // The user and car position buttons both get a field and a click handler. The activity's
    // handlers uncheck the other button, so the two behave as an exclusive pair.
    view1 = finder.findRequiredView(view, R.id.user_position_btn, "field 'mUserPositionBtn' and method 'toUserCenter'");
    target.mUserPositionBtn = (CheckBox) view1;
    view1.setOnClickListener(
      new View.OnClickListener() {
        // The clicked view p0 is ignored. Each handler reads what it needs from the target's own
        // fields.
        @Override public void onClick(
          View p0
        ) {
          target.toUserCenter();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_position_btn, "field 'mCarPositionBtn' and method 'toCarCenter'");
    target.mCarPositionBtn = (CheckBox) view1;
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toCarCenter();
        }
      });
    // The traffic switch only gets a field. The activity hands it the map manager in initMap, so
    // no listener is wired here.
    view1 = finder.findRequiredView(view, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'");
    target.mMapTrafficSwitchButton = (MapTrafficSwitchButton) view1;
    view1 = finder.findRequiredView(view, R.id.map_fun_layout, "field 'mMapFunLayout'");
    target.mMapFunLayout = (LinearLayout) view1;
    // Both circular images show the same avatar from the detail result, but their clicks differ:
    // this one returns the screen to detail mode, and the header image below opens car condition.
    view1 = finder.findRequiredView(view, R.id.user_car_home_pic_v, "field 'mUserCarHomePicV' and method 'showDetail'");
    target.mUserCarHomePicV = (CircularImage) view1;
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showDetail();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_home_car_header_img, "field 'mUserCarHomeHeaderImg' and method 'toCarCondition'");
    target.mUserCarHomeHeaderImg = (CircularImage) view1;
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toCarCondition();
        }
      });
    // These two status check boxes have no listener. The activity only sets their checked state or
    // visibility from the detail result's status.
    view1 = finder.findRequiredView(view, R.id.car_home_status_cb, "field 'mCarHomeStatusCb'");
    target.mCarHomeStatusCb = (CheckBox) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_map_status_cb, "field 'mCarHomeMapStatusCb'");
    target.mCarHomeMapStatusCb = (CheckBox) view1;
    view1 = finder.findRequiredView(view, R.id.navigate_mode_layout, "field 'mNavigateModeLayout'");
    target.mNavigateModeLayout = (RelativeLayout) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_map_main_layout, "field 'mCarHomeMapMainLayout'");
    target.mCarHomeMapMainLayout = (RelativeLayout) view1;
    // The scroll view is stored as ParallaxScrollView. The activity uses it for parallax calls and
    // as the view animated by the panel expand and collapse.
    view1 = finder.findRequiredView(view, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ParallaxScrollView) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_unbind_layout, "field 'mCarHomeUnbindLayout'");
    target.mCarHomeUnbindLayout = (RelativeLayout) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_car_addresss_layout, "field 'mCarHomeCarAddressLayout'");
    target.mCarHomeCarAddressLayout = (LinearLayout) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_car_addresss_text, "field 'mCarHomeCarAddressText'");
    target.mCarHomeCarAddressText = (TextView) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_plate_text, "field 'mCarHomePlateText'");
    target.mCarHomePlateText = (TextView) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_inform_text, "field 'mCarHomeInformTv'");
    target.mCarHomeInformTv = (TextView) view1;
    // The inform row is kept as a field so the activity can show it for bound cars. Its click goes
    // to a handler that checks the bind state first.
    view1 = finder.findRequiredView(view, R.id.car_home_inform_layout, "field 'mCarHomeInformLl' and method 'toCarInform'");
    target.mCarHomeInformLl = (LinearLayout) view1;
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toCarInform();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_home_next_maintain_mile_text, "field 'mCarHomeNextMaintainMileText'");
    target.mCarHomeNextMaintainMileText = (TextView) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_hfuel_text, "field 'mCarHomeHfuel'");
    target.mCarHomeHfuel = (TextView) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_breakrule_text, "field 'mCarHomeBreakruleTv'");
    target.mCarHomeBreakruleTv = (TextView) view1;
    view1 = finder.findRequiredView(view, R.id.car_condition_text, "field 'mCarConditionTv'");
    target.mCarConditionTv = (TextView) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_breakrule_layout, "field 'mCarHomeBreakruleLl' and method 'toBreakRule'");
    target.mCarHomeBreakruleLl = (LinearLayout) view1;
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toBreakRule();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_home_track_layout, "field 'mCarHomeTrackLayout'");
    target.mCarHomeTrackLayout = (LinearLayout) view1;
    // The send button needs a field because map mode hides it and collapsing the panel shows it
    // again.
    view1 = finder.findRequiredView(view, R.id.send_btn, "field 'mSendBtn' and method 'toCarChat'");
    target.mSendBtn = (Button) view1;
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toCarChat();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_home_main_layout, "field 'mCarHomeMainLayout'");
    target.mCarHomeMainLayout = (FrameLayout) view1;
    view1 = finder.findRequiredView(view, R.id.car_home_data_layout, "field 'mCarHomeDataLayout'");
    target.mCarHomeDataLayout = (LinearLayout) view1;
    view1 = finder.findRequiredView(view, R.id.common_car_device_type_enterprise1, "field 'mCommonCarDeviceTypeEnterprise1'");
    target.mCommonCarDeviceTypeEnterprise1 = (ImageView) view1;
    view1 = finder.findRequiredView(view, R.id.common_car_device_type_enterprise, "field 'mCommonCarDeviceTypeEnterprise'");
    target.mCommonCarDeviceTypeEnterprise = (ImageView) view1;
    // From here on the ids only carry click handlers and have no field. reset therefore has
    // nothing to clear for them.
    view1 = finder.findRequiredView(view, R.id.header_right_text, "method 'toSetting'");
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toSetting();
        }
      });
    // The handler name is used exactly as the activity declares it. Renaming either side alone
    // breaks the build.
    view1 = finder.findRequiredView(view, R.id.car_home_circle_layout, "method 'toCarCirle'");
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toCarCirle();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_home_open_map, "method 'doOpenMap'");
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.doOpenMap();
        }
      });
    view1 = finder.findRequiredView(view, R.id.user_car_home_navigator_btn, "method 'startToNavigator'");
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.startToNavigator();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_home_account_layout, "method 'toAccount'");
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toAccount();
        }
      });
    view1 = finder.findRequiredView(view, R.id.car_condition_layout, "method 'toNewCarCondition'");
    view1.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toNewCarCondition();
        }
      });
  }

  /**
   * Nulls every field reference that inject stored. The click listeners stay attached to their
   * views and still hold the target.
   */
  public static void reset(UserCarHomeActivity target) {
    target.mUserPositionBtn = null;
    target.mCarPositionBtn = null;
    target.mMapTrafficSwitchButton = null;
    target.mMapFunLayout = null;
    target.mUserCarHomePicV = null;
    target.mUserCarHomeHeaderImg = null;
    target.mCarHomeStatusCb = null;
    target.mCarHomeMapStatusCb = null;
    target.mNavigateModeLayout = null;
    target.mCarHomeMapMainLayout = null;
    target.mScrollView = null;
    target.mCarHomeUnbindLayout = null;
    target.mCarHomeCarAddressLayout = null;
    target.mCarHomeCarAddressText = null;
    target.mCarHomePlateText = null;
    target.mCarHomeInformTv = null;
    target.mCarHomeInformLl = null;
    target.mCarHomeNextMaintainMileText = null;
    target.mCarHomeHfuel = null;
    target.mCarHomeBreakruleTv = null;
    target.mCarConditionTv = null;
    target.mCarHomeBreakruleLl = null;
    target.mCarHomeTrackLayout = null;
    target.mSendBtn = null;
    target.mCarHomeMainLayout = null;
    target.mCarHomeDataLayout = null;
    target.mCommonCarDeviceTypeEnterprise1 = null;
    target.mCommonCarDeviceTypeEnterprise = null;
  }
}
