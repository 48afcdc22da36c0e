package host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Host stand-in: the device's media store (authority "media") and its media scanner, on SQLite.
 * Items live in one table "files" as on a phone; content://media/VOLUME/{images,audio,video}/media[/ID]
 * address its rows of that media type, content://media/VOLUME/file all of them. Every volume name
 * (external, external_primary, internal) is the same store: the emulated storage does not lie under
 * /storage here, so MediaStore.Audio.Media.getContentUriForPath names "internal" for it.
 * The scanner adds or refreshes a file's row (size, title, duration and tags read with Debian's
 * ffprobe), or every file's under a folder, and drops the row of a file that is gone. It runs for the
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast, for MediaScannerConnection.scanFile (call "scan_file", as
 * MediaStore.scanFile asks it) and, on creation, over the whole external storage.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> TYPES = Arrays.asList("file", "images", "audio", "video");

    private final String table;
    private final String schema;
    private SQLiteOpenHelper helper;

    public MediaStoreProvider() {
        this("files", "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " _display_name TEXT, title TEXT, title_key TEXT, mime_type TEXT, media_type INTEGER,"
                + " date_modified INTEGER, bucket_display_name TEXT, duration INTEGER,"
                + " artist TEXT, album TEXT, is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
                + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0)");
    }

    MediaStoreProvider(String table, String schema) {
        this.table = table;
        this.schema = schema;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), table + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(schema);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        if (isMediaStore()) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            filter.addDataScheme("file");
            getContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    scan(new File(intent.getData().getPath()));
                }
            }, filter, Context.RECEIVER_EXPORTED);
            scan(Environment.getExternalStorageDirectory());
        }
        return true;
    }

    private boolean isMediaStore() {
        return "files".equals(table);
    }

    /** The uri's media type (images 1, audio 2, video 3), 0 for every file; -1 for the contacts. */
    private int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return isMediaStore() && segments.size() > 1 ? TYPES.indexOf(segments.get(1)) : -1;
    }

    /** The row id of an item uri (content://media/external/audio/media/7, content://com.android.contacts/contacts/7). */
    private String itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == (isMediaStore() ? 4 : 2) ? segments.get(segments.size() - 1) : null;
    }

    /** The uri's own conditions, joined to the caller's; their values go first in the arguments. */
    private String where(Uri uri, String selection) {
        String where = mediaType(uri) > 0 ? "media_type=?" : null;
        if (itemId(uri) != null) where = DatabaseUtils.concatenateWhere(where, "_id=?");
        return DatabaseUtils.concatenateWhere(where, selection);
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        String[] args = new String[0];
        if (mediaType(uri) > 0) args = new String[]{String.valueOf(mediaType(uri))};
        if (itemId(uri) != null) args = DatabaseUtils.appendSelectionArgs(args, new String[]{itemId(uri)});
        return selectionArgs == null ? args : DatabaseUtils.appendSelectionArgs(args, selectionArgs);
    }

    /** Observers watch and are told on the volume-free collection uri, whatever volume the caller named. */
    private Uri collection(Uri uri) {
        if (!isMediaStore()) return Uri.parse("content://" + uri.getAuthority() + "/" + uri.getPathSegments().get(0));
        String type = TYPES.get(Math.max(mediaType(uri), 0));
        return Uri.parse("content://media/external/" + type + (type.equals("file") ? "" : "/media"));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), collection(uri));
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (isMediaStore()) {
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType(uri));
            fill(row);
        }
        long id = helper.getWritableDatabase().insert(table, null, row);
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(collection(uri), null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(collection(uri), null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table, where(uri, selection), whereArgs(uri, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(collection(uri), null);
        return count;
    }

    /** An item's own mime type (RingtoneManager checks it is audio/*). */
    @Override
    public String getType(Uri uri) {
        return itemId(uri) == null ? null : string(uri, MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = itemId(uri) == null ? null : string(uri, MediaStore.MediaColumns.DATA);
        if (path == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private String string(Uri uri, String column) {
        try (Cursor c = query(uri, new String[]{column}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** "scan_file" with a path: scans it and answers its uri under Intent.EXTRA_STREAM. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) out.putParcelable(Intent.EXTRA_STREAM, scan(new File(arg)));
        return out;
    }

    /** Scans a file or, recursively, a folder; returns the file's uri (null for a folder, a non-media or a gone file). */
    Uri scan(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) scan(child);
            return null;
        }
        String mime = URLConnection.guessContentTypeFromName(file.getName());
        int type = mime == null ? 0 : TYPES.indexOf(mime.substring(0, mime.indexOf('/')).replace("image", "images"));
        if (type <= 0) return null;
        Uri collection = Uri.parse("content://media/external/" + TYPES.get(type) + "/media");
        String[] path = {file.getAbsolutePath()};
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!file.isFile()) {
            if (db.delete(table, "_data=?", path) > 0) getContext().getContentResolver().notifyChange(collection, null);
            return null;
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, path[0]);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        if (type != 1) probe(file, row);
        fill(row);
        long id;
        try (Cursor c = db.query(table, new String[]{"_id"}, "_data=?", path, null, null, null)) {
            id = c.moveToFirst() ? c.getLong(0) : -1;
        }
        if (id >= 0) {
            db.update(table, row, "_id=?", new String[]{String.valueOf(id)});
        } else {
            id = db.insert(table, null, row);
        }
        getContext().getContentResolver().notifyChange(collection, null);
        return Uri.withAppendedPath(collection, String.valueOf(id));
    }

    /** Duration (ms), title and artist read by ffprobe; a music file unless it lies in a ringtones, alarms or notifications folder. */
    private static void probe(File file, ContentValues row) {
        Map<String, String> tags = new HashMap<>();
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:format_tags=title,artist,album", "-of", "default=nw=1",
                    file.getAbsolutePath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            for (String line : out.split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) tags.put(line.substring(0, eq).replace("TAG:", "").toLowerCase(Locale.ROOT), line.substring(eq + 1).trim());
            }
            row.put(MediaStore.MediaColumns.DURATION, Math.round(Double.parseDouble(tags.get("duration")) * 1000));
        } catch (Exception e) {
            row.put(MediaStore.MediaColumns.DURATION, 0);
        }
        if (tags.get("title") != null) row.put(MediaStore.MediaColumns.TITLE, tags.get("title"));
        if (tags.get("artist") != null) row.put(MediaStore.Audio.AudioColumns.ARTIST, tags.get("artist"));
        if (tags.get("album") != null) row.put(MediaStore.Audio.AudioColumns.ALBUM, tags.get("album"));
        if (row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE) != 2) return;
        String folder = file.getParent().toLowerCase(Locale.ROOT) + "/";
        boolean ringtone = folder.contains("/ringtones/"), alarm = folder.contains("/alarms/");
        boolean notification = folder.contains("/notifications/");
        row.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, ringtone);
        row.put(MediaStore.Audio.AudioColumns.IS_ALARM, alarm);
        row.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, notification);
        row.put(MediaStore.Audio.AudioColumns.IS_MUSIC, !ringtone && !alarm && !notification);
    }

    /** The columns a phone's media store derives from the file and the title when the writer leaves them out. */
    private static void fill(ContentValues row) {
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null) {
            File file = new File(data);
            String name = file.getName();
            putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, name);
            putIfAbsent(row, MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            if (file.isFile()) row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            putIfAbsent(row, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        }
        int type = row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE);
        if (type == 2 || type == 3) putIfAbsent(row, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.UNKNOWN_STRING);
        if (row.getAsString(MediaStore.MediaColumns.TITLE) != null) {
            row.put(MediaStore.Audio.AudioColumns.TITLE_KEY, MediaStore.Audio.keyFor(row.getAsString(MediaStore.MediaColumns.TITLE)));
        }
    }

    private static void putIfAbsent(ContentValues row, String column, String value) {
        if (!row.containsKey(column)) row.put(column, value);
    }

    /** Host stand-in: the contacts provider (content://com.android.contacts/contacts[/ID]) with the columns the app reads and writes. */
    public static class ContactsProvider extends MediaStoreProvider {
        public ContactsProvider() {
            super("contacts", "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, custom_ringtone TEXT)");
        }
    }
}
