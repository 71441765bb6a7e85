// Stand-in for the host's media provider (MediaStore), which is absent under Robolectric:
// lists image and audio files found under external storage.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Content provider for authority "media". Answers content://media/external/images/media and
 * .../audio/media (and single rows .../&lt;id&gt;) with the columns _id, _data, _display_name and
 * date_added (seconds). The selection is ignored; the projection and a sort order such as
 * "date_added DESC" are honoured. Ids stay the same for a path while the provider lives.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "date_added");
    private static final List<String> IMAGE_TYPES = Arrays.asList(".jpg", ".jpeg", ".png");
    private static final List<String> AUDIO_TYPES = Arrays.asList(".mp3", ".wav", ".m4a", ".ogg");

    /** Known paths; a path's id is its index + 1. */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        if (isRow(uri)) {
            String path = pathFor(uri);
            if (path != null) {
                rows.add(row(path));
            }
        } else {
            List<String> types = "audio".equals(uri.getPathSegments().get(1)) ? AUDIO_TYPES : IMAGE_TYPES;
            collect(Environment.getExternalStorageDirectory(), types, rows);
        }
        if (sortOrder != null) {
            String[] parts = sortOrder.trim().split("\\s+");
            int column = COLUMNS.indexOf(parts[0]);
            @SuppressWarnings("unchecked")
            Comparator<Object[]> order = (a, b) -> ((Comparable<Object>) a[column]).compareTo(b[column]);
            rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? order.reversed() : order);
        }
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[COLUMNS.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** Creates an empty file DCIM/Camera/IMG_&lt;millis&gt;.jpg and returns its row's uri. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return ContentUris.withAppendedId(uri, idFor(file.getAbsolutePath()));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = pathFor(uri);
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return (isRow(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + uri.getPathSegments().get(1);
    }

    /** Deletes a single row with its file, as the phone's media provider does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String path = isRow(uri) ? pathFor(uri) : null;
        return path != null && new File(path).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /** True for a single row: external/&lt;kind&gt;/media/&lt;id&gt;. */
    private static boolean isRow(Uri uri) {
        return uri.getPathSegments().size() > 3;
    }

    private void collect(File dir, List<String> types, List<Object[]> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, types, rows);
            } else if (name.contains(".") && types.contains(name.substring(name.lastIndexOf('.')))) {
                rows.add(row(file.getAbsolutePath()));
            }
        }
    }

    private Object[] row(String path) {
        File file = new File(path);
        return new Object[]{idFor(path), path, file.getName(), file.lastModified() / 1000};
    }

    private synchronized long idFor(String path) {
        if (!paths.contains(path)) {
            paths.add(path);
        }
        return paths.indexOf(path) + 1;
    }

    /** The path of the row's id, or null for an id never handed out. */
    private synchronized String pathFor(Uri uri) {
        long id = ContentUris.parseId(uri);
        return id >= 1 && id <= paths.size() ? paths.get((int) id - 1) : null;
    }
}
