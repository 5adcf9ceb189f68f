/*
 * Resolves a latitude and longitude into an address, looking in the caches first and asking the
 * reverse geocoder only on a miss. Both public entry points build the same key with
 * MemoryCacheUtil.generateKey and check it through getCached. On a miss they call load, which
 * converts the position to Baidu coordinates, sends a one-shot GeoCoder request and stores the
 * answer in memory and in the database. mViewKeys links displayAddress to the geocoder callback:
 * each call records the latest key for its view id, and the callback writes to the view only while
 * that key still matches.
 */
package com.cylemex.android.geocoding.addressloader;

import android.util.LruCache;
import android.util.SparseArray;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.geocoding.addressloader.listener.AddressLoadingListener;
import com.cylemex.android.geocoding.addressloader.util.MemoryCacheUtil;
import com.cylemex.android.util.location.CoordinateType;

import java.lang.ref.WeakReference;

import cn.obnotra.iov.app.data.database.DbHelperGeocodingAddress;

/**
 * Turns positions into addresses with the reverse geocoder, the way an image loader turns URLs
 * into pictures: loaded addresses are kept in memory and in the address database (under
 * MemoryCacheUtil's key), and a view shows only the address of the position it was given last.
 * Call it on the main thread; the answers come there too.
 */
public final class AddressLoader {

    /**
     * Counted in entries, since LruCache's default sizeOf gives each entry a size of 1. The 201st
     * distinct key evicts the least recently used address, which can still come back from the
     * database.
     */
    private static final int MEMORY_CACHE_SIZE = 200;

    private static AddressLoader sInstance;

    /**
     * Sits in front of the database: getCached fills it on a database hit, and the geocoder
     * callback fills it on a fresh answer.
     */
    private final LruCache<String, GeoCodingAddressDO> mMemoryCache =
            new LruCache<String, GeoCodingAddressDO>(MEMORY_CACHE_SIZE);
    /** The key each view waits for. */
    private final SparseArray<String> mViewKeys = new SparseArray<String>();

    private AddressLoader() {
    }

    public static synchronized AddressLoader getInstance() {
        if (sInstance == null) {
            sInstance = new AddressLoader();
        }
        return sInstance;
    }

    /**
     * Shows the position's address in the view: at once when it is known, else the view is
     * emptied now and gets the address when it comes, unless the view was given another
     * position meanwhile.
     */
    public void displayAddress(double lat, double lng, CoordinateType coordinateType,
            TextView textView) {
        // A new wrapper is made on each call; only its id ties this call to earlier ones, because
        // the same TextView always gives the same identityHashCode.
        final TextAware textAware = new TextViewAware(textView);
        final String key = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
        // Recorded before the cache check so that a cached answer also supersedes a load still
        // pending for this view. When that load returns, its key no longer matches and it leaves
        // the text alone.
        mViewKeys.put(textAware.getId(), key);
        GeoCodingAddressDO cached = getCached(key);
        if (cached != null) {
            textAware.setText(cached.address);
            return;
        }
        // Clears the previous address at once, so a reused row never shows another position's
        // address while the request runs.
        textAware.setText("");
        load(lat, lng, coordinateType, textAware, key, null);
    }

    /** Loads the position's address for the listener. */
    public void loadAddress(double lat, double lng, CoordinateType coordinateType,
            AddressLoadingListener listener) {
        String key = MemoryCacheUtil.generateKey(lat, lng, coordinateType);
        // Reported even when the answer then comes straight from the cache, so a start always
        // comes before complete.
        listener.onLoadingStarted(lat, lng, coordinateType, null);
        GeoCodingAddressDO cached = getCached(key);
        if (cached != null) {
            listener.onLoadingComplete(lat, lng, coordinateType, null, cached.address);
            return;
        }
        // textAware is null, so the callback skips the view check and the listener gets complete
        // or failed.
        load(lat, lng, coordinateType, null, key, listener);
    }

