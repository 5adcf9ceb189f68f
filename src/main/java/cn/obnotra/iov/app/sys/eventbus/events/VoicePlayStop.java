package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 语音停止播放
 */
public class VoicePlayStop {
}
