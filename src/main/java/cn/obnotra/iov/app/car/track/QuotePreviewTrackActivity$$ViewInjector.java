/*
 * Binds the views of QuotePreviewTrackActivity's layout to its fields and wires up its one click
 * handler. inject looks up each view by id, casts it to the field's type and stores it on the
 * target, then attaches a listener that forwards taps on person_nav_btn to setPersonCenter. reset
 * drops the same field references afterwards.
 */
package cn.obnotra.iov.app.car.track;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class QuotePreviewTrackActivity$$ViewInjector {
  /**
   * Must run after the target's layout has been set, because every lookup is required. A missing
   * id makes findRequiredView fail, with the quoted field description in its message, and a view
   * of another type fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final QuotePreviewTrackActivity target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.track_oil_tv, "field 'mTrackOilTv'");
    target.mTrackOilTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.track_time_tv, "field 'mTrackTimeTv'");
    target.mTrackTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_unit, "field 'mTimeUnit'");
    target.mTimeUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.average_speed_tv, "field 'mAverageSpeed'");
    target.mAverageSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.max_speed_tv, "field 'mMaxSpeed'");
    target.mMaxSpeed = (TextView) view;
    view = finder.findRequiredView(source, R.id.drive_action_des, "field 'mDriveActionDes'");
    target.mDriveActionDes = (TextView) view;
    view = finder.findRequiredView(source, R.id.person_nav_btn, "field 'mDriveActionBtn' and method 'setPersonCenter'");
    target.mDriveActionBtn = (ImageButton) view;
    // The listener ignores the clicked view and always calls setPersonCenter on the captured
    // target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.setPersonCenter();
        }
      });
  }

  /**
   * Clears only the field references; the click listener set by inject stays on the button.
   */
  public static void reset(QuotePreviewTrackActivity target) {
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mTimeUnit = null;
    target.mAverageSpeed = null;
    target.mMaxSpeed = null;
    target.mDriveActionDes = null;
    target.mDriveActionBtn = null;
  }
}
