/*
 * Read side of chat messages: each method hands its arguments to DbHelperMessage and returns the
 * result unchanged. MessageController uses getMessage to reload a message for its change events.
 */
package cn.obnotra.iov.app.sys;

import cn.obnotra.iov.app.data.content.Message;
import java.util.List;
import java.util.Map;
import cn.obnotra.iov.app.data.database.DbHelperMessage;

/**
 * 聊天消息（存在本地数据库，经 DbHelperMessage 读写）
 */
public class MessageData {

    public Message getMessage(String userId, String msgId) {
        return DbHelperMessage.getMessage(userId, msgId);
    }

    public List<Message> getGroupMessageList(String userId, String groupId, long limit) {
        return DbHelperMessage.getGroupMessageList(userId, groupId, limit);
    }

    public Map<String, Object> getGroupImageMessages(String userId, String groupId, String msgId) {
        return DbHelperMessage.getGroupImageMessages(userId, groupId, msgId);
    }
}
