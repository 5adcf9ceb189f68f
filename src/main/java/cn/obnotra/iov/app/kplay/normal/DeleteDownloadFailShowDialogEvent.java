/*
 * Immutable report of a failed delete, with all three values fixed in the constructor and read
 * through getters; the two booleans are independent, so a receiver may see a dialog request and a
 * play/pause failure together, or neither.
 */
package cn.obnotra.iov.app.kplay.normal;

/**
 * Posted when deleting a download failed: which screen it came from (activityInfo), whether to
 * show a dialog, and whether the failure was of a play/pause instead.
 */
public class DeleteDownloadFailShowDialogEvent {

    private final int mActivityInfo;
    private final boolean mShowDialog;
    private final boolean mPlayOrPauseFail;

    public DeleteDownloadFailShowDialogEvent(int activityInfo, boolean showDialog, boolean playOrPauseFail) {
        mActivityInfo = activityInfo;
        mShowDialog = showDialog;
        mPlayOrPauseFail = playOrPauseFail;
    }

    public int getActivityInfo() {
        return mActivityInfo;
    }

    public boolean isShowDialog() {
        return mShowDialog;
    }

    public boolean isPlayOrPauseFail() {
        return mPlayOrPauseFail;
    }
}
