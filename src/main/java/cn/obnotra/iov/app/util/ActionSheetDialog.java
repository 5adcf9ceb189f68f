/*
 * Places a dialog on the screen's bottom edge, full width and as tall as its content, each time
 * content is set; the rest of its look comes from the R.style.ActionSheetDialog theme.
 */
package cn.obnotra.iov.app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.mitenix.kartor3.R;

/**
 * A dialog that slides up from the bottom of the screen across its whole width. Callers and
 * subclasses give it its content with setContentView; a tap outside closes it.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The window attributes are applied after the content is set, and in both overloads, so
        // content set either way ends up at the bottom.
        fitToBottom();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        fitToBottom();
    }

    private void fitToBottom() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width spans the screen; WRAP_CONTENT height keeps the sheet only as tall as
        // its rows.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
