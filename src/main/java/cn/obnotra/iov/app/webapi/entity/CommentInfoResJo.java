/*
 * Plain Serializable holder for one comment; the emotion item and quote types must be Serializable
 * too, or serializing a whole comment fails.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;
import java.util.ArrayList;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.bean.KartorEmotionData;

/**
 * A comment on a topic: text, emotion, quotes and author. type is "1" for a reply, usertype "1"
 * a user; ctime in seconds.
 */
public class CommentInfoResJo implements Serializable {

    public String type;
    public String usertype;
    public String content;
    /**
     * ctime is a long of seconds; multiply by 1000 before handing it to Date or Calendar.
     */
    public long ctime;
    public KartorEmotionData.EmotionItem emoji;
    public ArrayList<CommentQuoteData> quotes;
    public UserInfoCommonResJo userinfo;
}
