/*
 * Both methods build an event and pass it to KartorStatsCommonAgent to be stored; nothing here
 * uploads. onEvent records an event with no values.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计：普通点击事件与推送消息的展示统计，和 KartorStatsCommonAgent 记在同一处、一起上传
 */
public final class KartorStatsAgent {

    private KartorStatsAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        KartorStatsCommonAgent.onEvent(context, eventId);
    }

    /**
     * 推送消息的统计
     *
     * @param type         统计类型（如 NotifyManager.PUSH_MESSAGE_DISPLAY）
     * @param channel      推送通道
     * @param displayState 是否显示了通知
     */
    public static void onPushNotificationEvent(Context context, String messageId, int type,
                                               int channel, int displayState) {
        // Push events all have the id "push" and no values array; the message details go in as
        // extra keys.
        JSONObject event = KartorStatsCommonAgent.newEvent("push", null);
        try {
            event.put("msgid", messageId);
            event.put("type", type);
            event.put("channel", channel);
            event.put("display", displayState);
        } catch (JSONException e) {
            // None of these values can make put fail, so a JSONException is rethrown unchecked
            // rather than handled.
            throw new IllegalStateException(e);
        }
        KartorStatsCommonAgent.record(context, event);
    }
}
