/*
 * ShadowMediaPlayer asks the instance that install registers for each source's info, answered from
 * ffprobe's rounded duration.
 */
package host;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

/**
 * Host stand-in: the device's media decoders as MediaPlayer sees them. A source (file path,
 * file:// or content:// uri of the media store) plays when Debian's ffprobe reads a duration from
 * the file behind it; that duration is the player's. Anything else fails as on a device:
 * setDataSource throws and MediaPlayer.create gives null.
 */
public final class PlayableMedia implements ShadowMediaPlayer.MediaInfoProvider {

    private final Context context;

    private PlayableMedia(Context context) {
        this.context = context;
    }

    public static void install(Context context) {
        ShadowMediaPlayer.setMediaInfoProvider(new PlayableMedia(context.getApplicationContext()));
    }

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource source) {
        File file = fileOf(source);
        int durationMs = file != null && file.isFile() ? probeDurationMs(file) : -1;
        return durationMs < 0 ? null : new ShadowMediaPlayer.MediaInfo(durationMs, 0);
    }

    private File fileOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String value = (String) field.get(source);
            if (value == null) return null;
            if (value.startsWith("file:")) return new File(Uri.parse(value).getPath());
            if (value.startsWith("content:")) {
                // A content uri plays here only when its media store row's _data column names a
                // readable file, whereas a device's MediaPlayer opens the uri through the content
                // resolver.
                try (Cursor cursor = context.getContentResolver().query(Uri.parse(value),
                        new String[]{"_data"}, null, null, null)) {
                    return cursor != null && cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
                }
            }
            return new File(value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int probeDurationMs(File file) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", file.getAbsolutePath())
                    .redirectErrorStream(true).start();
            String line;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                line = reader.readLine();
            }
            if (process.waitFor() != 0 || line == null) return -1;
            return (int) Math.round(Double.parseDouble(line.trim()) * 1000);
        } catch (Exception e) {
            return -1;
        }
    }
}
