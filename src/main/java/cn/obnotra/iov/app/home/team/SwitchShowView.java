/*
 * A button label that shows how the user shares their position and whether a switch is in
 * progress. setShowType maps "2" to car and "3" to both, and every other value, null included, to
 * phone. setLoading(true) disables the view and shows the switching text. setLoading(false) only
 * re-enables it, so setShowType must be called again to replace that text.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.mitenix.kartor3.R;

/**
 * The team map's button telling how the user shares its position ("1" the phone, "2" the car,
 * "3" both); while a switch is being sent it shows that it is busy and takes no taps.
 */
public class SwitchShowView extends TextView {

    public SwitchShowView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is inflated from a layout.
     */
    public SwitchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowType(String showType) {
        if ("2".equals(showType)) {
            setText(R.string.team_show_type_car);
        } else if ("3".equals(showType)) {
            setText(R.string.team_show_type_both);
        } else {
            setText(R.string.team_show_type_phone);
        }
    }

    /**
     * The text is changed only when loading starts, never when it ends.
     */
    public void setLoading(boolean isLoading) {
        setEnabled(!isLoading);
        if (isLoading) {
            setText(R.string.team_show_type_switching);
        }
    }
}
