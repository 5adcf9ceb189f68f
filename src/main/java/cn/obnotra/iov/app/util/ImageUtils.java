/*
 * Picture helpers built on android.graphics: unit conversion, turning a resource or bitmap through
 * one shared rotate, drawing the overlay onto the turned car picture, and a two-stage downscale
 * for uploads. Both the quote picture and the scaled upload end in saveJpeg, which writes at
 * JPEG_QUALITY and closes its stream on every path. The methods hold no state, and the quote
 * picture is a single fixed cache file, so each save replaces the last one.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Work on pictures: sizes, the car marker (turned to the car's heading), the quote picture and
 * uploads scaled down.
 */
public final class ImageUtils {

    /** The picture a quote attaches, in the app's cache folder. */
    private static final String QUOTE_IMAGE_FILE = "quote_image.jpg";

    /** An uploaded picture's shorter side is at most this many pixels. */
    private static final int UPLOAD_SHORT_SIDE = 720;
    private static final int JPEG_QUALITY = 85;

    private ImageUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return ViewUtils.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest dp for positive values: 100 px at
        // density 3 is 33.3, giving 33; 101 px at density 1.5 is 67.3, giving 67.
        return (int) (pxValue / scale + 0.5f);
    }

    /** The path of the quote picture that saveQuoteImageTempFilePath writes. */
    public static String getQuoteImageTempFilePath(Context context) {
        return new File(context.getCacheDir(), QUOTE_IMAGE_FILE).getAbsolutePath();
    }

    /** Saves the picture as the quote picture; false when it could not be written. */
    public static boolean saveQuoteImageTempFilePath(Context context, Bitmap bitmap) {
        return saveJpeg(bitmap, new File(getQuoteImageTempFilePath(context)));
    }

    /** The app's picture turned clockwise by degrees (e.g. a car's heading, 0 pointing north). */
    public static Drawable rotateImage(Resources resources, int resId, float degrees) {
        return new BitmapDrawable(resources, rotate(BitmapFactory.decodeResource(resources, resId),
                degrees));
    }

    public static BitmapDrawable rotateImage(Context context, Bitmap bitmap, float degrees) {
        return new BitmapDrawable(context.getResources(), rotate(bitmap, degrees));
    }

    /**
     * The car marker of a car whose engine is off: the car picture turned to its heading, with
     * the overlay picture (unturned) at its centre.
     */
    public static BitmapDrawable carOverLay(Context context, int carResId, int overlayResId,
            float degrees) {
        return carOverLay(context,
                BitmapFactory.decodeResource(context.getResources(), carResId), overlayResId,
                degrees);
    }

    public static BitmapDrawable carOverLay(Context context, Bitmap car, int overlayResId,
            float degrees) {
        Bitmap rotated = rotate(car, degrees);
        Bitmap overlay = BitmapFactory.decodeResource(context.getResources(), overlayResId);
        // The turned bitmap may be immutable, and a Canvas needs a mutable one, so it is copied as
        // mutable ARGB_8888 before drawing.
        Bitmap result = rotated.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // The overlay is centred on the turned bitmap's box, which is larger than the car picture
        // for angles other than multiples of 90, so the overlay stays at the visual centre.
        canvas.drawBitmap(overlay, (result.getWidth() - overlay.getWidth()) / 2f,
                (result.getHeight() - overlay.getHeight()) / 2f, null);
        return new BitmapDrawable(context.getResources(), result);
    }

    private static Bitmap rotate(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap applies the matrix and shifts the result into the box that bounds the
        // turned picture; passing true filters it so the edges are smoothed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /**
     * Writes the picture at srcPath to dstPath as a JPEG whose shorter side is at most
     * UPLOAD_SHORT_SIDE pixels (a smaller picture keeps its size). False when the picture cannot
     * be read or written.
     */
    public static boolean scaleImageByShortSide(Context context, String srcPath, String dstPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only decode reads the size without allocating pixels; an unreadable file
        // leaves a width or height of -1 or 0, which the next check catches.
        BitmapFactory.decodeFile(srcPath, options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        if (shortSide <= 0) {
            return false;
        }
        // Decode at the largest power-of-two reduction that keeps the short side big enough.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Example: a 4000x3000 picture has short side 3000; 3000/2 and 3000/4 both stay at least
        // 720 but 3000/8 does not, so inSampleSize ends at 4 and the decode is about 1000x750.
        while (shortSide / (options.inSampleSize * 2) >= UPLOAD_SHORT_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        int decodedShort = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only reaches powers of two, so an exact scale finishes the job: a short side of
        // 750 gives scale 0.96 and about 960x720; a short side already at or below 720 is saved
        // unchanged.
        if (decodedShort > UPLOAD_SHORT_SIDE) {
            float scale = UPLOAD_SHORT_SIDE / (float) decodedShort;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return saveJpeg(bitmap, new File(dstPath));
    }

    private static boolean saveJpeg(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            // FileOutputStream replaces an existing file; compress returns false when encoding
            // fails, and that becomes the result.
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the result is already decided
                }
            }
        }
    }
}
