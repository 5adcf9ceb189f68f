// Stand-in for the Baidu Navigation SDK's com.baidu.navisdk.util.common.ScreenUtil, which no
// registry serves: the screen size and dp conversion of the device's display.
package com.baidu.navisdk.util.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    private static final ScreenUtil INSTANCE = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return INSTANCE;
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public int getWidthPixels() {
        return metrics().widthPixels;
    }

    public int getHeightPixels() {
        return metrics().heightPixels;
    }

    public int dip2px(int dip) {
        return (int) (dip * metrics().density + 0.5f);
    }
}
