/*
 * Writes each call as one line appended to a file for the day, opening and closing the file every
 * time so no handle stays open between calls. The method is synchronized, so lines from concurrent
 * threads in one process do not interleave.
 */
package com.cylemex.android.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log files on the external storage, for following the background services over a day.
 */
public final class LogUtils {

    private static final String LOG_DIR = "cylemex/log";

    private LogUtils() {
    }

    /**
     * Appends a time-stamped line to the day's services log, services_yyyyMMdd.log. A failed write
     * (no storage, no permission) is dropped.
     */
    public static synchronized void writeServicesLog(String tag, String msg) {
        // One Date feeds both the file name and the line's time stamp, so a line written at
        // midnight cannot carry the next day's time in the previous day's file.
        Date now = new Date();
        File dir = new File(Environment.getExternalStorageDirectory(), LOG_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File file = new File(dir, "services_"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        Writer writer = null;
        try {
            // The true flag opens the file for appending, so each day's file keeps growing with
            // that day's lines.
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag
                    + ": " + msg + "\n");
        } catch (IOException e) {
            // The log is only a help; the service goes on without it.
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
