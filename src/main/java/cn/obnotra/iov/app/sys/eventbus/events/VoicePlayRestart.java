/*
 * Immutable event carrying the id of the voice message to replay, fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 语音重新播放
 */
public class VoicePlayRestart {
    private final String mMessageId;

    public VoicePlayRestart(String messageId) {
        mMessageId = messageId;
    }

    public String getMessageId() {
        return mMessageId;
    }
}
