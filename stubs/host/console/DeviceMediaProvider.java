/*
 * Stand-in for the device's media store (MediaStore), which Robolectric lacks: it keeps the rows
 * in memory, has each file written under the device's shared storage at its relative path, and answers
 * under the device's authority. Each file that the gallery would show, once it is no longer
 * pending, is queued in {@link #shown} for the host to print.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

public class DeviceMediaProvider extends ContentProvider {

    private final Map<Long, ContentValues> rows = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    /** The files that the gallery shows, as it names them. */
    public static final Queue<String> shown = new ConcurrentLinkedQueue<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId.getAndIncrement();
        File folder = new File(Environment.getExternalStorageDirectory(), row.getAsString(MediaColumns.RELATIVE_PATH));
        folder.mkdirs();
        row.put(MediaColumns._ID, id);
        row.put(MediaColumns.DATA, new File(folder, row.getAsString(MediaColumns.DISPLAY_NAME)).getPath());
        rows.put(id, row);
        Uri file = ContentUris.withAppendedId(uri, id);
        // The app writes the file through the resolver; Robolectric's stream stands for the descriptor.
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(file, () -> {
            try {
                return new FileOutputStream(row.getAsString(MediaColumns.DATA));
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return file;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        if (Integer.valueOf(0).equals(values.getAsInteger(MediaColumns.IS_PENDING))) {
            File file = new File(row.getAsString(MediaColumns.DATA));
            shown.add("gallery " + row.getAsString(MediaColumns.RELATIVE_PATH) + "/" + file.getName()
                    + " (" + row.getAsString(MediaColumns.MIME_TYPE) + ", " + file.length() + " bytes)");
        }
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row != null) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues row = rows.remove(ContentUris.parseId(uri));
        return row != null && new File(row.getAsString(MediaColumns.DATA)).delete() ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaColumns.MIME_TYPE);
    }
}
