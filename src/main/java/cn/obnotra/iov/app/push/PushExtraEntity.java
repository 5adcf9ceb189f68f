/*
 * Holds a push message's extra data; id, text, sound and the no-disturb flag are read through
 * getters, and the rest are public fields.
 */
package cn.obnotra.iov.app.push;

/**
 * 推送消息的附加数据（JSON），NotifyManager 据此显示通知
 */
public class PushExtraEntity {

    private String id;
    private String text;
    private String sound;
    /**
     * 1：免打扰
     */
    private int nodisturb;

    public int msg_type;
    /**
     * 聊天消息所在的会话（msg_type 17 到 19 按会话合并通知）
     */
    public String chat_id;
    /**
     * 桌面图标上的未读数
     */
    public int badge;
    /**
     * 点击通知打开的地址
     */
    public String url;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getSound() {
        return sound;
    }

    public boolean isNoDisturb() {
        // Only exactly 1 means no-disturb; 0 or any other value does not.
        return nodisturb == 1;
    }
}
