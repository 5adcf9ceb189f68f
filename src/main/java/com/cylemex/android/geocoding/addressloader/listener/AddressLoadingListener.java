/*
 * Callbacks AddressLoader makes around one loadAddress call: started first, then either complete
 * with the address, from the cache or the geocoder, or failed with NOT_FOUND or REQUEST_REFUSED.
 * The coordinates passed back are the caller's own, before any conversion to Baidu coordinates.
 */
package com.cylemex.android.geocoding.addressloader.listener;

import com.cylemex.android.geocoding.addressloader.TextAware;
import com.cylemex.android.geocoding.addressloader.assist.FailReason;
import com.cylemex.android.util.location.CoordinateType;

/**
 * Follows one address load of AddressLoader, on the main thread. textAware is where the address
 * is shown, null for AddressLoader.loadAddress.
 */
public interface AddressLoadingListener {

    void onLoadingStarted(double lat, double lng, CoordinateType coordinateType, TextAware textAware);

    void onLoadingFailed(double lat, double lng, CoordinateType coordinateType, TextAware textAware,
            FailReason failReason);

    void onLoadingComplete(double lat, double lng, CoordinateType coordinateType,
            TextAware textAware, CharSequence address);

    /** The view was given another position before this one's address came. */
    void onLoadingCancelled(double lat, double lng, CoordinateType coordinateType,
            TextAware textAware);
}
