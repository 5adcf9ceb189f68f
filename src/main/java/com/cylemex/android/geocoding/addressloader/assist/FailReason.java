/*
 * Immutable value passed to onLoadingFailed: AddressLoader uses NOT_FOUND for an empty or failed
 * geocoder answer and REQUEST_REFUSED when the request was not taken.
 */
package com.cylemex.android.geocoding.addressloader.assist;

/**
 * Why an address could not be loaded.
 */
public class FailReason {

    public enum FailType {
        /** The geocoder knows no address at the position. */
        NOT_FOUND,
        /** The geocoder did not take the request. */
        REQUEST_REFUSED
    }

    private final FailType mType;

    public FailReason(FailType type) {
        mType = type;
    }

    public FailType getType() {
        return mType;
    }
}
