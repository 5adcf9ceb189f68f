/*
 * Holds the values of a music collection share, all final strings stored as given. The constructor
 * order is title, pictureUrl, playId, content, url, coverPath, and callers must keep it, since
 * swapped strings still compile.
 */
package cn.obnotra.iov.app.share.data;

import java.io.Serializable;

/**
 * A music collection shared out: the title, picture and text the server gave, the page that shows
 * it, the collection's id and its cover.
 */
public class SendKplayCollectionMessage implements Serializable {
    public final String title;
    public final String pictureUrl;
    public final String playId;
    public final String content;
    public final String url;
    public final String coverPath;

    public SendKplayCollectionMessage(String title, String pictureUrl, String playId, String content,
                                      String url, String coverPath) {
        this.title = title;
        this.pictureUrl = pictureUrl;
        this.playId = playId;
        this.content = content;
        this.url = url;
        this.coverPath = coverPath;
    }
}
