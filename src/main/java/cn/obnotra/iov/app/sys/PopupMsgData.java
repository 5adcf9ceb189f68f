package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 弹出式消息：各账号未读的弹窗消息id；popupTag 是正在显示弹窗的页面（类名），为null时可以弹出
 */
public class PopupMsgData {

    private final Map<String, Set<String>> mUnreadMsgIds = new HashMap<String, Set<String>>();
    private String mPopupTag;

    public synchronized boolean hasUnreadPopupMsg(String userId) {
        Set<String> ids = mUnreadMsgIds.get(userId);
        return ids != null && !ids.isEmpty();
    }

    public synchronized void addUnreadPopupMsgs(String userId, Set<String> msgIds) {
        Set<String> ids = mUnreadMsgIds.get(userId);
        if (ids == null) {
            ids = new HashSet<String>();
            mUnreadMsgIds.put(userId, ids);
        }
        ids.addAll(msgIds);
        PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext())
                .notifyPopupMessageNew(msgIds);
    }


    public String getPopupTag() {
        return mPopupTag;
    }

    public void setPopupTag(String popupTag) {
        mPopupTag = popupTag;
    }
}
