/*
 * Keeps each account's unread popup messages in memory, keyed by user id and then by msgid, in the
 * order they first arrived, so the earliest is handed out first. Adding messages and marking one
 * read both notify PopupMessageNotificationManager. The message methods are synchronized on this
 * instance; the popup tag accessors are not.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask.ResJO.PopupMsg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 弹出式消息：各账号未读的弹窗消息（按收到的先后）；popupTag 是正在显示弹窗的页面（类名），为null时可以弹出
 */
public class PopupMsgData {

    /**
     * The outer map is keyed by user id; each inner LinkedHashMap is created on that user's first
     * add and keeps arrival order.
     */
    private final Map<String, Map<String, PopupMsg>> mUnreadMsgs = new HashMap<String, Map<String, PopupMsg>>();
    private String mPopupTag;

    public synchronized boolean hasUnreadPopupMsg(String userId) {
        Map<String, PopupMsg> msgs = mUnreadMsgs.get(userId);
        return msgs != null && !msgs.isEmpty();
    }

    public synchronized void addUnreadPopupMsgs(String userId, List<PopupMsg> popupMsgs) {
        Map<String, PopupMsg> msgs = mUnreadMsgs.get(userId);
        if (msgs == null) {
            msgs = new LinkedHashMap<String, PopupMsg>();
            mUnreadMsgs.put(userId, msgs);
        }
        Set<String> msgIds = new HashSet<String>();
        for (PopupMsg msg : popupMsgs) {
            // A repeated msgid replaces the stored message but keeps its first position; adding A,
            // B and then A again leaves the order A, B with the newer A.
            msgs.put(msg.msgid, msg);
            msgIds.add(msg.msgid);
        }
        // Notifies with every id in the batch, including ids already held; an empty list still
        // creates the user's map and sends an empty set.
        PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext())
                .notifyPopupMessageNew(msgIds);
    }

    /**
     * @return 账号最早收到的未读弹窗消息，没有时为null
     */
    public synchronized PopupMsg getUnreadPopupMsg(String userId) {
        Map<String, PopupMsg> msgs = mUnreadMsgs.get(userId);
        // After A and B are added this returns A; once A is read it returns B.
        return msgs == null || msgs.isEmpty() ? null : msgs.values().iterator().next();
    }

    /**
     * 弹窗消息已读：不再弹出，并通知各页面
     */
    public synchronized void setPopupMsgRead(String userId, String msgId) {
        Map<String, PopupMsg> msgs = mUnreadMsgs.get(userId);
        // Only an id that was actually removed triggers the read notice; an unknown user or msgid
        // does nothing.
        if (msgs != null && msgs.remove(msgId) != null) {
            PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext())
                    .notifyPopupMessageRead(msgId);
        }
    }

    public String getPopupTag() {
        return mPopupTag;
    }

    public void setPopupTag(String popupTag) {
        mPopupTag = popupTag;
    }
}
