/*
 * Immutable event carrying the quoted content of a new comment and, optionally, violation data
 * from QuoteBreakRuleTask.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.webapi.task.QuoteBreakRuleTask;

/**
 * 评论时引用了内容（可带引用的违章数据）
 */
public class CommentAddEvent {
    private final CommentQuoteData mQuoteData;
    private final QuoteBreakRuleTask.Data mRuleData;

    /**
     * The one-argument form delegates with null, so an event built here carries no violation data
     * at all.
     */
    public CommentAddEvent(CommentQuoteData quoteData) {
        this(quoteData, null);
    }

    public CommentAddEvent(CommentQuoteData quoteData, QuoteBreakRuleTask.Data ruleData) {
        mQuoteData = quoteData;
        mRuleData = ruleData;
    }

    public CommentQuoteData getQuoteData() {
        return mQuoteData;
    }
}
