/*
 * Shows the share sheet as a dialog listing the platforms, and passes the tapped index straight to
 * the listener's onShare together with the caller's from tag. The three PLATFORM constants must
 * therefore match the item order of R.array.share_platforms: 0 for the in-app chat, 1 for another
 * app, and 2 for the clipboard. ShareUtils is a static holder and is never instantiated.
 */
package cn.obnotra.iov.app.share.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.obnotra.iov.app.share.listener.BaseShareListener;
import cn.mitenix.kartor3.R;

/**
 * The share sheet: where a screen's content can go (friends and circles in the app, another
 * app of the phone, the clipboard); the listener does the sharing for the picked one.
 */
public final class ShareUtils {
    /**
     * These values are compared in BaseShareListener.onShare and must stay equal to each item's
     * position in the share_platforms array.
     */
    public static final int PLATFORM_KARTOR = 0;
    public static final int PLATFORM_SYSTEM = 1;
    public static final int PLATFORM_COPY_LINK = 2;

    /**
     * What kind of content a share message carries.
     */
    public enum ShareType {
        MSG_LINK
    }

    private ShareUtils() {
    }

    /**
     * @param from who shares (101 the team map, 200 and up other screens); handed to the listener
     */
    public static void showSharePlatformDialog(Activity activity, final int from, final BaseShareListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.share_to)
                .setItems(R.array.share_platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before sharing, so it is already closing when
                        // the chooser or the chat picker opens.
                        dialog.dismiss();
                        // The position of the tapped item is used as the platform; adding an item
                        // to the array without a matching case makes that item do nothing.
                        listener.onShare(which, from);
                    }
                })
                .show();
    }
}
