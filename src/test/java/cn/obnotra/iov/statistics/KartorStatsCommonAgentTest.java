/*
 * Records events through the agent's static calls, reads back the stored JSON array and then
 * removes entries from its front. Of the five calls only three leave an event: the plain one, the
 * one with two values, and 2804, whose start was recorded before its end; ending 9999, which was
 * never started, adds nothing.
 */
package cn.obnotra.iov.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KartorStatsCommonAgentTest {

    @Test
    public void eventsAreRecordedAndUploadedOnesRemoved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        KartorStatsCommonAgent.onEvent(context, "2802");
        KartorStatsCommonAgent.onEvent(context, "2805", "m1", "2");
        KartorStatsCommonAgent.onStartTimeEvent("2804");
        KartorStatsCommonAgent.onEndTimeEvent(context, "2804");
        KartorStatsCommonAgent.onEndTimeEvent(context, "9999");

        JSONArray events = KartorStatsCommonAgent.readEvents(context);
        assertEquals(3, events.length());
        assertEquals("2802", events.getJSONObject(0).getString("id"));
        JSONObject withValues = events.getJSONObject(1);
        assertEquals("m1", withValues.getJSONArray("values").getString(0));
        assertEquals("2", withValues.getJSONArray("values").getString(1));
        // The duration depends on the clock, so only its presence on the timed event is checked.
        assertTrue(events.getJSONObject(2).has("duration"));

        // Removing 2 drops the two oldest entries, leaving the timed 2804 event at index 0.
        KartorStatsCommonAgent.removeEvents(context, 2);
        events = KartorStatsCommonAgent.readEvents(context);
        assertEquals(1, events.length());
        assertEquals("2804", events.getJSONObject(0).getString("id"));
    }
}
