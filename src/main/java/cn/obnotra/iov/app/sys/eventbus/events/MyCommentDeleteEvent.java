/*
 * Immutable event carrying the id of the removed comment, fixed at construction and returned by
 * getCommentId.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 删除了我的评论
 */
public class MyCommentDeleteEvent {
    private final String mCommentId;

    public MyCommentDeleteEvent(String commentId) {
        mCommentId = commentId;
    }

    public String getCommentId() {
        return mCommentId;
    }
}
