/*
 * Checks, under Robolectric, that ActivityNav.chat().startManChat launches ManChatActivity. It
 * also checks that the intent it starts carries the group id, the group type and the page info,
 * each read back through IntentExtra's getters.
 */
package cn.obnotra.iov.app.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.obnotra.iov.app.chat.ManChatActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityNavTest {

    @Test
    public void startManChatStartsTheChatWithTheExtrasItReads() {
        // A bare Activity is enough here, because its shadow records started intents instead of
        // launching them, which is what getNextStartedActivity reads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setTitle("通讯录");
        pageInfo.setStatus(PageInfo.ColorStatus.WARN);

        ActivityNav.chat().startManChat(activity, "g42", "1", pageInfo);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g42", IntentExtra.getGroupId(started));
        assertEquals("1", IntentExtra.getGroupType(started));
        assertEquals("通讯录", IntentExtra.getPageInfo(started).getTitle());
        // The title and the status are both checked on the page info that was read back, so both
        // fields must survive the trip through the intent.
        assertEquals(PageInfo.ColorStatus.WARN, IntentExtra.getPageInfo(started).getStatus());
    }
}
