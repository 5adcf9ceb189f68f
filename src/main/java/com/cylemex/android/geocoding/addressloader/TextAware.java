/*
 * Abstracts the display target so AddressLoader can key pending loads by getId and write through
 * setText.
 */
package com.cylemex.android.geocoding.addressloader;

/**
 * Where AddressLoader shows an address, e.g. a TextView.
 */
public interface TextAware {

    /** Identifies the view, so a later request for the same view replaces an earlier one. */
    int getId();

    void setText(CharSequence text);
}
