/*
 * Tests the push alarm receiver. arm registers a local push with LocalPushScheduler, on wall-clock
 * time or, for types 5 and 7, on elapsed realtime. fire triggers the matching alarm through
 * ShadowAlarmManager, and rearm sends the receiver a broadcast carrying only an id and a trigger
 * time. Alarms are found by the id extra on their saved PendingIntent, so ids must be distinct
 * within a test. Fired alarms are checked for the notifications posted and each type's next
 * trigger time; rearm broadcasts are checked for their trigger time and for posting nothing.
 */
package com.bytedance.ttgame.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;

import com.bytedance.ttgame.module.push.api.PushInfo;

import console.Device;

import gsdk.impl.push.DEFAULT.LocalPushScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private static final long HOUR = 3_600_000L;

    private Activity activity;
    private AlarmManager alarmManager;
    private ShadowAlarmManager alarms;

    @Before
    public void start() throws Exception {
        activity = Device.launch(0).get();
        alarmManager = activity.getSystemService(AlarmManager.class);
        alarms = shadowOf(alarmManager);
    }

    private static Calendar at(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private void arm(int type, String id, long interval, Calendar calendar, int requestCode) {
        // Title, text and open URL are built from the id, so each notification can be traced back
        // to its alarm.
        PushInfo info = new PushInfo("game://" + id, "extra-" + id);
        // Types 5 and 7 use the elapsed clock and the calendar argument is dropped for them.
        if (type == 5 || type == 7) {
            LocalPushScheduler.setElapsedAlarm(alarmManager, SystemClock.elapsedRealtime(), type, id, "T" + id, "X" + id, interval, info, requestCode);
        } else {
            LocalPushScheduler.setAlarm(alarmManager, System.currentTimeMillis(), type, id, "T" + id, "X" + id, interval, calendar, info, requestCode);
        }
    }

    private ShadowAlarmManager.ScheduledAlarm alarmOf(String id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Returns null when no scheduled alarm carries the id, which is how an alarm that was
            // not rearmed shows as gone.
            if (id.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) {
                return alarm;
            }
        }
        return null;
    }

    /** Each notification's id is the time it shows, so the test fires one a millisecond. */
    private void fire(String id) throws InterruptedException {
        alarms.fireAlarm(alarmOf(id));
        Device.settle();
        // Without the pause two notifications could share an id, the later would replace the
        // earlier, and the count of eight would fail.
        Thread.sleep(2);
    }

    private void rearm(String id, long triggerAtMillis) {
        // No request_code extra is sent with this broadcast.
        activity.sendBroadcast(new Intent(activity, AlarmReceiver.class).putExtra("id", id).putExtra("trigger_at_millis", triggerAtMillis));
        Device.settle();
    }

    private static void assertNear(long expected, long actual) {
        // The two-second tolerance absorbs the time between reading now here and the scheduler
        // reading its own clock.
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) < 2000);
    }

    private int requestCodeOf(String id) {
        // -1 means the saved intent carries no request_code extra.
        return shadowOf(alarmOf(id).operation).getSavedIntent().getIntExtra("request_code", -1);
    }

    @Test
    public void aFiredAlarmShowsItsNotificationAndRearmsByType() throws Exception {
        long now = System.currentTimeMillis();
        // A daily start one hour back steps one day: now - 1 h + 24 h = now + 23 h.
        arm(1, "daily", HOUR, at(now - HOUR), 11);
        arm(1, "hourly", HOUR, null, 12);
        // Weekly steps a full week even with interval 0: now - 1 h + 168 h.
        arm(2, "weekly", 0, at(now - HOUR), 13);
        // The expected time is this start moved one calendar month, plus the one-hour interval.
        arm(3, "monthly", HOUR, at(now - 40L * 24 * HOUR), 14);
        // A 2 h interval from a start an hour back gives now + 1 h.
        arm(4, "every2h", 2 * HOUR, at(now - HOUR), 15);
        arm(5, "energy", HOUR, null, 16);
        // Types 6 and 7 are one-shot: they show a notification and are not rearmed.
        arm(6, "once", 0, null, 17);
        arm(7, "onceElapsed", 0, null, 18);
        for (String id : List.of("daily", "hourly", "weekly", "monthly", "every2h", "energy", "once", "onceElapsed")) {
            fire(id);
        }

        List<Notification> shown = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
        // All eight fired alarms, the one-shots included, posted a notification.
        assertEquals(8, shown.size());
        Notification first = shown.stream()
                .filter(n -> "Tdaily".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())).findFirst().get();
        assertEquals("Tdaily", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Xdaily", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("default_notification_channel_id", first.getChannelId());
        Intent open = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals("com.lorvonia.wargame.MainActicity", open.getComponent().getClassName());
        assertEquals("game://daily", open.getStringExtra("open_url"));

        assertNear(now + 23 * HOUR, alarmOf("daily").triggerAtTime);
        assertNear(now + HOUR, alarmOf("hourly").triggerAtTime);
        assertNear(now + 7 * 24 * HOUR - HOUR, alarmOf("weekly").triggerAtTime);
        Calendar nextMonth = at(now - 40L * 24 * HOUR);
        nextMonth.add(Calendar.MONTH, 1);
        assertNear(nextMonth.getTimeInMillis() + HOUR, alarmOf("monthly").triggerAtTime);
        assertNear(now + HOUR, alarmOf("every2h").triggerAtTime);
        assertNear(SystemClock.elapsedRealtime() + HOUR, alarmOf("energy").triggerAtTime);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmOf("energy").type);
        assertNull(alarmOf("once"));
        assertNull(alarmOf("onceElapsed"));
        // Alarms rearmed after firing carry request code 0 whatever code they were armed with,
        // unlike a rearm broadcast, which keeps the armed code.
        for (String id : List.of("daily", "hourly", "weekly", "monthly", "every2h", "energy")) {
            assertEquals(id, 0, requestCodeOf(id));
        }
    }

    @Test
    public void aRearmBroadcastKeepsOrStepsTheTimeWithoutANotification() {
        long now = System.currentTimeMillis();
        arm(1, "dailyFuture", HOUR, at(now + HOUR), 21);
        // A future daily time is kept unchanged.
        rearm("dailyFuture", now + HOUR);
        assertNear(now + HOUR, alarmOf("dailyFuture").triggerAtTime);
        arm(2, "weeklyPast", HOUR, at(now - HOUR), 22);
        // A weekly time an hour back moves one week forward.
        rearm("weeklyPast", now - HOUR);
        assertNear(now + 7 * 24 * HOUR - HOUR, alarmOf("weeklyPast").triggerAtTime);
        arm(4, "stepped", 1000, null, 23);
        // Steps by whole intervals until the time is ahead: -3500 + 4 × 1000 = now + 500.
        rearm("stepped", now - 3500);
        assertNear(now + 500, alarmOf("stepped").triggerAtTime);
        arm(3, "monthlyNoStep", 0, at(now - HOUR), 27);
        // Monthly with interval 0 keeps the past time as it is.
        rearm("monthlyNoStep", now - HOUR);
        assertNear(now - HOUR, alarmOf("monthlyNoStep").triggerAtTime);
        arm(5, "elapsedPast", HOUR, null, 24);
        // An elapsed trigger of 1 ms is past, so it moves to one interval after the current
        // elapsed time.
        rearm("elapsedPast", 1);
        assertNear(SystemClock.elapsedRealtime() + HOUR, alarmOf("elapsedPast").triggerAtTime);
        arm(6, "onceFuture", 0, null, 25);
        rearm("onceFuture", now + HOUR);
        assertNear(now + HOUR, alarmOf("onceFuture").triggerAtTime);
        assertEquals(25, requestCodeOf("onceFuture"));

        // A daily alarm armed without a calendar has its stored params dropped on rearm.
        arm(1, "noCalendar", HOUR, null, 26);
        rearm("noCalendar", now + HOUR);
        assertNull(LocalPushScheduler.getLocalPushParams("noCalendar"));
        // No rearm broadcast posts a notification.
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void unknownIdsAndOtherRequestCodesDoNothing() {
        // An id with no stored params is ignored.
        activity.sendBroadcast(new Intent(activity, AlarmReceiver.class).putExtra("id", "nope"));
        arm(6, "coded", 0, null, 31);
        // A request_code other than the armed 31 is ignored, so the params stay and nothing is
        // shown.
        activity.sendBroadcast(new Intent(activity, AlarmReceiver.class).putExtra("id", "coded").putExtra("request_code", 32));
        Device.settle();
        assertNotNull(LocalPushScheduler.getLocalPushParams("coded"));
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }
}
