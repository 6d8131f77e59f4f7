/*
 * Runs CalendarReminderUtils against Robolectric's calendar provider. AddCalendar builds the
 * calendar, the event and its reminder, and deleteCalendarEvent removes events by title. grant
 * gives the read and write calendar permissions before each call that needs them. Without them,
 * the device refuses with a SecurityException.
 */
package com.lanbetec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract;

import console.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarReminderUtilsTest {

    private Activity activity;

    @Before
    public void start() throws Exception {
        activity = Device.launch(0).get();
    }

    private void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Counts every row at the URI; try-with-resources closes the cursor.
     */
    private int count(android.net.Uri uri) {
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void addCalendarCreatesTheCalendarTheEventAndItsReminder() {
        grant();
        // Taken before the call so the event's start can be bounded from below.
        long before = System.currentTimeMillis();
        new CalendarReminderUtils().AddCalendar("Siege", "Castle siege", 3600, 7200, 10);
        // A second event with another title still leaves one calendar row, so the calendar is
        // created once and reused.
        new CalendarReminderUtils().AddCalendar("Raid", "Night raid", 60, 120, 5);

        ContentResolver resolver = activity.getContentResolver();
        try (Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, calendars.getCount());
            calendars.moveToFirst();
            assertEquals("detonation_product", calendars.getString(calendars.getColumnIndex(CalendarContract.Calendars.NAME)));
        }
        try (Cursor events = resolver.query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(2, events.getCount());
            events.moveToFirst();
            long start = events.getLong(events.getColumnIndex(CalendarContract.Events.DTSTART));
            long end = events.getLong(events.getColumnIndex(CalendarContract.Events.DTEND));
            // A start offset of 3600 seconds puts the start 3,600,000 ms after before, and the
            // check allows up to 60 seconds of delay.
            assertTrue(start >= before + 3600_000L && start < before + 3660_000L);
            // The end offset 7200 minus the start offset 3600 gives 3600 s, or 3,600,000 ms,
            // within 1 s.
            assertEquals(3600_000L, end - start, 1000);
        }
        try (Cursor reminders = resolver.query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)) {
            reminders.moveToFirst();
            // The reminder's minutes come from the fifth argument, 10 for the first event.
            assertEquals(10, reminders.getInt(reminders.getColumnIndex(CalendarContract.Reminders.MINUTES)));
        }
    }

    @Test
    public void deleteRemovesOnlyTheEventsWithThatTitle() {
        grant();
        CalendarReminderUtils utils = new CalendarReminderUtils();
        utils.AddCalendar("Siege", "a", 60, 120, 1);
        utils.AddCalendar("Siege", "b", 60, 120, 1);
        utils.AddCalendar("Raid", "c", 60, 120, 1);

        // An empty title removes nothing, so all 3 events remain.
        CalendarReminderUtils.deleteCalendarEvent(activity, "");
        assertEquals(3, count(CalendarContract.Events.CONTENT_URI));
        // Both "Siege" events go and the "Raid" one stays.
        CalendarReminderUtils.deleteCalendarEvent(activity, "Siege");
        assertEquals(1, count(CalendarContract.Events.CONTENT_URI));
    }

    @Test
    public void aReadOnlyCalendarIsPassedOver() {
        grant();
        ContentValues holidays = new ContentValues();
        holidays.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Holidays");
        // A calendar with read-only access is inserted first, so it exists before AddCalendar
        // picks a calendar.
        holidays.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_READ);
        long readOnly = ContentUris.parseId(activity.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, holidays));
        new CalendarReminderUtils().AddCalendar("Siege", "a", 60, 120, 1);
        try (Cursor events = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            events.moveToFirst();
            // The event lands in a calendar other than the read-only one.
            assertNotEquals(readOnly, events.getLong(events.getColumnIndex(CalendarContract.Events.CALENDAR_ID)));
        }
    }

    @Test
    public void withoutThePermissionTheDeviceRefuses() {
        try {
            // No grant was given here; if the call returned normally, fail() would end the test.
            new CalendarReminderUtils().AddCalendar("Siege", "a", 60, 120, 1);
            fail();
        } catch (SecurityException expected) {
        }
    }
}
