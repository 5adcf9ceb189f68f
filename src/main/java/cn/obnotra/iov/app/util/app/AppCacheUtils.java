/*
 * Clears the pictures kept by the shared Universal Image Loader, both its memory cache and its
 * disk cache.
 */
package cn.obnotra.iov.app.util.app;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's caches.
 */
public final class AppCacheUtils {

    private AppCacheUtils() {
    }

    /** Drops every loaded picture, in memory and on disk. */
    public static void clearAllImageCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
