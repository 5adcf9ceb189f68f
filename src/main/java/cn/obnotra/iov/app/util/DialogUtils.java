/*
 * Builds and shows the app's AlertDialogs. Every shortcut funnels into the full showAlertDialog or
 * showAlertDialogChoose, which create the dialog, set touch-outside cancelling, show it and return
 * it. A choice dialog hands both buttons to one listener, which tells them apart by its which
 * argument. List dialogs instead pass the tapped index. The remaining methods wrap these for
 * particular prompts: car-near pop-ups, a car missing from a group, position choice, phone
 * numbers, the chat long-press menu and picture lists.
 */
package cn.obnotra.iov.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.DialogListAdapter;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.event.ClickEvent;
import cn.obnotra.iov.app.event.CopyClickEvent;
import cn.obnotra.iov.app.event.DeleteClickEvent;
import cn.obnotra.iov.app.sys.data.CarNearPromptForSmall;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.mitenix.kartor3.R;

/**
 * The app's alert dialogs. In a two-button dialog the first text is the positive button
 * (DialogInterface.BUTTON_POSITIVE) and the second the negative one.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** A message with one button that closes the dialog. */
    public static void showOkAlertDialog(Context context, String msg) {
        showOkAlertDialog(context, context.getString(R.string.tip), msg);
    }

    public static void showOkAlertDialog(Context context, String title, String msg) {
        showAlertDialog(context, title, msg, context.getString(R.string.confirm), null);
    }

    /** A one-button dialog; a null listener just closes it. */
    public static AlertDialog showAlertDialog(Context context, String title, String msg,
            String btnText, DialogInterface.OnClickListener listener) {
        // true and false give a dialog that the back key closes and a tap outside does not.
        return showAlertDialog(context, title, msg, btnText, true, false, listener);
    }

    public static AlertDialog showAlertDialog(Context context, String title, String msg,
            String btnText, boolean cancelable, boolean canceledOnTouchOutside,
            DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(btnText, listener)
                .setCancelable(cancelable)
                .create();
        // setCanceledOnTouchOutside belongs to the Dialog, not the builder, so it is applied
        // between create and show.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        // The dialog is already showing when returned; callers keep it to dismiss or change it
        // later.
        return dialog;
    }

    /** Two buttons: positiveText gives BUTTON_POSITIVE, negativeText BUTTON_NEGATIVE. */
    public static AlertDialog showAlertDialogChoose(Context context, String title, String msg,
            String positiveText, String negativeText, DialogInterface.OnClickListener listener) {
        // Same defaults as the one-button form: back closes the dialog, a tap outside does not.
        return showAlertDialogChoose(context, title, msg, positiveText, negativeText, true, false,
                listener);
    }

    public static AlertDialog showAlertDialogChoose(Context context, String title, String msg,
            String positiveText, String negativeText, boolean cancelable,
            boolean canceledOnTouchOutside, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, listener)
                .setNegativeButton(negativeText, listener)
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /** As showAlertDialogChoose, with a key listener that handles the back key itself. */
    public static AlertDialog showAlertDialogChooseDisposeBackBtn(Context context, String title,
            String msg, String positiveText, String negativeText, boolean cancelable,
            boolean canceledOnTouchOutside, DialogInterface.OnClickListener listener,
            DialogInterface.OnKeyListener keyListener) {
        AlertDialog dialog = showAlertDialogChoose(context, title, msg, positiveText, negativeText,
                cancelable, canceledOnTouchOutside, listener);
        // The key listener goes onto the dialog showAlertDialogChoose has already shown, so it
        // receives key presses, the back key included, from this point on.
        dialog.setOnKeyListener(keyListener);
        return dialog;
    }

    public static void showExceptionAlertDialog(Context context) {
        // Shows the prompt_fail string under the default tip title, with one confirm button that
        // only closes the dialog.
        showOkAlertDialog(context, context.getString(R.string.prompt_fail));
    }

    /** The pop-up text of a car-near prompt. */
    public static void showNearPromptAlertDialog(Context context, CarNearPromptForSmall prompt) {
        // prompt.getPop() is the message, and the button only closes the dialog.
        showAlertDialog(context, context.getString(R.string.tip), prompt.getPop(),
                context.getString(R.string.confirm), null);
    }

    /** The user's own car is not in the group: offers to add it. */
    public static void showMyCarNotInCircleDialog(final BaseActivity activity, final String groupId,
            String groupType) {
        showAlertDialogChoose(activity, activity.getString(R.string.tip),
                activity.getString(R.string.car_no_join_circle), activity.getString(R.string.confirm),
                activity.getString(R.string.cancel_tv), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // The group id goes to the group add-car screen together with the
                            // current screen's page info.
                            ActivityNavDiscovery.getInstance().startGroupAddCar(activity,
                                    activity.getPageInfo(), groupId);
                        }
                    }
                });
    }

    /** Start from the car (BUTTON_NEGATIVE) or from the user's own position (BUTTON_POSITIVE). */
    public static void showPositionSelectDialog(Context context,
            DialogInterface.OnClickListener listener) {
        // The user's position is the positive text and the car's the negative one, so the order of
        // these two arguments decides which button the listener sees.
        showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.team_position_select_dialog_tip),
                context.getString(R.string.team_person_position),
                context.getString(R.string.team_car_position), listener);
    }

    /** The numbers to call; the listener gets the index in telList. */
    public static void showMultiPhoneDialog(Context context, List<ServiceTelData.Item> telList,
            DialogInterface.OnClickListener listener) {
        // items mirrors telList in order, so the which index the builder hands to the listener is
        // also the index into telList; an empty list gives a dialog with no rows.
        String[] items = new String[telList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = telList.get(i).tel;
        }
        new AlertDialog.Builder(context).setItems(items, listener).show();
    }

    /** The long-press menu of a message: copy (text messages only) and delete. */
    public static void showChatLongClickDialog(final Context context, final Message message) {
        final List<ClickEvent> events = new ArrayList<ClickEvent>();
        // Only msgType "1" offers copy; then copy is item 0 and delete item 1, otherwise delete is
        // item 0.
        if ("1".equals(message.msgType)) {
            events.add(new CopyClickEvent());
        }
        events.add(new DeleteClickEvent());
        String[] items = new String[events.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = events.get(i).getTitle();
        }
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // events is the list the titles were built from, so which picks the event whose
                // title was tapped, and that event acts on this message.
                events.get(which).click(context, message);
            }
        }).show();
    }

    /**
     * A list of items, each with its picture; a tap hands the item to callBack, which closes the
     * returned dialog when it wants to.
     */
    public static AlertDialog showListItenChooseDiadog(Context context,
            List<DialogListAdapter.Item> data, DialogListAdapter.CallBack callBack) {
        ListView listView = new ListView(context);
        listView.setAdapter(new DialogListAdapter(context, data, callBack));
        // The list view is the whole content and there are no buttons, so closing is left to
        // callBack or the back key.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(listView).create();
        dialog.show();
        return dialog;
    }
}
