/*
 * Static helpers that reach a fragment's child fragments. findChildFragmentById goes through
 * getChildFragmentManager, so it searches only the fragments nested in this fragment, not those
 * the activity holds.
 */
package cn.obnotra.iov.app.util.ui;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Child fragments of a fragment.
 */
public final class MyFragmentUtils {

    private MyFragmentUtils() {
    }

    /** The manager of the fragment's own child fragments. */
    public static FragmentManager getChildFragmentManager(Fragment fragment) {
        return fragment.getChildFragmentManager();
    }

    /** The child fragment that sits in the view with this id, or null. */
    public static Fragment findChildFragmentById(Fragment fragment, int id) {
        return getChildFragmentManager(fragment).findFragmentById(id);
    }
}
