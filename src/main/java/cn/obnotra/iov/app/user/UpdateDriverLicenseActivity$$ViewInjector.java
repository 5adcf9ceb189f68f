/*
 * Binds the driver-license screen's views to fields of the activity and wires their clicks to its
 * handler methods, then clears those fields again. inject looks up each required view in the given
 * source through the Finder, casts it to the field's type and attaches listeners that call back
 * into the target. reset nulls the seven view fields. inject has to run after the activity's
 * layout is set, because the Finder fails when a required id cannot be found.
 */
package cn.obnotra.iov.app.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

public class UpdateDriverLicenseActivity$$ViewInjector {
    /**
     * One local view variable is reused for every lookup. The description string names the field
     * or method being bound, and the Finder uses it in its failure message when the id is absent.
     * Each listener captures target as final, so clicks always reach the activity passed in here.
     */
    public static void inject(ButterKnife.Finder finder, final cn.obnotra.iov.app.user.UpdateDriverLicenseActivity target, Object source) {
        View view = null;
        view = finder.findRequiredView(source, R.id.update_driver_license_type_tv, "field 'driverLicenseTypeTv'");
        target.driverLicenseTypeTv = (TextView)view;

        view = finder.findRequiredView(source, R.id.update_driver_ID_tv, "field 'driverID'");
        target.driverID = (TextView)view;

        view = finder.findRequiredView(source, R.id.update_driver_license_num_tv, "field 'driverLicenseNoTv'");
        target.driverLicenseNoTv = (TextView)view;

        view = finder.findRequiredView(source, R.id.update_driver_license_time_tv, "field 'driverLicenseTimeTv'");
        target.driverLicenseTimeTv = (TextView)view;

        view = finder.findRequiredView(source, R.id.update_driver_license_valid_period_tv, "field 'driverLicenseExpireTimeTv'");
        target.driverLicenseExpireTimeTv = (TextView)view;

        // This row is both stored in a field and given a click handler, so a single lookup serves
        // both uses.
        view = finder.findRequiredView(source, R.id.update_driver_license_valid_period, "field 'mLicenseValidView' and method 'updateDLExpireTime'");
        target.mLicenseValidView = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.updateDLExpireTime();
            }
        });

        view = finder.findRequiredView(source, R.id.check_licence_switch, "field 'mCheckBox' and method 'setIsLicenseValid'");
        target.mCheckBox = (CheckBox)view;
        // On a CheckBox the click listener runs after the check state has already toggled, so
        // setIsLicenseValid sees the new state.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.setIsLicenseValid();
            }
        });

        // From here on the views only get click handlers and are not kept in any field.
        view = finder.findRequiredView(source, R.id.update_driver_license_type, "method 'updateDLType'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.updateDLType();
            }
        });

        view = finder.findRequiredView(source, R.id.update_driver_ID, "method 'updateDLID'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.updateDLID();
            }
        });

        view = finder.findRequiredView(source, R.id.update_driver_license_num, "method 'updateDLNum'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.updateDLNum();
            }
        });

        view = finder.findRequiredView(source, R.id.update_driver_license_time, "method 'updateDLTime'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.updateDLTime();
            }
        });

        view = finder.findRequiredView(source, R.id.go_driver_msg, "method 'startDriverMsg'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.startDriverMsg();
            }
        });

        view = finder.findRequiredView(source, R.id.header_right_text, "method 'saveInfo'");
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View view) {
                target.saveInfo();
            }
        });

    }

    /**
     * Only the fields assigned in inject are cleared; the listeners stay attached to their views.
     */
    public static void reset(cn.obnotra.iov.app.user.UpdateDriverLicenseActivity target) {
        target.driverLicenseTypeTv = null;
        target.driverID = null;
        target.driverLicenseNoTv = null;
        target.driverLicenseTimeTv = null;
        target.driverLicenseExpireTimeTv = null;
        target.mLicenseValidView = null;
        target.mCheckBox = null;

    }

}
