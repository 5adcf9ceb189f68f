/*
 * Keeps one shared loader of car pictures keyed by car id. loadImage answers from an LRU memory
 * cache; otherwise it asks the server for the car's details, loads the outline image from its URL
 * and stores it. Loads in flight are tracked in mPending, so later callers for the same car join
 * the running load instead of starting another. Each LoadContext remembers which car ids it has
 * already asked for, and loadStatusImage builds on loadImage, keeping a greyed copy of each
 * picture in a second cache. The maps are not locked, so all calls and callbacks must come on one
 * thread.
 */
package cn.obnotra.iov.app.util.image.carappearance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.obnotra.iov.app.appserver.callback.BaseTaskCallback;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.service.AppServerCarService;

/**
 * The pictures of cars seen from above, for map markers. A car's picture is its outline from the
 * server's car details; once loaded it is kept in memory for the whole app. A LoadContext (one
 * per screen showing) asks the server about each car at most once, so a screen that redraws its
 * markers often does not ask again and again for a car without picture.
 * Call it on the main thread.
 */
public final class CarAppearanceImageLoader {

    /** Looks a car's picture can be shown in. */
    public enum ImageStatus {
        /** The car cannot be reached (e.g. engine off, no signal): the picture in grey. */
        UNAVAILABLE
    }

    /** Told when a car's picture came from the server (null when it has none). */
    public interface ServerLoadListener {
        void onComplete(String carId, Bitmap bitmap);
    }

    /** The cars a screen has asked the server about. */
    public static final class LoadContext {
        /**
         * Filled only when this context starts a load and never cleared, so once a car has been
         * asked about without getting a picture, this context returns null for it from then on.
         */
        private final Set<String> mRequestedCarIds = new HashSet<String>();
    }

    /**
     * sizeOf is not overridden, so each LruCache counts entries and keeps up to 30 pictures.
     */
    private static final int CACHE_SIZE = 30;

    private static CarAppearanceImageLoader sInstance;

    private final LruCache<String, Bitmap> mImages = new LruCache<String, Bitmap>(CACHE_SIZE);
    private final LruCache<String, Bitmap> mUnavailableImages = new LruCache<String, Bitmap>(CACHE_SIZE);
    /** Listeners waiting for a car whose picture is being loaded. */
    private final Map<String, List<ServerLoadListener>> mPending =
            new HashMap<String, List<ServerLoadListener>>();

    private CarAppearanceImageLoader() {
    }

    /**
     * synchronized only guards creating the single instance; the loader's other methods are not
     * synchronized.
     */
    public static synchronized CarAppearanceImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new CarAppearanceImageLoader();
        }
        return sInstance;
    }

    public LoadContext createLoadContext() {
        return new LoadContext();
    }

    /** The car's picture when it is loaded, else null (a load is started once per context). */
    public Bitmap loadImage(LoadContext context, String carId) {
        return loadImage(context, carId, null);
    }

    /**
     * As above; when the picture is not loaded yet, listener (may be null) is told when it comes
     * from a load this context started.
     */
    public Bitmap loadImage(LoadContext context, String carId, ServerLoadListener listener) {
        Bitmap bitmap = mImages.get(carId);
        // A cached picture is returned even to a context that never asked for it.
        if (bitmap != null) {
            return bitmap;
        }
        // A load in flight, started by any context, is joined: the listener is added but this
        // context's set is left unchanged.
        if (mPending.containsKey(carId)) {
            if (listener != null) {
                mPending.get(carId).add(listener);
            }
        } else if (context.mRequestedCarIds.add(carId)) {
            List<ServerLoadListener> listeners = new ArrayList<ServerLoadListener>();
            if (listener != null) {
                listeners.add(listener);
            }
            // The car goes into mPending before the request starts, so calls made before the
            // answer arrives join it.
            mPending.put(carId, listeners);
            requestOutline(carId);
        }
        return null;
    }

    /** The car's picture in the given look, like loadImage. */
    public Bitmap loadStatusImage(ImageStatus status, LoadContext context, String carId,
            final ServerLoadListener listener) {
        Bitmap unavailable = mUnavailableImages.get(carId);
        if (unavailable != null) {
            return unavailable;
        }
        // The caller's listener is wrapped so it receives the grey copy, not the coloured picture.
        Bitmap bitmap = loadImage(context, carId, listener == null ? null : new ServerLoadListener() {
            @Override
            public void onComplete(String carId, Bitmap bitmap) {
                listener.onComplete(carId, bitmap == null ? null : toUnavailable(carId, bitmap));
            }
        });
        // A call that finds a coloured picture but no grey copy makes one and caches it.
        return bitmap == null ? null : toUnavailable(carId, bitmap);
    }

    private Bitmap toUnavailable(String carId, Bitmap bitmap) {
        // A copy of the same size is drawn through a zero-saturation matrix, which turns each
        // pixel to its grey level and keeps its alpha.
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        mUnavailableImages.put(carId, gray);
        return gray;
    }

    private void requestOutline(final String carId) {
        AppServerCarService.getInstance().getUserCarDetail(true, carId,
                new BaseTaskCallback<CarEntity, Integer>() {
                    @Override
                    public void onSuccess(CarEntity result) {
                        // A null result or an empty outline URL ends the load with no picture.
                        String outline = result == null ? null : result.getOutline();
                        if (TextUtils.isEmpty(outline)) {
                            complete(carId, null);
                            return;
                        }
                        ImageLoader.getInstance().loadImage(outline,
                                ImageLoaderHelper.OPTIONS_SERVER_IMAGE,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
                                        complete(carId, loadedImage);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                            com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                                        complete(carId, null);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Integer failure) {
                        // Every failure path still calls complete, so the car leaves mPending and
                        // its listeners are told null.
                        complete(carId, null);
                    }

                    @Override
                    public void onError(Throwable error) {
                        complete(carId, null);
                    }
                });
    }

    private void complete(String carId, Bitmap bitmap) {
        // A null picture is not cached, so another LoadContext will ask the server again.
        if (bitmap != null) {
            mImages.put(carId, bitmap);
        }
        // The entry is removed before the listeners run, so calls made from inside a listener no
        // longer see a load in flight.
        List<ServerLoadListener> listeners = mPending.remove(carId);
        if (listeners != null) {
            for (ServerLoadListener listener : listeners) {
                listener.onComplete(carId, bitmap);
            }
        }
    }
}
