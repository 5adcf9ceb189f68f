/*
 * Binds UnBindCarDeviceActivity's device label into mUnbindCarDeviceCardInput and routes clicks on
 * the verify_code_fragment_go_bind view to submitCilck. Both ids are required, so a layout missing
 * either fails at inject time.
 */
package cn.obnotra.iov.app.car;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.mitenix.kartor3.R;

/**
 * ButterKnife.inject() finds this class by name and binds the device label and the unbind click
 * of UnBindCarDeviceActivity.
 */
public class UnBindCarDeviceActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UnBindCarDeviceActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.unbind_car_device_card_input, "field 'mUnbindCarDeviceCardInput'");
        target.mUnbindCarDeviceCardInput = (TextView) view;
        // The button is not stored; only its listener is attached.
        view = finder.findRequiredView(source, R.id.verify_code_fragment_go_bind, "method 'submitCilck'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View p0) {
                target.submitCilck();
            }
        });
    }

    /**
     * Clears the label field; the button's listener stays on it.
     */
    public static void reset(UnBindCarDeviceActivity target) {
        target.mUnbindCarDeviceCardInput = null;
    }
}
