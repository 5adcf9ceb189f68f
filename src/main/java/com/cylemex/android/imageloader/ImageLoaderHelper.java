/*
 * Wraps the Universal Image Loader singleton with preset DisplayImageOptions and one display
 * method for each kind of picture. The server options cache in memory and on disk and decode to
 * RGB_565, two bytes per pixel with no alpha, so transparent parts of a picture are lost. The
 * trace and activity presets clone those options and use one drawable for loading, empty URI and
 * failure. The avatar-style methods skip the loader on an empty URI. displayGif bypasses the
 * loader and decodes an app resource with ImageDecoder directly.
 */
package com.cylemex.android.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.IOException;

import cn.mitenix.kartor3.R;

/**
 * The app's ways of showing pictures through the image loader. Avatars and car pictures keep the
 * picture the caller put in the view until the loaded one replaces it, so a failed load leaves
 * the caller's default.
 */
public final class ImageLoaderHelper {

    /** Pictures from the servers: kept in memory and on disk. */
    public static final DisplayImageOptions OPTIONS_SERVER_IMAGE = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** Track map pictures, with the track list's background until one is there. */
    public static final DisplayImageOptions OPTIONS_TRACE_THUMBNAIL_DEFAULT =
            new DisplayImageOptions.Builder()
                    .cloneFrom(OPTIONS_SERVER_IMAGE)
                    .showImageOnLoading(R.drawable.trace_list_bg)
                    .showImageForEmptyUri(R.drawable.trace_list_bg)
                    .showImageOnFail(R.drawable.trace_list_bg)
                    .build();

    /** Activity covers, with the default cover until one is there. */
    public static final DisplayImageOptions OPTIONS_DEF_ACTIVITY_BG =
            new DisplayImageOptions.Builder()
                    .cloneFrom(OPTIONS_SERVER_IMAGE)
                    .showImageOnLoading(R.drawable.activity_bg_drawable)
                    .showImageForEmptyUri(R.drawable.activity_bg_drawable)
                    .showImageOnFail(R.drawable.activity_bg_drawable)
                    .build();

    /** Draws a picture in shades of grey, e.g. the car of an offline device. */
    private static final ColorMatrixColorFilter GRAY_FILTER;

    static {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every colour to its grey value while keeping brightness, so the filter
        // works on any picture.
        matrix.setSaturation(0);
        GRAY_FILTER = new ColorMatrixColorFilter(matrix);
    }

    private ImageLoaderHelper() {
    }

    /**
     * Both overloads go through the loader singleton, which must be initialised with a
     * configuration before the first call, or it throws.
     */
    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener,
                progressListener);
    }

    /** Loads the picture for the listener only, with OPTIONS_SERVER_IMAGE. */
    public static void loadImage(String uri, ImageLoadingListener listener) {
        // No view is involved, so the bitmap goes only to the listener, still through the memory
        // and disk caches.
        ImageLoader.getInstance().loadImage(uri, OPTIONS_SERVER_IMAGE, listener);
    }

    /** Stops a pending load into the view, e.g. before a list row is bound again. */
    public static void cancelDisplayTask(ImageView imageView) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);
    }

    /**
     * A picture of a list row; with resetView the view is emptied (or shows the options' loading
     * picture) first, so a recycled row never shows the previous row's picture.
     */
    public static void displayThumbnail(boolean resetView, String uri, ImageView imageView,
            DisplayImageOptions options) {
        // Built afresh on each call so the shared static presets are never changed; cloneFrom
        // keeps their caching and placeholders, and only the reset flag differs.
        DisplayImageOptions rowOptions = new DisplayImageOptions.Builder().cloneFrom(options)
                .resetViewBeforeLoading(resetView)
                .build();
        displayImage(uri, imageView, rowOptions);
    }

    /** The avatar of a user or car. An empty path leaves the view's picture. */
    public static void displayAvatar(String uri, ImageView imageView) {
        // TextUtils.isEmpty catches both null and an empty string; in either case the loader is
        // never called and no placeholder is set.
        if (!TextUtils.isEmpty(uri)) {
            displayImage(uri, imageView, OPTIONS_SERVER_IMAGE);
        }
    }

    /** The avatar of a group: its own picture, or the one the server draws for the group. */
    public static void displayGroupAvatar(String groupId, String groupPic, ImageView imageView) {
        // The group's own picture wins. The server-drawn avatar is used only when groupPic is null
        // or empty, and with an empty groupId as well the view is left alone.
        if (!TextUtils.isEmpty(groupPic)) {
            displayAvatar(groupPic, imageView);
        } else {
            displayCircleAvatar(groupId, imageView);
        }
    }

    /** The avatar the server draws for the group or circle with this id. */
    public static void displayCircleAvatar(String groupId, ImageView imageView) {
        if (!TextUtils.isEmpty(groupId)) {
            // The URL depends on groupId alone, so a group always maps to the same cache entries.
            displayImage(AppImageUriHelper.createGroupAvatarUri(groupId), imageView,
                    OPTIONS_SERVER_IMAGE);
        }
    }

    /** A background or album photo. */
    public static void displayPhotoImage(String uri, ImageView imageView) {
        // Follows the avatar path: server options, and an empty uri leaves the view untouched.
        displayAvatar(uri, imageView);
    }

    /** The picture of the car's outside. */
    public static void displayCarAppearanceImage(String uri, ImageView imageView) {
        displayAvatar(uri, imageView);
    }

    /** The picture of a car's brand and model, in grey when gray is true. */
    public static void displayCarModel(String uri, ImageView imageView, boolean gray) {
        // Set on every call, and null when not grey, so a recycled view that showed an offline car
        // in grey is cleared for an online one. The filter belongs to the view, not to the loaded
        // bitmap.
        imageView.setColorFilter(gray ? GRAY_FILTER : null);
        displayAvatar(uri, imageView);
    }

    /**
     * An animated GIF from the app, given as "drawable://" and its resource id. With play it runs
     * at once; a picture that is not animated is shown still.
     */
    public static void displayGif(Context context, String uri, ImageView imageView, boolean play) {
        int resId = Integer.parseInt(ImageDownloader.Scheme.DRAWABLE.crop(uri));
        Drawable drawable;
        try {
            // ImageDecoder, available from API 28, returns an AnimatedImageDrawable for an
            // animated GIF and a plain drawable otherwise.
            drawable = ImageDecoder.decodeDrawable(
                    ImageDecoder.createSource(context.getResources(), resId));
        } catch (IOException e) {
            // On a decode error the resource is still shown through setImageResource, as a still
            // picture.
            imageView.setImageResource(resId);
            return;
        }
        imageView.setImageDrawable(drawable);
        // Without play, an animated drawable is set but not started, so it shows its first frame
        // until it is started.
        if (play && drawable instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) drawable).start();
        }
    }
}
