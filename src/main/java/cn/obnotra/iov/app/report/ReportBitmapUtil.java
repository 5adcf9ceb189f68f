/*
 * Holds one process-wide map from report time to captured picture. getInstance creates the single
 * instance lazily under the class lock and does not keep the context. A second put with the same
 * time replaces the earlier picture, and clearMap drops them all.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The report pictures captured while the report screen is open (for sharing and quoting), by
 * report time; the screen clears them when it closes.
 */
public class ReportBitmapUtil {

    private static ReportBitmapUtil sInstance;
    private final Map<Long, Bitmap> mBitmaps = new HashMap<>();

    public static synchronized ReportBitmapUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ReportBitmapUtil();
        }
        return sInstance;
    }

    public void put(long time, Bitmap bitmap) {
        mBitmaps.put(time, bitmap);
    }

    public void clearMap() {
        mBitmaps.clear();
    }
}
