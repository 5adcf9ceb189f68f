/*
 * Builds the string key AddressLoader uses for both its LruCache and the database, so the two
 * stores agree on what counts as one position.
 */
package com.cylemex.android.geocoding.addressloader.util;

import java.util.Locale;

import com.cylemex.android.util.location.CoordinateType;

/**
 * Keys of loaded addresses, the same in the memory cache and the address database.
 */
public final class MemoryCacheUtil {

    private MemoryCacheUtil() {
    }

    /**
     * The key of a position: latitude and longitude to six decimals (about 0.1 m) and the
     * coordinate type, e.g. 29.556000_106.577000_BD09_LL.
     */
    public static String generateKey(double lat, double lng, CoordinateType coordinateType) {
        // Locale.US keeps the decimal point a dot whatever the device language.
        return String.format(Locale.US, "%.6f_%.6f_%s", lat, lng, coordinateType.name());
    }
}