    /**
     * Looks in memory, then in the database. A database hit is copied into memory so the next
     * lookup for the key stays off the database. Returns null when neither store has the key.
     */
    private GeoCodingAddressDO getCached(String key) {
        GeoCodingAddressDO address = mMemoryCache.get(key);
        if (address == null) {
            address = DbHelperGeocodingAddress.getAddress(key);
            if (address != null) {
                mMemoryCache.put(key, address);
            }
        }
        return address;
    }

    private void load(final double lat, final double lng, final CoordinateType coordinateType,
            final TextAware textAware, final String key, final AddressLoadingListener listener) {
        // Converted before the request so the geocoder and the stored lat/lng both use Baidu
        // coordinates. The key still holds the caller's coordinates and type.
        final LatLng position = toBd09(lat, lng, coordinateType);
        // A new GeoCoder for each request, released in the callback or right after a refused
        // request.
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                geoCoder.destroy();
                // A null result or any error code counts as not found. Nothing is cached, so the
                // next request for the key asks the geocoder again.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    if (listener != null) {
                        listener.onLoadingFailed(lat, lng, coordinateType, textAware,
                                new FailReason(FailReason.FailType.NOT_FOUND));
                    }
                    return;
                }
                GeoCodingAddressDO address = toAddress(position, result);
                // Cached before the view check, so even an answer whose view has moved on is kept
                // for the next request for the same position.
                mMemoryCache.put(key, address);
                DbHelperGeocodingAddress.saveAddress(key, address);
                if (textAware != null) {
                    // Compares with the latest key recorded for this view id. For example, a row
                    // given position A and then B has A's answer ignored here, so only B's address
                    // is shown.
                    if (!key.equals(mViewKeys.get(textAware.getId()))) {
                        if (listener != null) {
                            listener.onLoadingCancelled(lat, lng, coordinateType, textAware);
                        }
                        return;
                    }
                    mViewKeys.remove(textAware.getId());
                    textAware.setText(address.address);
                }
                if (listener != null) {
                    listener.onLoadingComplete(lat, lng, coordinateType, textAware,
                            address.address);
                }
            }
        });
        // On a false return the coder is released here and the listener is told at once, rather
        // than waiting on the callback.
        boolean accepted = geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(position));
        if (!accepted) {
            geoCoder.destroy();
            if (listener != null) {
                listener.onLoadingFailed(lat, lng, coordinateType, textAware,
                        new FailReason(FailReason.FailType.REQUEST_REFUSED));
            }
        }
    }

    /** The geocoder works in Baidu coordinates. */
    private static LatLng toBd09(double lat, double lng, CoordinateType coordinateType) {
        LatLng latLng = new LatLng(lat, lng);
        // Only WGS84 input is converted; a BD09_LL position such as (29.556, 106.577) reaches the
        // geocoder unchanged.
        if (coordinateType == CoordinateType.WGS84_LL) {
            latLng = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(latLng).convert();
        }
        return latLng;
    }

    /**
     * The address the geocoder found for the position (Baidu coordinates). The geocoder gives
     * the whole address and the city; the other parts stay unset.
     */
    private static GeoCodingAddressDO toAddress(LatLng position, ReverseGeoCodeResult result) {
        GeoCodingAddressDO address = new GeoCodingAddressDO();
        // Taken from the converted position, so a WGS84 request stores Baidu coordinates under a
        // WGS84 key.
        address.lat = position.latitude;
        address.lng = position.longitude;
        address.address = result.getAddress();
        address.addressCity = result.getAddressDetail().city;
        return address;
    }

    /** A TextView as TextAware, held weakly so a pending load keeps no screen alive. */
    private static final class TextViewAware implements TextAware {

        private final WeakReference<TextView> mViewRef;
        private final int mId;

        TextViewAware(TextView textView) {
            mViewRef = new WeakReference<TextView>(textView);
            // Taken once, when the wrapper is made, so the id stays valid after the view is
            // collected and matches any other wrapper around the same TextView.
            mId = System.identityHashCode(textView);
        }

        @Override
        public int getId() {
            return mId;
        }

        @Override
        public void setText(CharSequence text) {
            TextView textView = mViewRef.get();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }
}
