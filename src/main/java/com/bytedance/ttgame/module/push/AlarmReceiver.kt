/*
 * Handles a broadcast from a local-push alarm: it reads the parameters LocalPushScheduler stored
 * under the intent's id, removes them, shows a notification if the alarm has just fired, and
 * schedules the next alarm. The trigger_at_millis extra picks the mode: 0 means a fired alarm,
 * which is checked against the stored request code, notified and rescheduled from now; any other
 * value only reschedules, for that time or a later one if it has passed. The stored type picks the
 * rule: types 1 to 4 and 6 compute wall-clock times for setAlarm, while 5 and 7 compute
 * elapsed-realtime times for setElapsedAlarm; 6 and 7 pass interval 0 and only schedule a time
 * that is still ahead.
 */
package com.bytedance.ttgame.module.push

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.module.push.api.PushInfo
import gsdk.impl.push.DEFAULT.LocalPushScheduler
import gsdk.impl.push.DEFAULT.PushNotificationHelper
import java.util.Calendar
import org.json.JSONObject

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        PushService.getLogger().i("AlarmReceiver", "AlarmReceiver onReceive")
        PushService.getGameLogger()
            .i(
                "gsdk_push_service",
                "event: AlarmReceiver, msg: AlarmReceiver onReceive"
            )

        val id = intent.getStringExtra("id") ?: ""
        // A missing extra reads as 0, the same mode as a fired alarm.
        val triggerAtMillis = intent.getLongExtra("trigger_at_millis", 0)

        // from LocalPushScheduler
        val localPushParams = LocalPushScheduler.getLocalPushParams(id) ?: return
        // A var because the fired-alarm branches of types 1 to 5 set it to 0 before rescheduling;
        // a stored value that is not an Int becomes 0.
        var requestCode = localPushParams["request_code"] as? Int ?: 0
        // Negative gives -1, zero gives 0 and positive gives 1; only 0 is tested below, so -1 and
        // 1 take the same paths.
        val triggerTask = when {
            triggerAtMillis < 0 -> {
                -1
            }
            triggerAtMillis == 0L -> {
                0
            }
            else -> {
                1
            }
        }

        //requestCode missMatch
        if (triggerTask == 0 && requestCode != intent.getIntExtra("request_code", 0)) {
            // Returns before the params are removed, so a mismatch leaves them stored.
            return
        }

        // the stored params of this alarm are consumed here
        LocalPushScheduler.removeLocalPushParams(id)

        // Each value is read with as? and falls back to a default, so a missing or wrongly typed
        // entry does not throw; calendar may stay null.
        val type = localPushParams["type"] as? Int ?: 0
        val title = localPushParams["title"] as? String ?: ""
        val text = localPushParams["text"] as? String ?: ""
        // as? Long yields null for a boxed Int, so an interval stored as an Int reads as 0.
        val interval = localPushParams["time_interval"] as? Long ?: 0L
        val calendar = localPushParams["calendar"] as? Calendar
        val openUrl = localPushParams["open_url"] as? String ?: ""
        val extraStr = localPushParams["extra_str"] as? String ?: ""
        val pushInfo = PushInfo(openUrl, extraStr)

        PushService.getLogger()
            .i(
                "next_local_push_params",
                "id: $id, requestCode: $requestCode, " +
                        "triggerAtMillis: $triggerAtMillis, " +
                        "type: $type, title: $title, body: $text, " +
                        "timeInterval: $interval, calendar: ${calendar?.time}, openUrl: $openUrl, extraStr: $extraStr"
            )
        PushService.getGameLogger()
            .i(
                "gsdk_push_service",
                "event: next_local_push_params, msg: id: $id, requestCode: $requestCode, " +
                        "triggerAtMillis: $triggerAtMillis, " +
                        "type: $type, title: $title, body: $text, " +
                        "timeInterval: $interval, calendar: ${calendar?.time}, openUrl: $openUrl, extraStr: $extraStr"
            )

        val intentJson = JSONObject()
        // The JSON id is the current wall-clock time, not the alarm id.
        intentJson.put("id", System.currentTimeMillis())
        intentJson.put("title", title)
        intentJson.put("text", text)
        intentJson.put("open_url", openUrl)
        intentJson.put("extra_str", extraStr)

        // The !! throws if the core service is missing; a null app context returns here after the
        // params were already removed, so nothing is shown or rescheduled.
        ModuleManager.getService(ICoreInternalService::class.java)!!.let {
            it.appContext?: return
        }
        // Only the fired-alarm mode shows a notification; the other modes just reschedule.
        if (triggerTask == 0) {
            PushNotificationHelper.showNotification(
                ModuleManager.getService(ICoreInternalService::class.java)!!.appContext,
                intentJson.toString(),
                0,
                ""
            )
        }
        // The same app context supplies the AlarmManager used by every branch below.
        val alarmManager = ModuleManager.getService(ICoreInternalService::class.java)!!.appContext
            .getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Any type outside 1 to 7 schedules nothing, with the params already removed.
        when (type) {
            1 -> {
                val triggerWhen = when{
                    triggerTask == 0 -> {
                        // The next alarm is set with request code 0 instead of the stored one.
                        requestCode = 0
                        if (calendar == null) {
                            // Without a calendar the next time is now plus interval; for example
                            // now 10,000 and interval 3,600,000 give 3,610,000.
                            System.currentTimeMillis() + interval
                        } else {
                            LocalPushScheduler.nextDailyCalendar(calendar).timeInMillis
                        }
                    }
                    else -> {
                        // In the rescheduling mode type 1 needs a calendar, otherwise nothing is
                        // scheduled.
                        if (calendar == null) return
                        // A requested time already in the past is replaced by the result of
                        // nextDailyCalendar; a future one is kept as is.
                        if (triggerAtMillis < System.currentTimeMillis()) {
                            calendar?.let { LocalPushScheduler.nextDailyCalendar(it) }!!.timeInMillis
                        } else {
                            triggerAtMillis
                        }
                    }
                }
                LocalPushScheduler.setAlarm(
                    alarmManager,
                    triggerWhen,
                    type,
                    id,
                    title,
                    text,
                    interval,
                    calendar,
                    pushInfo,
                    requestCode
                )
            }
            2 -> {
                // Same steps as type 1, with nextWeeklyCalendar in place of nextDailyCalendar.
                val triggerWhen = when{
                    triggerTask == 0 -> {
                        requestCode = 0
                        if (calendar == null) {
                            System.currentTimeMillis() + interval
                        } else {
                            LocalPushScheduler.nextWeeklyCalendar(calendar).timeInMillis
                        }
                    }
                    else -> {
                        if (calendar == null) return
                        if (triggerAtMillis < System.currentTimeMillis()) {
                            calendar?.let { LocalPushScheduler.nextWeeklyCalendar(it) }!!.timeInMillis
                        } else {
                            triggerAtMillis
                        }
                    }
                }
                LocalPushScheduler.setAlarm(
                    alarmManager,
                    triggerWhen,
                    type,
                    id,
                    title,
                    text,
                    interval,
                    calendar,
                    pushInfo,
                    requestCode
                )
            }
            3 -> {
                // The when yields the trigger time, which let hands to setAlarm.
                when {
                    triggerTask == 0 -> {
                        requestCode = 0
                        if (calendar == null) {
                            System.currentTimeMillis() + interval
                        } else {
                            val monthCalendar = LocalPushScheduler.nextMonthlyCalendar(calendar!!)
                            // If the result of nextMonthlyCalendar is not after now, one interval
                            // is added once with no further check; for example a calendar at 9,000
                            // with now 10,000 and interval 5,000 gives 14,000.
                            if (monthCalendar.after(Calendar.getInstance()))
                                monthCalendar.timeInMillis
                            else
                                monthCalendar.timeInMillis + interval
                        }
                    }
                    else -> {
                        // The time steps forward by whole intervals until it is no longer in the
                        // past. For example, a trigger of 1000, now 3500 and interval 1000 give
                        // 4000. A zero interval keeps a past time, so the alarm fires at once.
                        var countTime = triggerAtMillis
                        while (interval > 0 && countTime < System.currentTimeMillis())
                            countTime += interval
                        countTime
                    }
                }.let {
                    LocalPushScheduler.setAlarm(
                        alarmManager,
                        it,
                        type,
                        id,
                        title,
                        text,
                        interval,
                        calendar,
                        pushInfo,
                        requestCode
                    )
                }
            }
            4 -> {
                when {
                    triggerTask == 0 -> {
                        requestCode = 0
                        if (calendar == null) {
                            System.currentTimeMillis() + interval
                        } else {
                            // Same as type 3, with nextIntervalCalendar in place of
                            // nextMonthlyCalendar.
                            val monthCalendar = LocalPushScheduler.nextIntervalCalendar(calendar!!)
                            if (monthCalendar.after(Calendar.getInstance()))
                                monthCalendar.timeInMillis
                            else
                                monthCalendar.timeInMillis + interval
                        }
                    }
                    else -> {
                        // Same catch-up loop as in type 3.
                        var countTime = triggerAtMillis
                        while (interval > 0 && countTime < System.currentTimeMillis())
                            countTime += interval
                        countTime
                    }
                }.let {
                    LocalPushScheduler.setAlarm(
                        alarmManager,
                        it,
                        type,
                        id,
                        title,
                        text,
                        interval,
                        calendar,
                        pushInfo,
                        requestCode
                    )
                }
            }
            5 -> {
                // Type 5 measures time with SystemClock.elapsedRealtime rather than the wall
                // clock, and passes the result to setElapsedAlarm.
                val elapsedRepeatTime = when {
                    triggerTask == 0 -> {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        requestCode = 0
                        elapsedRealtime + interval
                    }
                    else -> {
                        // A passed time restarts one interval from now rather than stepping from
                        // the old time; for example elapsed 50,000, trigger 40,000 and interval
                        // 5,000 give 55,000.
                        if (triggerAtMillis < SystemClock.elapsedRealtime()) {
                            SystemClock.elapsedRealtime() + interval
                        } else {
                            triggerAtMillis
                        }
                    }
                }
                LocalPushScheduler.setElapsedAlarm(
                    alarmManager,
                    elapsedRepeatTime,
                    type,
                    id,
                    title,
                    text,
                    interval,
                    pushInfo,
                    requestCode
                )
            }

            6 -> {
                // Scheduled with interval 0 only while the time is still ahead, so a fired alarm
                // (0) or a passed time is not set again.
                if (triggerAtMillis > System.currentTimeMillis()) {
                    LocalPushScheduler.setAlarm(
                        alarmManager,
                        triggerAtMillis,
                        type,
                        id,
                        title,
                        text,
                        0L,
                        calendar,
                        pushInfo,
                        requestCode
                    )
                }
            }
            7 -> {
                // Same one-shot rule as type 6, compared against elapsed realtime.
                if (triggerAtMillis > SystemClock.elapsedRealtime()) {
                    LocalPushScheduler.setElapsedAlarm(
                        alarmManager,
                        triggerAtMillis,
                        type,
                        id,
                        title,
                        text,
                        0L,
                        pushInfo,
                        requestCode,
                    )
                }
            }
        }

    }
}
