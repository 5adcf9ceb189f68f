/*
 * Binds the settings screen's views and handlers onto a CompleteCarInfoSettingActivity and later
 * clears those view fields. inject looks up each required view in source by resource id, stores it
 * in the matching field of target, and attaches the listeners that forward check changes and
 * clicks to target's handler methods. reset nulls every field that inject assigned so the activity
 * no longer holds the views. inject has to run before the activity reads any of these fields,
 * which is why the activity calls ButterKnife.inject right after setContentView.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class CompleteCarInfoSettingActivity$$ViewInjector {
  /**
   * Each lookup is followed by a cast to the field's type and, for bound methods, a listener whose
   * anonymous class captures the final target. Views are bound in a fixed order; a lookup failure
   * stops the method, leaving later fields unassigned.
   */
  public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id; the description string names
    // the field and method so that failure says which binding was missing.
    view = finder.findRequiredView(source, R.id.check_btn_breakRule, "field 'mBreakRuleCheckBtn' and method 'onBreakRuleCheckBtn'");
    // The cast must match the layout's widget type; a view of another class would make this line
    // throw ClassCastException.
    target.mBreakRuleCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1) {
        // Both the button and its new state are passed on unchanged, so the handler can act on the
        // new value without reading isChecked again.
        target.onBreakRuleCheckBtn(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.check_btn_insurance, "field 'mInsuranceCheckBtn' and method 'onInsuranceCheckBtn'");
    target.mInsuranceCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1) {
        target.onInsuranceCheckBtn(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.check_btn_review, "field 'mReviewCheckBtn' and method 'onReviewCheckBtn'");
    target.mReviewCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1) {
        target.onReviewCheckBtn(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.check_btn_maintain, "field 'mMaintainCheckBtn' and method 'onMaintainCheckBtn'");
    target.mMaintainCheckBtn = (CheckBox) view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1) {
        target.onMaintainCheckBtn(p0, p1);
      }
    });
    // Views bound only as fields get no listener; the activity shows, hides or fills them itself.
    view = finder.findRequiredView(source, R.id.break_rule_notice_layout, "field 'mBreakRuleLayout'");
    target.mBreakRuleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.insurance_notice_layout, "field 'mInsuranceLayout'");
    target.mInsuranceLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_plate_text, "field 'mCarPlateTv'");
    target.mCarPlateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'");
    target.mCarAttributionLabel = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_attribution_text, "field 'mCarAttributionTv'");
    target.mCarAttributionTv = (TextView) view;
    // This row gets both a field, so the activity can hide it, and a click handler; the clicked
    // view argument is dropped because the handler takes no parameters.
    view = finder.findRequiredView(source, R.id.car_frame_no_layout, "field 'mCarFrameNoLayout' and method 'onCarFramNoClick'");
    target.mCarFrameNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCarFramNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_frame_no_text, "field 'mCarFrameNoTv'");
    target.mCarFrameNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_engines_layout, "field 'mCarEnginesLayout' and method 'onCarEnginesClick'");
    target.mCarEnginesLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCarEnginesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_engines_text, "field 'mCarEnginesTv'");
    target.mCarEnginesTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_driving_no_layout, "field 'mCarDrivingNoLayout' and method 'onCarDrivingNoClick'");
    target.mCarDrivingNoLayout = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCarDrivingNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.car_driving_no_text, "field 'mCarDrivingNoTv'");
    target.mCarDrivingNoTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_insurance_company_text, "field 'mCarInsuranceCompanyTv'");
    target.mCarInsuranceCompanyTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.review_notice_layout, "field 'mReviewLayout'");
    target.mReviewLayout = (LinearLayout) view;
    // Separator lines are stored as plain View without a cast, since the activity only toggles
    // their visibility.
    view = finder.findRequiredView(source, R.id.review_notice_layout_line, "field 'mReviewLayoutLine'");
    target.mReviewLayoutLine = view;
    view = finder.findRequiredView(source, R.id.car_registered_time_text, "field 'mCarRegisteredTimeTv'");
    target.mCarRegisteredTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.maintain_layout, "field 'mMaintainLayout'");
    target.mMaintainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.maintain_layout_short_line, "field 'mMaintainLayoutShortLine'");
    target.mMaintainLayoutShortLine = view;
    view = finder.findRequiredView(source, R.id.maintain_layout_long_line, "field 'mMaintainLayoutLongLine'");
    target.mMaintainLayoutLongLine = view;
    view = finder.findRequiredView(source, R.id.maintain_notice_layout, "field 'mMaintainNoticeLayout'");
    target.mMaintainNoticeLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.car_total_mileage_text, "field 'mCarTotalMileageTv'");
    target.mCarTotalMileageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_maintain_interval_text, "field 'mCarMaintainIntervalTv'");
    target.mCarMaintainIntervalTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.car_last_maintain_text, "field 'mCarLastMaintainTv'");
    target.mCarLastMaintainTv = (TextView) view;
    // From here on the views are bound only to methods: no field is assigned, so reset has nothing
    // to clear for them and the listener stays on the view.
    view = finder.findRequiredView(source, R.id.car_insurance_company_layout, "method 'toInsuranceCompany'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toInsuranceCompany();
        }
      });
    view = finder.findRequiredView(source, R.id.car_insure_city_layout, "method 'chooseCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.car_insurance_end_time_layout, "method 'chooseInsureEndTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseInsureEndTime();
        }
      });
    view = finder.findRequiredView(source, R.id.car_registered_time_layout, "method 'toRegisterTime'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toRegisterTime();
        }
      });
    view = finder.findRequiredView(source, R.id.car_total_mileage_layout, "method 'setTotalMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTotalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.car_maintain_interval_layout, "method 'setIntervalMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setIntervalMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.car_last_maintain_layout, "method 'setLastMileage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setLastMileage();
        }
      });
    view = finder.findRequiredView(source, R.id.car_attribution_layout, "method 'onChooseCity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onChooseCity();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_tips1, "method 'goToTips1'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goToTips1();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_tips2, "method 'goToTips2'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.goToTips2();
        }
      });
    // The confirm button is the last binding; it starts validation and submission in the activity.
    view = finder.findRequiredView(source, R.id.confirm_btn, "method 'onConfirmBtnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onConfirmBtnClick();
        }
      });
  }

  /**
   * Sets to null each of the 26 fields that inject assigned, in the same order, so the activity
   * stops referencing its views. Listeners set by inject stay attached to the views, and
   * method-only bindings are left untouched.
   */
  public static void reset(cn.obnotra.iov.app.car.CompleteCarInfoSettingActivity target) {
    target.mBreakRuleCheckBtn = null;
    target.mInsuranceCheckBtn = null;
    target.mReviewCheckBtn = null;
    target.mMaintainCheckBtn = null;
    target.mBreakRuleLayout = null;
    target.mInsuranceLayout = null;
    target.mCarPlateTv = null;
    target.mCarAttributionLabel = null;
    target.mCarAttributionTv = null;
    target.mCarFrameNoLayout = null;
    target.mCarFrameNoTv = null;
    target.mCarEnginesLayout = null;
    target.mCarEnginesTv = null;
    target.mCarDrivingNoLayout = null;
    target.mCarDrivingNoTv = null;
    target.mCarInsuranceCompanyTv = null;
    target.mReviewLayout = null;
    target.mReviewLayoutLine = null;
    target.mCarRegisteredTimeTv = null;
    target.mMaintainLayout = null;
    target.mMaintainLayoutShortLine = null;
    target.mMaintainLayoutLongLine = null;
    target.mMaintainNoticeLayout = null;
    target.mCarTotalMileageTv = null;
    target.mCarMaintainIntervalTv = null;
    target.mCarLastMaintainTv = null;
  }
}
