/*
 * onStartCommand records each incoming intent in mPendingIntents before the IntentService queues
 * it. onHandleIntent, on the single worker thread, removes it again and checks whether a
 * still-queued intent makes it redundant. Only a run that is neither skipped nor a cancel sets the
 * watchdog alarm and calls doWork. Every alarm uses an equal PendingIntent (same service class,
 * reschedule action and request code), so setting one replaces the previous one, and cancelling
 * removes either kind.
 */
package com.cylemex.android.carter.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.util.Log;

/**
 * An IntentService that runs its work again and again on AlarmManager alarms.
 * <p>
 * actionReschedule starts a run now; doWork ends each run with onDoWorkComplete, which sets the
 * alarm for the next run (or none). While a run is going, a watchdog alarm stands at
 * getWatchdogDelay, so a run that never completes (or a killed process) still gets a next run.
 * actionCancel removes the alarm and calls onCanceled on the service's thread.
 * A request that duplicates a later one still waiting in the queue is skipped (isDuplicateRequest).
 */
public abstract class ScheduledIntentService extends IntentService {

    private static final String ACTION_RESCHEDULE = "com.cylemex.android.carter.service.RESCHEDULE";
    private static final String ACTION_CANCEL = "com.cylemex.android.carter.service.CANCEL";

    /** Requests queued by onStartCommand and not handled yet, oldest first. */
    private final List<Intent> mPendingIntents = new ArrayList<Intent>();

    public ScheduledIntentService(String name) {
        super(name);
    }

    /** The run's work; it must end with onDoWorkComplete. */
    protected abstract void doWork(Intent intent);

    /** True when newIntent asks for the same as lastIntent, so one run serves both. */
    protected abstract boolean isDuplicateRequest(Intent lastIntent, Intent newIntent);

    /** Called on the service's thread after actionCancel removed the alarm. */
    protected abstract void onCanceled();

    /** The concrete service class, which the alarm starts. */
    protected abstract Class<?> getServiceClass();

    /** Milliseconds after the start of a run at which the watchdog starts the next one. */
    protected abstract long getWatchdogDelay();

    protected abstract String getDebugTag();

    /** Starts a run of the service now. */
    protected static void actionReschedule(Context context, Class<?> serviceClass) {
        context.startService(createIntent(context, serviceClass, ACTION_RESCHEDULE));
    }

    /** Removes the service's alarm and has the service cancel what it holds. */
    protected static void actionCancel(Context context, Class<?> serviceClass) {
        // The alarm is removed at once on the caller's side, before the cancel request waits its
        // turn in the queue.
        cancelAlarm(context, serviceClass);
        context.startService(createIntent(context, serviceClass, ACTION_CANCEL));
    }

    /** A duplicate is a request of the same action. */
    protected static boolean isDuplicateAction(Intent lastIntent, Intent newIntent) {
        // A null intent or a null action never counts as a duplicate.
        return lastIntent != null && newIntent != null && lastIntent.getAction() != null
                && lastIntent.getAction().equals(newIntent.getAction());
    }

    /**
     * Ends a run: with reschedule the next run is set delay milliseconds from now (replacing the
     * watchdog), else the alarm is removed.
     */
    protected void onDoWorkComplete(boolean reschedule, long delay) {
        if (reschedule) {
            // Uses the same PendingIntent as the watchdog, so this alarm replaces it.
            setAlarm(this, getServiceClass(), delay);
            Log.d(getDebugTag(), "next run in " + delay + " ms");
        } else {
            cancelAlarm(this, getServiceClass());
            Log.d(getDebugTag(), "no next run");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (mPendingIntents) {
            // Added before super queues the intent, so the list already holds it when the worker
            // handles it; a null intent is stored as well.
            mPendingIntents.add(intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        synchronized (mPendingIntents) {
            // Removes the very intent object that onStartCommand stored, so only requests still
            // waiting remain in the list.
            mPendingIntents.remove(intent);
            // If a later waiting request does the same, this one is dropped and the later one does
            // the work. For example, two reschedule requests queued back to back, compared with
            // isDuplicateAction, give a single run, done by the second.
            for (Intent pending : mPendingIntents) {
                if (isDuplicateRequest(intent, pending)) {
                    Log.d(getDebugTag(), "skipped, a later request does the same");
                    // A skipped request sets no watchdog, calls no doWork and, for a cancel, calls
                    // no onCanceled; the later duplicate does that instead.
                    return;
                }
            }
        }
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            // The alarm is removed again on the worker thread, because a run handled between
            // actionCancel and this request may have set a new one.
            cancelAlarm(this, getServiceClass());
            onCanceled();
            return;
        }
        // The watchdog is set before doWork, so if doWork throws or never calls onDoWorkComplete,
        // the alarm still starts a run getWatchdogDelay ms from now.
        setAlarm(this, getServiceClass(), getWatchdogDelay());
        doWork(intent);
    }

    private static Intent createIntent(Context context, Class<?> serviceClass, String action) {
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        return intent;
    }

    private static PendingIntent createAlarmIntent(Context context, Class<?> serviceClass) {
        return PendingIntent.getService(context, 0,
                createIntent(context, serviceClass, ACTION_RESCHEDULE),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static void setAlarm(Context context, Class<?> serviceClass, long delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts time spent asleep and wakes the device. set is an inexact
        // alarm, so the platform may deliver a run later than asked.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + delay, createAlarmIntent(context, serviceClass));
    }

    private static void cancelAlarm(Context context, Class<?> serviceClass) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createAlarmIntent(context, serviceClass));
    }
}
