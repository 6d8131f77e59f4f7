/*
 * Each push is armed in two steps: its params are stored by id, and then an exact alarm is set
 * with a broadcast PendingIntent that carries only the id and request code. The receiver can later
 * take the params by that id. The static next*Calendar helpers move a push's calendar on to its
 * next date; the interval one reads the step that was kept when the push was armed.
 */
package gsdk.impl.push.DEFAULT;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.push.AlarmReceiver;
import com.bytedance.ttgame.module.push.api.PushInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Arms the alarms of local pushes and keeps each push's params by id until its alarm fires. The
 * alarm's broadcast reaches AlarmReceiver with the push's "id" and "request_code".
 */
public class LocalPushScheduler {

    /**
     * A later push with the same id replaces the earlier entry, and entries stay until
     * removeLocalPushParams drops them.
     */
    private static final Map<String, Map<String, Object>> params = new ConcurrentHashMap<>();
    /** The repeat step of each interval push's calendar. */
    private static final Map<Calendar, Long> intervalSteps = new IdentityHashMap<>();

    public static Map<String, Object> getLocalPushParams(String id) {
        return params.get(id);
    }

    public static void removeLocalPushParams(String id) {
        params.remove(id);
    }

    /**
     * Arms a wall-clock alarm at triggerAt.
     */
    public static void setAlarm(AlarmManager alarmManager, long triggerAt, int type, String id, String title, String text,
                                long interval, Calendar calendar, PushInfo pushInfo, int requestCode) {
        // The params are stored before the alarm is armed, so they are in place by the time its
        // broadcast can arrive.
        keep(type, id, title, text, interval, calendar, pushInfo, requestCode);
        // An alarm with an equal PendingIntent replaces the one set earlier, so arming the same id
        // and request code again moves that alarm.
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, broadcast(id, requestCode));
    }

    /**
     * Arms an alarm at triggerAt on the elapsed-since-boot clock.
     */
    public static void setElapsedAlarm(AlarmManager alarmManager, long triggerAt, int type, String id, String title, String text,
                                       long interval, PushInfo pushInfo, int requestCode) {
        // Elapsed alarms keep no calendar, so nextIntervalCalendar has no step for them.
        keep(type, id, title, text, interval, null, pushInfo, requestCode);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, broadcast(id, requestCode));
    }

    private static void keep(int type, String id, String title, String text, long interval, Calendar calendar,
                             PushInfo pushInfo, int requestCode) {
        Map<String, Object> push = new HashMap<>();
        push.put("request_code", requestCode);
        push.put("type", type);
        push.put("title", title);
        push.put("text", text);
        push.put("time_interval", interval);
        // The calendar may be null here, which HashMap allows as a value.
        push.put("calendar", calendar);
        push.put("open_url", pushInfo.getOpenUrl());
        push.put("extra_str", pushInfo.getExtraStr());
        params.put(id, push);
        if (calendar != null) {
            // IdentityHashMap is not thread-safe, so each read and write takes its lock; it keys
            // on the Calendar object itself, so only that same instance finds its step, not an
            // equal copy.
            synchronized (intervalSteps) {
                intervalSteps.put(calendar, interval);
            }
        }
    }

    private static PendingIntent broadcast(String id, int requestCode) {
        Context context = ModuleManager.INSTANCE.getService(ICoreInternalService.class).getAppContext();
        // The action carries the id so that pushes sharing a request code still get distinct
        // PendingIntents, since intent equality compares the action but not the extras.
        Intent intent = new Intent(context, AlarmReceiver.class)
                .setAction("local_push:" + id)
                .putExtra("id", id)
                .putExtra("request_code", requestCode);
        // FLAG_UPDATE_CURRENT lets an equal intent swap its new extras into the existing
        // PendingIntent.
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * These step the calendar itself to its next date and return it.
     */
    public static Calendar nextDailyCalendar(Calendar calendar) {
        // add rolls over into the larger fields: January 31 plus one day gives February 1.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    public static Calendar nextWeeklyCalendar(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
        return calendar;
    }

    public static Calendar nextMonthlyCalendar(Calendar calendar) {
        // add clamps the day to the month's length: January 31 plus one month gives the last day
        // of February.
        calendar.add(Calendar.MONTH, 1);
        return calendar;
    }

    /**
     * Steps by the interval that the calendar's push was armed with.
     */
    public static Calendar nextIntervalCalendar(Calendar calendar) {
        Long step;
        synchronized (intervalSteps) {
            step = intervalSteps.get(calendar);
        }
        // With no kept step, 0 is added and the calendar stays where it is; a step of 3600000 ms
        // moves 9:00 to 10:00.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + (step == null ? 0 : step));
        return calendar;
    }
}
