/*
 * Builds the intents for taking a photo, picking a gallery image and cropping one, for the caller
 * to start for a result. The capture writes to TempFileProvider's capture Uri. The two crop
 * helpers take the picked or captured Uri as source and write a JPEG to the caller's output Uri,
 * both through the shared getCropIntent.
 */
package cn.obnotra.iov.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.obnotra.iov.app.data.content.TempFileProvider;

/**
 * Intents for the system's camera, gallery and crop screens.
 */
public final class ActivityIntentHelper {

    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    /** Side of a cropped avatar, in pixels. */
    private static final int AVATAR_SIZE = 480;
    /** A cropped background is 3:2. */
    private static final int BACKGROUND_WIDTH = 720;
    private static final int BACKGROUND_HEIGHT = 480;

    private ActivityIntentHelper() {
    }

    /** Takes a photo into the capture temp file (TempFileProvider.CONTENT_URI_CAPTURE_IMAGE). */
    public static Intent getCaptureImageIntent(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, TempFileProvider.CONTENT_URI_CAPTURE_IMAGE);
        // The camera app writes into the provider's Uri, which needs this write grant.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /** Picks a picture from the gallery; the result's data is its Uri. */
    public static Intent getSelectImageIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /** Crops the picture to a square avatar, written to output. */
    public static Intent getCropUserAvatarIntent(Activity activity, Uri source, Uri output) {
        // Aspect 1:1 with a 480 by 480 output.
        return getCropIntent(source, output, 1, 1, AVATAR_SIZE, AVATAR_SIZE);
    }

    /** Crops the picture to a 3:2 background, written to output. */
    public static Intent getCropBackgroundIntent(Activity activity, Uri source, Uri output) {
        // Aspect 3:2 matches the 720 by 480 output: 720 / 480 = 1.5 = 3 / 2, so the crop frame and
        // the scaled result agree.
        return getCropIntent(source, output, 3, 2, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
    }

    private static Intent getCropIntent(Uri source, Uri output, int aspectX, int aspectY,
            int outputX, int outputY) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the result is asked for as a file at output
        // rather than as a bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", "JPEG");
        // The crop app is granted read on the source Uri and write on the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
