/*
 * Connects TrackDetailActivity's view fields to the views of an inflated layout and hooks five
 * header and overlay views to activity methods. inject looks up each view by resource id, casts it
 * to the field's declared type and, for clickable views, attaches a listener that forwards the
 * click. reset sets the same fields back to null. inject needs the layout to exist already, which
 * TrackDetailActivity ensures by calling ButterKnife.inject only after setContentView.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

import com.edmodo.rangebar.RangeBar;

public class TrackDetailActivity$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, so a missing id stops binding with an error
   * instead of leaving a null field; the quoted string names the field and method that the error
   * reports. Each cast must match the widget type in the layout, otherwise a ClassCastException is
   * thrown. target is final because the anonymous listeners below capture it.
   */
  public static void inject(ButterKnife.Finder finder, final TrackDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.track_range_bar_ll, "field 'mRangeBarLayout'");
    target.mRangeBarLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.track_range_bar_empty, "field 'mRangeBarEmptyLayout'");
    target.mRangeBarEmptyLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.track_range_bar, "field 'mRangeBar'");
    target.mRangeBar = (RangeBar) view;
    view = finder.findRequiredView(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'");
    target.mBeginPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.begin_time_tv, "field 'mBeginTimeTv'");
    target.mBeginTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_place_tv, "field 'mEndPlaceTv'");
    target.mEndPlaceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.end_time_tv, "field 'mEndTimeTv'");
    target.mEndTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile_tv, "field 'mTrackMileTv'");
    target.mTrackMileTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_mile_unit, "field 'mTrackMileUnit'");
    target.mTrackMileUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
    target.mTrackOilTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit, "field 'mTimeUnit'");
    target.mTimeUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_speed_tv, "field 'mAveSpeed'");
    target.mAveSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.max_speed_tv, "field 'mMaxSpeed'");
    target.mMaxSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.drive_action_des, "field 'mDriveActionDes'");
    target.mDriveActionDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.circle_chat_map_btn, "field 'mHeadShareBtn' and method 'setShareBtn'");
    target.mHeadShareBtn = (ImageButton) view;
    // The clicked view p0 is not used; the listener only calls setShareBtn on the captured
    // activity, and the four listeners further down follow the same pattern for their own methods.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setShareBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.head_detail_btn, "field 'mHeadConfirmBtn' and method 'setShareConfirmBtn'");
    target.mHeadConfirmBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setShareConfirmBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mDriveActionBtn' and method 'setPersonCenter'");
    target.mDriveActionBtn = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setPersonCenter();
        }
      });
    view = finder.findRequiredView(source, R.id.head_complete_tv, "field 'mHeadCompleteTv' and method 'setComplete'");
    target.mHeadCompleteTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.setComplete();
        }
      });
    // The root layout gets no listener; the activity only reads its width and height to size the
    // map snapshot it saves when sharing or quoting.
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mRootView'");
    target.mRootView = (RelativeLayout) view;
    // Tapping the guidance overlay calls cancelShadeView, which hides it again.
    view = finder.findRequiredView(source, R.id.shade_view, "field 'mShadeView' and method 'cancelShadeView'");
    target.mShadeView = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.cancelShadeView();
        }
      });
  }

  /**
   * Nulls all 21 fields that inject assigned, so the activity no longer holds the views; the click
   * listeners attached to those views are not removed here.
   */
  public static void reset(TrackDetailActivity target) {
    target.mRangeBarLayout = null;
    target.mRangeBarEmptyLayout = null;
    target.mRangeBar = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackMileUnit = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mTimeUnit = null;
    target.mAveSpeed = null;
    target.mMaxSpeed = null;
    target.mDriveActionDes = null;
    target.mHeadShareBtn = null;
    target.mHeadConfirmBtn = null;
    target.mDriveActionBtn = null;
    target.mHeadCompleteTv = null;
    target.mRootView = null;
    target.mShadeView = null;
  }
}
