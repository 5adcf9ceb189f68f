/*
 * Works out where a pop-up goes relative to the view it is anchored to.
 */
package cn.obnotra.iov.app.util;

/**
 * Placing pop-up windows.
 */
public final class PopupWindowUtils {

    private PopupWindowUtils() {
    }

    /** The horizontal offset that centres a pop-up of popupWidth under an anchor of anchorWidth. */
    public static int calculateHorizontalOffset(int anchorWidth, int popupWidth) {
        // Negative when the pop-up is wider, e.g. anchor 200 and pop-up 300 give -50, shifting it
        // left; odd differences round toward zero, so 101 and 100 give 0.
        return (anchorWidth - popupWidth) / 2;
    }
}
