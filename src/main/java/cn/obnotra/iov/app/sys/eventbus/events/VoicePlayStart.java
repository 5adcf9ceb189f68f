/*
 * Immutable event carrying the id of the voice message that starts playing, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 语音开始播放
 */
public class VoicePlayStart {
    private final String mMessageId;

    public VoicePlayStart(String messageId) {
        mMessageId = messageId;
    }

    public String getMessageId() {
        return mMessageId;
    }
}
