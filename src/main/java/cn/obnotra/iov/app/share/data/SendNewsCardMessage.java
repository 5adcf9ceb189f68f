/*
 * Holds a news share as final values stored as given. Because the class is Serializable,
 * newsCard's type must be serializable as well, or writing the object throws
 * NotSerializableException.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

import cn.obnotra.iov.app.messages.factory.MessageBody;

/**
 * A news item shared out: its title, summary, page and the card a chat shows for it.
 */
public class SendNewsCardMessage implements Serializable {
    public final String title;
    public final String summary;
    public final String url;
    public final MessageBody.NewsCard newsCard;

    public SendNewsCardMessage(String title, String summary, String url, MessageBody.NewsCard newsCard) {
        this.title = title;
        this.summary = summary;
        this.url = url;
        this.newsCard = newsCard;
    }
}
