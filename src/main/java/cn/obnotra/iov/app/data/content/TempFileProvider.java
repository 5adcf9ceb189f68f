/*
 * Serves two fixed JPEG files in the app's cache directory through content URIs and gives code
 * that reads the result back the matching file paths. Other apps reach the files only through
 * openFile, which accepts just the capture and crop names; the upload copies are reachable by path
 * only. Query and insert return null, and delete and update return 0.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera and the crop screen the files they write a picture into, so the app gets the
 * picture back without reading the gallery. The files live in the app's cache folder.
 */
public class TempFileProvider extends ContentProvider {

    public static final String AUTHORITY = "cn.mitenix.kartor3.tempfile";

    /** Request codes of the two temp files, as the screens use them. */
    public static final int TEMP_FILE_CAPTURE_IMAGE = 101;
    public static final int TEMP_FILE_CROP_IMAGE = 102;

    private static final String CAPTURE_IMAGE = "capture_image.jpg";
    private static final String CROP_IMAGE = "crop_image.jpg";
    private static final String UPLOAD_IMAGE = "upload_image";

    public static final Uri CONTENT_URI_CAPTURE_IMAGE =
            Uri.parse("content://" + AUTHORITY + "/" + CAPTURE_IMAGE);
    public static final Uri CONTENT_URI_CROP_IMAGE =
            Uri.parse("content://" + AUTHORITY + "/" + CROP_IMAGE);

    /**
     * Path of the capture (101) or crop (102) file.
     */
    public static String getTempFilePath(Context context, int requestCode) {
        // Any code other than 102 maps to the capture file, so an unknown request code shares
        // capture_image.jpg.
        String name = requestCode == TEMP_FILE_CROP_IMAGE ? CROP_IMAGE : CAPTURE_IMAGE;
        return new File(context.getCacheDir(), name).getAbsolutePath();
    }

    /**
     * Path of the scaled copy of a picture that is uploaded.
     */
    public static String getTempFilePathForUploadImage(Context context) {
        return new File(context.getCacheDir(), UPLOAD_IMAGE + ".jpg").getAbsolutePath();
    }

    /**
     * Same, for the index-th of several pictures uploaded together.
     */
    public static String getTempFilePathForUploadImage(Context context, int index) {
        // Index 2 gives upload_image_2.jpg, next to the single upload_image.jpg.
        return new File(context.getCacheDir(), UPLOAD_IMAGE + "_" + index + ".jpg").getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        // No setup is needed; the cache directory is looked up through getContext() on each open.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String name = uri.getLastPathSegment();
        // Names other than the capture and crop files are refused, so the upload copies are never
        // served here.
        if (!CAPTURE_IMAGE.equals(name) && !CROP_IMAGE.equals(name)) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getContext().getCacheDir(), name);
        // parseMode turns the caller's mode string into open flags. "w" creates or truncates the
        // file, and an unknown mode throws IllegalArgumentException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, since only the two JPEG files are ever served.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
