/*
 * The contract between a photo-paging screen and its pages. PhotoViewFragment casts its host to
 * this type in onAttach, registers as an OnScreenListener from onResume until onPause, and asks
 * isFragmentActive before acting on a call. The screen keeps the listener set and decides when to
 * call each listener.
 */
package cn.obnotra.iov.app.photogallery;

import android.app.Fragment;

/**
 * A screen paging through photos: its photo pages register here to be told when the shown page
 * changes, and to say which swipes they keep while their photo is zoomed.
 */
public interface IPhotoViewActivity {

    /**
     * A photo page the screen asks about swipes and tells about page changes.
     */
    interface OnScreenListener {
        /** The shown page changed or a touch began; a page not shown any more drops its zoom. */
        void onViewActivated();

        /** True when the page keeps a finger move to the right (its photo can move that way). */
        boolean onInterceptMoveLeft(float origX, float origY);

        /** True when the page keeps a finger move to the left (its photo can move that way). */
        boolean onInterceptMoveRight(float origX, float origY);
    }

    /** True when the fragment is the page shown now. */
    boolean isFragmentActive(Fragment fragment);

    /** A tap on the photo. */
    void onPhotoViewClick();

    /**
     * PhotoViewFragment calls this in onResume and calls removeScreenListener in onPause, so only
     * resumed pages are listening.
     */
    void addScreenListener(OnScreenListener l);

    void removeScreenListener(OnScreenListener l);
}
