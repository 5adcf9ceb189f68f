/*
 * Loads local image files as downsampled bitmaps and keeps the results in an LRU cache keyed by
 * file path. Decoding runs on a pool of three worker threads. Both public loadImage variants go
 * through loadDrawable. On a cache hit it answers at once; on a miss it reads the bounds, decodes
 * a scaled bitmap, caches it and posts the callback to the main thread. The ImageView variant
 * shows a placeholder first and swaps in the result only if the view's tag still equals the path.
 */
package cn.obnotra.iov.app.albumpicker.albumutils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.obnotra.iov.app.KartorApplication;
import cn.mitenix.kartor3.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SDCardImageLoader {
    /**
     * Receives the decoded bitmap, or null when the file could not be decoded, together with the
     * path that was requested.
     */
    public interface ImageCallback {
        void imageLoaded(Bitmap bmp, String filePath);
    }

    private ExecutorService mExecutorService;
    private Bitmap.Config mScaleType;
    private Handler mHandler;
    /**
     * Sized in bytes, not entries, because sizeOf below reports each bitmap's byte count.
     */
    private LruCache<String, Bitmap> mImageCache;

    private int mTargetWidth;
    private int mTargetHeight;

    public SDCardImageLoader(Bitmap.Config scaleType, int width, int heigth) {
        mExecutorService = Executors.newFixedThreadPool(3);
        // Callbacks are posted through this main-looper handler so they can touch views even
        // though decoding runs on the pool threads.
        mHandler = new Handler(Looper.getMainLooper());
        mScaleType = scaleType;
        mTargetWidth = width;
        mTargetHeight = heigth;

        Context context = KartorApplication.getInstance().getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        // When the app's manifest asks for a large heap, the larger memory class is used instead,
        // so the cache grows with it.
        if (Build.VERSION.SDK_INT >= 11
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0) {
            memoryClass = activityManager.getLargeMemoryClass();
        }
        // The cache gets one eighth of the memory class, converted from megabytes to bytes; a
        // memory class of 64 gives 64 * 1048576 / 8 = 8388608 bytes.
        int maxSize = (1024 * 1024 * memoryClass) / 8;
        mImageCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height gives the pixel buffer size, which matches the byte units
                // of maxSize.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    private void loadDrawable(final String filePath, final ImageCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("回调方法不能为空");
        }

        Bitmap bmp = mImageCache.get(filePath);

        // A cache hit calls the callback right away on the calling thread, while a miss reports
        // later through the main-thread handler.
        if (bmp != null) {
            callback.imageLoaded(bmp, filePath);
        } else {
            mExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // This first pass reads only the dimensions and does not allocate pixels.
                        opt.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, opt);
                        int picWidth = opt.outWidth;
                        int picHeight = opt.outHeight;

                        // Zero dimensions mean the file could not be read as an image, so the
                        // callback gets null and the second decode is skipped.
                        if (picWidth == 0 || picHeight == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.imageLoaded(null, filePath);
                                }
                            });
                            return;
                        }

                        float widthScale = picWidth / (float)mTargetWidth;
                        float heightScale = picHeight / (float)mTargetHeight;

                        // The sample size follows the smaller ratio, so neither side falls below
                        // its target; a 2000x1500 file with a 200x200 target gives ratios 10 and
                        // 7.5, truncated to 7.
                        opt.inSampleSize = (int)Math.min(widthScale, heightScale);
                        if (opt.inSampleSize < 1) {
                            opt.inSampleSize = 1;
                        }
                        // Any config other than ARGB_8888 doubles the sample size, so the example
                        // above would decode with 14.
                        if (!Bitmap.Config.ARGB_8888.equals(mScaleType)) {
                            opt.inSampleSize *= 2;
                        }
                        opt.inJustDecodeBounds = false;
                        opt.inPreferredConfig = mScaleType;
                        final Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);
                        // Later requests for the same path are served from the cache instead of
                        // being decoded again.
                        mImageCache.put(filePath, bmp);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.imageLoaded(bmp, filePath);
                            }
                        });
                    } catch (Exception e) {
                        // Exceptions during decoding still reach the callback, as a null bitmap.
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.imageLoaded(null, filePath);
                            }
                        });
                    }
                }
            });
        }
    }

    public void loadImage(String filePath, final ImageView imageView) {
        // The placeholder is set first so that a reused view does not keep showing its previous
        // image while this one loads.
        imageView.setImageResource(R.drawable.photo_empty);

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        loadDrawable(filePath, new ImageCallback() {
            @Override
            public void imageLoaded(Bitmap bmp, String filePath) {
                // The caller must set the view's tag to this path beforehand; a mismatch means the
                // view was reassigned to another path in the meantime, so the late result is
                // dropped.
                if (imageView.getTag().equals(filePath)) {
                    if (bmp != null) {
                        imageView.setImageBitmap(bmp);
                    } else {
                        imageView.setImageResource(R.drawable.photo_empty);
                    }
                }
            }
        });
    }

    public void loadImage(String filePath, ImageCallback imageCallback) {
        // An empty path returns without ever calling imageCallback.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        loadDrawable(filePath, imageCallback);
    }

    public void clearCache() {
        if (mImageCache != null) {
            mImageCache.evictAll();
        }
    }
}
