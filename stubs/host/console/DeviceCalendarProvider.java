/*
 * Stand-in for the device's calendar provider (CalendarContract), which Robolectric lacks: it
 * keeps the calendars, events and reminders tables in memory, checks the calendar permissions as
 * the device does, and answers under the device's authority. A query takes no selection or one
 * of the form "<column> >= ?" on a number. Each change that a calendar app would
 * show is queued in {@link #shown} for the host to print.
 */
package console;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DeviceCalendarProvider extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    /** The events added, their reminders and the events deleted, as the calendar app shows them. */
    public static final Queue<String> shown = new ConcurrentLinkedQueue<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), name -> new ArrayList<>());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CALENDAR, "calendar read");
        List<ContentValues> rows = table(uri);
        Set<String> columns = new LinkedHashSet<>();
        for (ContentValues row : rows) {
            columns.addAll(row.keySet());
        }
        // A null projection gives the columns the stored rows hold, in first-seen order, so an
        // empty table has none; the device's provider gives every column of its table.
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (ContentValues row : rows) {
            // Only a selection of the form "<column> >= ?" is understood and any other throws,
            // where the device takes any SQL condition; sortOrder is ignored, so rows come in
            // insertion order.
            if (selection != null && !atLeast(row, selection, selectionArgs)) {
                continue;
            }
            Object[] values = new Object[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = row.get(names[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static boolean atLeast(ContentValues row, String selection, String[] selectionArgs) {
        if (!selection.matches("\\w+ >= \\?")) {
            throw new UnsupportedOperationException("selection " + selection);
        }
        Long value = row.getAsLong(selection.substring(0, selection.indexOf(' ')));
        return value != null && value >= Long.parseLong(selectionArgs[0]);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, "calendar write");
        ContentValues row = new ContentValues(values);
        // One counter serves every table, so a first calendar gets id 1 and its first event 2,
        // where the device numbers each table on its own.
        long id = nextId++;
        row.put("_id", id);
        table(uri).add(row);
        String table = uri.getPathSegments().get(0);
        if (table.equals("events")) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            shown.add("calendar event \"" + row.getAsString(Events.TITLE) + "\" "
                    + time.format(new Date(row.getAsLong(Events.DTSTART))) + " - " + time.format(new Date(row.getAsLong(Events.DTEND)))
                    + " in " + find("calendars", row.getAsLong(Events.CALENDAR_ID)).getAsString(Calendars.CALENDAR_DISPLAY_NAME));
        } else if (table.equals("reminders")) {
            shown.add("calendar reminder \"" + find("events", row.getAsLong(Reminders.EVENT_ID)).getAsString(Events.TITLE) + "\" "
                    + row.getAsInteger(Reminders.MINUTES) + " min before");
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    /**
     * Deletes the row that the URI's id names.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, "calendar write");
        // The selection and its arguments are ignored; only the id at the end of the URI picks a
        // row.
        long id = ContentUris.parseId(uri);
        ContentValues row = find(uri.getPathSegments().get(0), id);
        if (row == null) {
            return 0;
        }
        table(uri).remove(row);
        if (row.containsKey(Events.TITLE)) {
            shown.add("calendar event deleted \"" + row.getAsString(Events.TITLE) + "\"");
        }
        return 1;
    }

    private ContentValues find(String table, long id) {
        for (ContentValues row : tables.getOrDefault(table, new ArrayList<>())) {
            if (row.getAsLong("_id") == id) {
                return row;
            }
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates throw here, where the device's provider changes the matched rows.
        throw new UnsupportedOperationException("update is not used");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
