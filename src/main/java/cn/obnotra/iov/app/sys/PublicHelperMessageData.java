/*
 * Looks up image messages for a public-account helper group and message id through
 * DbHelperPublicHelperMessage, returning its map as is.
 */
package cn.obnotra.iov.app.sys;

import java.util.Map;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;

/**
 * 公众号助手的消息（存在本地数据库，经 DbHelperPublicHelperMessage 读写）
 */
public class PublicHelperMessageData {

    public Map<String, Object> getImageMessageList(String userId, String groupId, String msgId) {
        return DbHelperPublicHelperMessage.getImageMessageList(userId, groupId, msgId);
    }
}
