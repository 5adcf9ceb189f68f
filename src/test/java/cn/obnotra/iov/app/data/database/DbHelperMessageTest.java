/*
 * Inserts two text messages for owner m1 into group g1. It then checks the GroupChat row that the
 * insert keeps alongside them, the group's message list and the read marking. The message helper
 * fills every field the chat row and the list rely on, including group type and unread status.
 * Send times are passed as strings and compared as numbers.
 */
package cn.obnotra.iov.app.data.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * A stored chat message becomes its conversation's latest one and counts as unread until the
 * conversation is read; an older message arriving late does not replace the latest.
 */
@RunWith(RobolectricTestRunner.class)
public class DbHelperMessageTest {

    @Test
    public void messagesKeepTheConversationsLatestMessageAndUnreadCount() {
        AppHelper.init(RuntimeEnvironment.getApplication());
        DbHelperMessage.insertMessage("m1", message("a", "2000", "{\"txt\":\"晚上好\"}"));
        // b is inserted second but is older (1000 against 2000), so the chat keeps a's time and
        // body while the unread count still climbs to 2.
        DbHelperMessage.insertMessage("m1", message("b", "1000", "{\"txt\":\"早上好\"}"));

        GroupChat chat = DbHelperGroupChat.getGroupChat("m1", "g1");
        assertEquals(2000, chat.lastUpdateTime);
        assertEquals("{\"txt\":\"晚上好\"}", chat.lastMsgBody);
        assertEquals(2, chat.unreadCount);

        // The list is ordered by send time, oldest first, whatever the insertion order; 10 caps
        // how many rows come back.
        List<Message> list = DbHelperMessage.getGroupMessageList("m1", "g1", 10);
        assertEquals("b", list.get(0).msgId);
        assertEquals("a", list.get(1).msgId);

        // Marking the group read both zeroes the chat's counter and flips each message's own
        // status.
        DbHelperMessage.setGroupMessageRead("m1", "g1");
        assertEquals(0, DbHelperGroupChat.getGroupChat("m1", "g1").unreadCount);
        assertEquals(Message.MSG_READ_STATUS_READ, DbHelperMessage.getMessage("m1", "a").msgReadStatus);
    }

    private static Message message(String id, String time, String body) {
        Message m = new Message();
        m.msgId = id;
        m.msgType = Message.MSG_TYPE_TEXT;
        m.msgBody = body;
        m.msgSendTime = time;
        m.msgReadStatus = Message.MSG_READ_STATUS_UNREAD;
        m.groupId = "g1";
        m.groupType = GroupChat.GROUP_TYPE_CIRCLE;
        return m;
    }
}
