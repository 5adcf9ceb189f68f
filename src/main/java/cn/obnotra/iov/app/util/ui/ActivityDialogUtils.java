/*
 * Builds the sign-up result dialogs from string resources and hands them to DialogUtils, passing
 * the caller's listener on unchanged.
 */
package cn.obnotra.iov.app.util.ui;

import android.content.Context;
import android.content.DialogInterface;

import cn.obnotra.iov.app.util.DialogUtils;
import cn.mitenix.kartor3.R;

/**
 * Dialogs of signing up for an activity.
 */
public final class ActivityDialogUtils {

    private ActivityDialogUtils() {
    }

    /**
     * Signed up: the activity and its time; with showGroup the positive button enters the
     * activity's group chat.
     */
    public static void showApplySuccessDialog(Context context, String activityName,
            String activityTime, boolean showGroup, DialogInterface.OnClickListener listener) {
        // The message resource is formatted with the activity name first and its time second.
        String msg = context.getString(R.string.apply_success_content, activityName, activityTime);
        // With showGroup a choice dialog gets both the enter-group text and the confirm text;
        // otherwise only the confirm text is given. The same listener is passed in both cases.
        if (showGroup) {
            DialogUtils.showAlertDialogChoose(context, context.getString(R.string.sign_up_success),
                    msg, context.getString(R.string.apply_success_enter_group),
                    context.getString(R.string.confirm), listener);
        } else {
            DialogUtils.showAlertDialog(context, context.getString(R.string.sign_up_success), msg,
                    context.getString(R.string.confirm), listener);
        }
    }

    /** Signing up failed, with the server's reason. */
    public static void showApplyFailedDialog(Context context, String msg,
            DialogInterface.OnClickListener listener) {
        // The message is shown as given; only the title and the button text come from resources.
        DialogUtils.showAlertDialog(context, context.getString(R.string.sign_up_failure), msg,
                context.getString(R.string.confirm), listener);
    }
}
