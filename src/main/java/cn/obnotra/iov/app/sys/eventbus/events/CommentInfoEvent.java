package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 评论信息有变化
 */
public class CommentInfoEvent {
}
