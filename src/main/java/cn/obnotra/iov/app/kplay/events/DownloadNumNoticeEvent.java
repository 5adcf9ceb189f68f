/*
 * Immutable carrier of a single download count, fixed in the constructor; receivers read it with
 * getNumber.
 */
package cn.obnotra.iov.app.kplay.events;

/**
 * Tells the screens how many downloads were just created.
 */
public class DownloadNumNoticeEvent {

    private final int mNumber;

    public DownloadNumNoticeEvent(int number) {
        mNumber = number;
    }

    public int getNumber() {
        return mNumber;
    }
}
