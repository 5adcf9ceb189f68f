/*
 * A Dialog with no title whose window sits at the bottom of the screen, as wide as the screen and
 * as tall as its content. No content view is set here.
 */
package cn.obnotra.iov.app.car;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The plate province picker as a dialog along the bottom of the screen, the width of the screen.
 */
public class EditCarSelectPlateDialog extends Dialog {

    public EditCarSelectPlateDialog(Context context) {
        super(context);
        // requestWindowFeature must come before any content is added, which is why it runs in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
