/*
 * Binds the maintenance-edit screen's five text views and three click handlers onto an
 * EditCarMaintainInfoActivity, and later clears those view references. inject looks up each id in
 * source through the ButterKnife finder, casts the view to its field's type and assigns it. It
 * then attaches listeners that forward clicks to the activity's setIntervalMileage, doSave and
 * setTime. reset nulls the same five fields but leaves the listeners attached to their views.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class EditCarMaintainInfoActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final EditCarMaintainInfoActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so each id
        // here must exist in the layout the activity inflated.
        view = finder.findRequiredView(source, R.id.events_maintain_info_total_mileage_tv, "field 'mTotalMileageText'");
        target.mTotalMileageText = (EditText) view;
        view = finder.findRequiredView(source, R.id.events_maintain_info_last_maintain_tv, "field 'mLastMileageText'");
        target.mLastMileageText = (EditText) view;
        view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_tv, "field 'mMaintainIntervalText'");
        target.mMaintainIntervalText = (TextView) view;
        view = finder.findRequiredView(source, R.id.car_info_last_time_tv, "field 'mLastTimeTv'");
        target.mLastTimeTv = (TextView) view;
        view = finder.findRequiredView(source, R.id.maintain_tip, "field 'maintainTip'");
        target.maintainTip = (TextView) view;
        view = finder.findRequiredView(source, R.id.events_maintain_info_maintain_interval_layout, "method 'setIntervalMileage'");
        // target is final so each anonymous listener can call back into the activity; the clicked
        // row views themselves are not kept in any field.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.setIntervalMileage();
                    }
                });
        view = finder.findRequiredView(source, R.id.header_right_text, "method 'doSave'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.doSave();
                    }
                });
        view = finder.findRequiredView(source, R.id.maintain_last_time_layout, "method 'setTime'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View p0) {
                        target.setTime();
                    }
                });
    }

    public static void reset(EditCarMaintainInfoActivity target) {
        target.mTotalMileageText = null;
        target.mLastMileageText = null;
        target.mMaintainIntervalText = null;
        target.mLastTimeTv = null;
        target.maintainTip = null;
    }
}
