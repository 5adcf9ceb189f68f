/*
 * Adds the medal wall's texts and picture to BaseSendMessage. The constructor takes url second and
 * shareId last, unlike the parent's carId, shareId, url order, and reorders them when calling
 * super; swapped strings would still compile.
 */
package cn.obnotra.iov.app.share.data;

/**
 * A car's medal wall shared out: the page the server made for it, its picture and the texts for
 * chats and short messages.
 */
public class SendMedalWallShareMessage extends BaseSendMessage {
    public final String smsContent;
    public final String title;
    public final String pictureUrl;
    public final String content;

    public SendMedalWallShareMessage(String carId, String url, String smsContent, String title,
            String pictureUrl, String content, String shareId) {
        super(carId, shareId, url);
        this.smsContent = smsContent;
        this.title = title;
        this.pictureUrl = pictureUrl;
        this.content = content;
    }
}
