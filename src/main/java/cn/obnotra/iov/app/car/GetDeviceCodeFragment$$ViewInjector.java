/*
 * Binds the two inputs of GetDeviceCodeFragment, for device ID and SN, into its fields and routes
 * clicks on the tips view to deviceTipsClick. Every lookup is required, so a layout without one of
 * these ids fails at inject time.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * ButterKnife.inject() finds this class by name and binds the device ID and SN inputs and the
 * tips click of GetDeviceCodeFragment.
 */
public class GetDeviceCodeFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final GetDeviceCodeFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.car_device_id, "field 'mCarDeviceID'");
        target.mCarDeviceID = (EditText) view;
        view = finder.findRequiredView(source, R.id.car_device_sn, "field 'mCarDeviceSN'");
        target.mCarDeviceSN = (EditText) view;
        // The tips view is not stored; it gets only its click listener.
        view = finder.findRequiredView(source, R.id.car_device_tips, "method 'deviceTipsClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.deviceTipsClick();
            }
        });
    }

    /**
     * Nulls the two input fields; the tips listener is left on its view.
     */
    public static void reset(GetDeviceCodeFragment target) {
        target.mCarDeviceID = null;
        target.mCarDeviceSN = null;
    }
}
