package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * 好友请求消息有变化
 */
public class AddFriendsMsgBaseEvent {
}
