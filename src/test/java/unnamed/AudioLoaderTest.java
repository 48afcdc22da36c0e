/*
 * Writes three short MP3 files to external storage, passes each to FileUtils.scanFile, then checks
 * the order in which AudioLoader returns their song names.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioLoaderTest {

    /** Makes a one-second MP3 with Debian's ffmpeg. */
    static File mp3(File dir, String name) throws Exception {
        File file = new File(dir, name);
        dir.mkdirs();
        // The lavfi sine source generates the audio, -q:a 9 keeps the file small, and -y
        // overwrites a file left from an earlier run; a nonzero exit fails the test.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "lavfi",
                "-i", "sine=duration=1", "-q:a", "9", file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return file;
    }

    @Test
    public void scannedMp3sComeBackByTitleKeyDescending() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        for (String name : new String[]{"alpha.mp3", "Beta.mp3", "gamma.mp3"}) {
            FileUtils.scanFile(activity, mp3(music, name).getPath());
        }
        // Runs the scan callbacks queued on the main looper before loading starts.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> titles = new ArrayList<>();
        new AudioLoader().loadItems(activity, activity.getSupportLoaderManager(), items -> {
            for (AudioModel item : items) titles.add(item.getSongName());
        });
        // Polls for up to about five seconds (500 × 10 ms), idling the main looper so the loader's
        // result reaches the callback.
        for (int i = 0; i < 500 && titles.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Case-insensitive, as MediaStore's title keys order them.
        assertEquals(List.of("gamma", "Beta", "alpha"), titles);
    }
}
