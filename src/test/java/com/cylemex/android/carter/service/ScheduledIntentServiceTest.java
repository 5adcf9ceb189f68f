/*
 * Drives a small ScheduledIntentService subclass through actionReschedule, actionCancel and direct
 * onHandleIntent calls, reading alarms from Robolectric's AlarmManager shadow. The subclass
 * records runs, cancels and the alarm it sees during doWork in static fields and ends each run as
 * the test chose. A watchdog of 120 s against run delays of 5 s and 60 s lets the tests tell the
 * watchdog alarm from the next-run alarm by trigger time. Requests the static actions send are
 * taken from the started-service queue and handled on the test thread.
 */
package com.cylemex.android.carter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A run arms the watchdog, its end sets the alarm for the next run (or removes it), and a cancel
 * removes the alarm and reaches the service's onCanceled.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledIntentServiceTest {

    /** A service whose run ends as the test says. */
    public static class TestService extends ScheduledIntentService {
        /**
         * Static so the test can set and read them without reaching the instance; setUp resets
         * only sRuns and sCancels, so each test sets sReschedule and sDelay itself where it needs
         * them.
         */
        static boolean sReschedule;
        static long sDelay;
        static int sRuns;
        static int sCancels;
        /**
         * -1 when no alarm was pending during doWork.
         */
        static long sWatchdogSeenAt;

        public TestService() {
            super("TestService");
        }

        @Override
        protected void doWork(Intent intent) {
            sRuns++;
            // Inside doWork the watchdog is the only alarm expected, so the alarm peeked here is
            // taken to be the watchdog.
            ShadowAlarmManager.ScheduledAlarm watchdog = shadowOf(alarmManager(this))
                    .peekNextScheduledAlarm();
            sWatchdogSeenAt = watchdog == null ? -1 : watchdog.getTriggerAtMs();
            // With true the next run is asked for sDelay ms later; with false no next run is set.
            onDoWorkComplete(sReschedule, sDelay);
        }

        @Override
        protected boolean isDuplicateRequest(Intent lastIntent, Intent newIntent) {
            return isDuplicateAction(lastIntent, newIntent);
        }

        @Override
        protected void onCanceled() {
            sCancels++;
        }

        @Override
        protected Class<?> getServiceClass() {
            return TestService.class;
        }

        @Override
        protected long getWatchdogDelay() {
            // 120000 ms is two minutes, so the watchdog's trigger time differs from that of either
            // run delay the tests use.
            return 120000;
        }

        @Override
        protected String getDebugTag() {
            return "TestService";
        }
    }

    private Context mContext;
    private TestService mService;

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // One service instance is built and reused; the tests feed it each request through
        // onHandleIntent themselves.
        mService = Robolectric.buildService(TestService.class).create().get();
        TestService.sRuns = 0;
        TestService.sCancels = 0;
    }

    /** The request actionReschedule sends to the service. */
    private Intent startedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void runSchedulesNextRunAfterWatchdog() {
        TestService.sReschedule = true;
        TestService.sDelay = 5000;
        ScheduledIntentService.actionReschedule(mContext, TestService.class);
        Intent request = startedIntent();
        assertNotNull(request);
        long now = SystemClock.elapsedRealtime();
        // The exact sums below assume the clock does not move while the request is handled.
        mService.onHandleIntent(request);

        assertEquals(1, TestService.sRuns);
        // The watchdog was already set when doWork ran, at now + 120000.
        assertEquals(now + 120000, TestService.sWatchdogSeenAt);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager(mContext))
                .peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // After the run the watchdog is gone and only the next run remains, at now + 5000, which
        // the next line confirms by a count of one.
        assertEquals(now + 5000, alarm.getTriggerAtMs());
        assertEquals(1, shadowOf(alarmManager(mContext)).getScheduledAlarms().size());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TestService.class.getName(), fired.getComponent().getClassName());
        // The alarm's intent names the same service and action as the request, so firing it asks
        // for another run.
        assertEquals(request.getAction(), fired.getAction());
    }

    @Test
    public void runWithoutRescheduleLeavesNoAlarm() {
        TestService.sReschedule = false;
        ScheduledIntentService.actionReschedule(mContext, TestService.class);
        // Without a reschedule the run must also clear its watchdog, leaving no alarm at all.
        mService.onHandleIntent(startedIntent());

        assertEquals(1, TestService.sRuns);
        assertNull(shadowOf(alarmManager(mContext)).peekNextScheduledAlarm());
    }

    @Test
    public void cancelRemovesAlarmAndCallsOnCanceled() {
        TestService.sReschedule = true;
        TestService.sDelay = 60000;
        ScheduledIntentService.actionReschedule(mContext, TestService.class);
        mService.onHandleIntent(startedIntent());
        assertNotNull(shadowOf(alarmManager(mContext)).peekNextScheduledAlarm());

        // The cancel removes the alarm at once, before its request is handled.
        ScheduledIntentService.actionCancel(mContext, TestService.class);
        assertNull(shadowOf(alarmManager(mContext)).peekNextScheduledAlarm());
        mService.onHandleIntent(startedIntent());

        assertEquals(1, TestService.sCancels);
        assertEquals(1, TestService.sRuns);
        // Handling the cancel request calls onCanceled instead of doWork, so sRuns stays 1 and no
        // alarm comes back.
        assertNull(shadowOf(alarmManager(mContext)).peekNextScheduledAlarm());
    }
}
