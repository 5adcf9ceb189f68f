/*
 * Copies the default display's width and height into static fields, which initScreen fills from an
 * Activity's window manager and the getters read. Until initScreen runs, both getters return 0,
 * and each later call overwrites both values.
 */
package cn.obnotra.iov.app.albumpicker.albumutils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Holds the screen size in pixels for the album loaders; initScreen must run before it is read.
 */
public class ScreenUtils {
    private static int sScreenW;
    private static int sScreenH;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        sScreenW = metrics.widthPixels;
        sScreenH = metrics.heightPixels;
    }

    public static int getScreenW() {
        return sScreenW;
    }

    public static int getScreenH() {
        return sScreenH;
    }
}
