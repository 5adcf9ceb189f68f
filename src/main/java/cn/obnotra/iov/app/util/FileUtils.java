/*
 * Small file helpers. getFileName cuts a path down to its last segment. saveBitmapToFile makes the
 * target folder if needed, streams a JPEG into a file named by the time, and closes the stream on
 * every path.
 */
package cn.obnotra.iov.app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files and paths.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The name after the last '/' of the path, "" when the path ends with '/'. */
    public static String getFileName(String filePath) {
        // With no '/', lastIndexOf gives -1, so the +1 makes the whole path the name; a null path
        // throws.
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    /**
     * Saves the picture as a JPEG named by the current time (e.g. 1450000000000.jpg) in the
     * folder, which is made when missing. False when it could not be written.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String dirPath) {
        File dir = new File(dirPath);
        // mkdirs runs only when the folder is missing; it fails, for example, when a plain file
        // already holds that path.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the picture was written or the failure was already returned
                }
            }
        }
    }
}
