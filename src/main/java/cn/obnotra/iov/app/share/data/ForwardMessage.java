/*
 * Takes a snapshot of a message's type and body when constructed. A null message throws right
 * there, and later reassignment of the message's fields is not seen.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

import cn.obnotra.iov.app.data.content.Message;

/**
 * 要转发的一条消息（类型和内容）
 */
public class ForwardMessage implements Serializable {

    public final String msgType;
    public final String msgBody;

    public ForwardMessage(Message message) {
        msgType = message.msgType;
        msgBody = message.msgBody;
    }
}
