/*
 * Shows two-button prompts through DialogUtils.showAlertDialogChoose when a function lacks a car
 * or a bound device. The positive button leads through ActivityNav to adding a car or to the
 * device bind guide, passing the current screen's page info. The negative button only closes the
 * dialog.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.mitenix.kartor3.R;

/**
 * Prompts for a function that needs a car, or a car with a bound device; each offers to go where
 * that is put right. The context is the screen the user is on (a BaseActivity).
 */
public final class CarPromptUtils {

    /** The type the bind guide is opened with from a function of a car without device. */
    private static final int BIND_GUIDE_TYPE_FROM_FUNCTION = 5;

    private CarPromptUtils() {
    }

    /** The user has no car: the message, and the positive button opens adding a car. */
    public static void showNoCarDialog(final Context context, String msg) {
        DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip), msg,
                context.getString(R.string.add_car), context.getString(R.string.cancel_tv),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One listener serves both buttons, so the which check keeps the cancel
                        // button from opening anything.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The context is cast to BaseActivity only on the positive tap, so
                            // another kind of context shows the dialog but throws
                            // ClassCastException when the button is pressed.
                            ActivityNav.car().startAddCar(context,
                                    ((BaseActivity) context).getPageInfo());
                        }
                    }
                });
    }

    /** The car has no device bound: the positive button opens the bind guide for it. */
    public static void showNoCarDeviceDialog(final Context context, final String carId) {
        DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.car_no_device_prompt), context.getString(R.string.bind),
                context.getString(R.string.cancel_tv), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The guide is opened with type BIND_GUIDE_TYPE_FROM_FUNCTION and
                            // carId, the car the prompt was shown for.
                            ActivityNav.car().startBindCarDeviceGuide(context,
                                    BIND_GUIDE_TYPE_FROM_FUNCTION, carId,
                                    ((BaseActivity) context).getPageInfo());
                        }
                    }
                });
    }
}
