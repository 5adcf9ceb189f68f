/*
 * The host activity implements this; NavVoiceFragment checks for it and passes null as
 * fromRobotNodeId.
 */
package cn.obnotra.iov.app.drive.listener;

/**
 * A drive-mode screen that swaps its panels (near search, music, map, voice) on request.
 */
public interface OnSwitchFragmentListener {
    void switchToNearFragment(String fromRobotNodeId);

    void switchToKPlayFragment();

    void switchToMapFragment();

    void switchToVoiceFragment();

    void showMapMask();

    void hideVoiceFragment();
}
