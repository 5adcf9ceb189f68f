/*
 * Public mutable fields with no logic. Every field starts null, and ServerNotifyAdapter shows an
 * empty time when msgSendTime is still null.
 */
package cn.obnotra.iov.app.notify.servemsg;

/**
 * One server notice as its message body (JSON) holds it; the message's id, send time and prompt
 * status are copied in from the stored message.
 */
public class ServerMsg {

    public String title;
    public String content;
    /**
     * The page the notice opens, may be empty.
     */
    public String url;

    public String messageId;
    public String msgSendTime;
    public String promptStatus;
}
