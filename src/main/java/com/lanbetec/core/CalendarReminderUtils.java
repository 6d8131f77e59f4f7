/*
 * Adds a timed event with an alert reminder to the device calendar, and deletes events by title,
 * through the Android calendar content provider. AddCalendar is the instance entry point. It takes
 * the application context of the Unity player's current activity and hands off to the static
 * addCalendarEvent. That method first gets a writable calendar id, creating a local calendar
 * account when none exists. It then inserts the event and, last, a reminder row tied to the new
 * event's id. deleteCalendarEvent scans every event row and deletes each one whose title matches
 * exactly.
 */
package com.lanbetec.core;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {

    private static Uri CALENDER_URL = CalendarContract.Calendars.CONTENT_URI;
    private static Uri CALENDER_EVENT_URL = CalendarContract.Events.CONTENT_URI;
    private static Uri CALENDER_REMINDER_URL = CalendarContract.Reminders.CONTENT_URI;
    /**
     * These fields give the name, account name, account type and display name of the calendar that
     * addCalendarAccount creates. The account name also serves as its owner account, and the local
     * account type keeps the calendar off any server sync.
     */
    private static String CALENDARS_NAME = "detonation_product";
    private static String CALENDARS_ACCOUNT_NAME = "calendar@localhost.com";
    private static String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;
    private static String CALENDARS_DISPLAY_NAME = "Schedule";

    /**
     * Both fields are set when the object is constructed, so UnityPlayer.currentActivity must be
     * non-null by then or setting context throws a NullPointerException; provider calls use the
     * application context rather than the activity.
     */
    final Activity _activity = UnityPlayer.currentActivity;
    final Context context = _activity.getApplicationContext();

    /**
     * Logs every argument, then delegates with the stored application context; nothing is
     * returned, so success or failure shows only in the log and in the calendar itself.
     */
    public void AddCalendar(String title,String description,int startSeconds ,int endSeconds, int reminderMinutes)
    {
        Log.i("Android AddCalendar",title+" "+description+"  "+startSeconds+"  "+endSeconds+"  "+reminderMinutes);
        addCalendarEvent(this.context,title,description,startSeconds, endSeconds,reminderMinutes);
    }

    /**
     * Returns a calendar _ID of 0 or more, or -1. An account is added only when the lookup finds
     * no writable calendar, and the id is then read back through a second lookup.
     */
    private static int checkAndAddCalendarAccount(Context context) {
        int oldId = checkCalendarAccount(context);
        if (oldId >= 0) {
            return oldId;
        }
        else {
            long addId = addCalendarAccount(context);
            if (addId >= 0) {
                // The new calendar is inserted with owner access, which passes the
                // contributor-or-higher filter, so the id is read back through the same lookup
                // rather than taken from addId.
                return checkCalendarAccount(context);
            }
            else {
                Log.i("Android AddCalendar","添加账户失败");
                return -1;
            }
        }
    }

    /**
     * Queries the calendars that the app may write to (contributor access or more) and returns the
     * _ID of the first row. It returns -1 when the cursor is null or empty. The finally block
     * closes the cursor on every return path.
     */
    private static int checkCalendarAccount(Context context) {
        // Passing a null projection returns all columns, and a null sort order leaves row order to
        // the provider, so "first" means whichever qualifying row the provider returns first.
        Cursor cursor = context.getContentResolver()
                .query(CALENDER_URL, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                        new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor == null) {
            if(cursor!=null) {
                cursor.close();
            }
            return -1;
        }

        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a visible local calendar for the fixed account and returns the row id parsed from
     * the URI the insert returns, or -1 when the insert returns null.
     */
    private static long addCalendarAccount(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1 );
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access is what lets checkCalendarAccount find this calendar afterwards.
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CALENDER_URL;
        // The provider accepts inserts of calendar rows only from a sync adapter, so the URI
        // carries CALLER_IS_SYNCADAPTER=true together with the matching account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);

        return result == null ? -1 : ContentUris.parseId(result);
    }


    /**
     * Returns quietly when the context is null, when no calendar id can be had, or when the event
     * insert returns null. The reminder is inserted only after the event exists, because it needs
     * the event's id.
     */
    public static void addCalendarEvent(Context context, String title, String description, int startSeconds ,int endSeconds, int reminderMinutes) {
        if (context == null) {
            return;
        }
        int calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            Log.i("Android AddCalendar","获取账户id失败直接返回，添加日历事件失败");
            return;
        }
        // startSeconds and endSeconds are offsets from now; reminderMinutes is the reminder lead
        Calendar mCalendar = Calendar.getInstance();
        // Multiplying by 1000L keeps the math in long. In int, anything above 2,147,483 seconds
        // (about 24.8 days) would overflow. Example: startSeconds=3600 and endSeconds=7200 give DTSTART
        // one hour from now and DTEND two hours from now.
        mCalendar.setTimeInMillis(System.currentTimeMillis() + startSeconds * 1000L);
        // start and end are epoch milliseconds; each reads the clock separately, so the two bases
        // can differ by a few milliseconds.
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(System.currentTimeMillis() + endSeconds * 1000L);
        long end = mCalendar.getTime().getTime();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, end);
        // HAS_ALARM=1 marks the event as having reminders, matching the reminder row inserted
        // below.
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires EVENT_TIMEZONE for an event that is not all-day; the device's
        // current default zone is used.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri newEvent = context.getContentResolver().insert(CALENDER_EVENT_URL, event);
        if (newEvent == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // Links the reminder to the event by the id parsed from the inserted event URI. Example:
        // reminderMinutes=10 raises an alert 10 minutes before DTSTART.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        values.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
        // METHOD_ALERT asks for an on-device alert rather than another reminder method.
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        Uri uri = context.getContentResolver().insert(CALENDER_REMINDER_URL, values);
        if (uri == null) {

        }

    }

    /**
     * Queries every event in every calendar with no selection, then deletes by exact title match.
     * A null or empty title matches nothing, so nothing is deleted, and several events sharing the
     * title are all deleted.
     */
    public static void deleteCalendarEvent(Context context, String title) {
        if (context == null) {
            return;
        }
        Cursor eventCursor = context.getContentResolver().query(CALENDER_EVENT_URL, null, null, null, null);
        if(eventCursor == null){
            if(eventCursor!=null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    // "title" is the column name behind CalendarContract.Events.TITLE.
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        //取得该事件的Id
                        int eventIdIndex = eventCursor.getColumnIndex(CalendarContract.Events._ID);
                        int eventId = eventCursor.getInt(eventIdIndex);
                        // Each match is deleted through its own event URI, built by appending its
                        // _ID to the events URI.
                        Uri eventUri = ContentUris.withAppendedId(CALENDER_EVENT_URL, eventId);
                        int rows = context.getContentResolver().delete(eventUri, null, null);
                        if (rows == -1) {
                            break;
                        }
                    }

                    // The cursor advances after a delete as well, so each row of the original
                    // query is visited once.
                    eventCursor.moveToNext();
                }
            }
        }

        finally {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
