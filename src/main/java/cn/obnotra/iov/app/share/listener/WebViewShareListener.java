/*
 * Shares the page shown by a web view screen. One constructor takes a news-card message and the
 * other takes a plain link, and both record a title and URL for the text "title url". Inside the
 * app, a news card is sent as a card-type message; otherwise the base class's text message is
 * sent.
 */
package cn.obnotra.iov.app.share.listener;

import android.app.Activity;

import com.google.gson.Gson;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.share.data.SendLinkMsg;
import cn.obnotra.iov.app.share.data.SendNewsCardMessage;

/**
 * Shares what a web page screen shows: a news item goes into a chat as its card, any other page
 * as a text with its title and link.
 */
public class WebViewShareListener extends BaseShareListener {
    /** Message type of a news card in a chat. */
    private static final String MSG_TYPE_NEWS_CARD = "4";

    private final String mTitle;
    private final String mUrl;
    /**
     * Null when the listener was built from a SendLinkMsg, which always sends the chat share down
     * the plain-text path.
     */
    private final SendNewsCardMessage mNewsCardMessage;

    public WebViewShareListener(Activity activity, SendNewsCardMessage msg) {
        super(activity);
        mTitle = msg.title;
        mUrl = msg.url;
        mNewsCardMessage = msg;
    }

    public WebViewShareListener(Activity activity, SendLinkMsg msg) {
        super(activity);
        mTitle = msg.title;
        mUrl = msg.url;
        mNewsCardMessage = null;
    }

    @Override
    protected String getShareText() {
        return mTitle + " " + mUrl;
    }

    @Override
    protected void shareToKartor(int from) {
        // The text fallback is used both for a plain link and for a news-card message that carries
        // no card, so the chat always receives something.
        if (mNewsCardMessage == null || mNewsCardMessage.newsCard == null) {
            super.shareToKartor(from);
            return;
        }
        Message message = new Message();
        // Type "4" tells the chat that the body is a serialised card, not a "txt" JSON object.
        message.msgType = MSG_TYPE_NEWS_CARD;
        // The whole newsCard object is serialised with Gson as the body, so its field names become
        // the JSON keys that the chat reads back.
        message.msgBody = new Gson().toJson(mNewsCardMessage.newsCard);
        forward(message);
    }
}
