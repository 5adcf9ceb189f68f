/*
 * A Dialog styled by GuideDialogBg that the user can dismiss by touching outside its content;
 * nothing else is set.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.content.Context;

import cn.mitenix.kartor3.R;

/**
 * A guide laid over the whole screen, on a dimmed background; a tap outside its content closes
 * it.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context, R.style.GuideDialogBg);
        setCanceledOnTouchOutside(true);
    }
}
