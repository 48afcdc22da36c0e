/*
 * Creates JPEGs in two folders with chosen modification times, has them scanned, and checks the
 * albums ImageAlbumLoader builds: one per folder, the newer folder first, the newest photo as
 * cover, and photos newest first behind a date header. describe flattens an album's list so
 * headers and thumbnails compare as one string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.cymevik.withmusic.videoshow.features.gallery.entity.AlbumInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Date;
import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageAlbumLoaderTest {

    /** Makes a small JPEG with Debian's ffmpeg, dated modified. */
    public static File jpeg(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        // A single 64×64 red frame from the lavfi color source.
        Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-loglevel", "error", "-y", "-f", "lavfi",
                "-i", "color=c=red:s=64x64", "-frames:v", "1", file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        // Set after writing, because writing the file stamps it with the current time.
        file.setLastModified(modified);
        return file;
    }

    private static String describe(List<PhotoInfo> photos) {
        List<String> names = new ArrayList<>();
        for (PhotoInfo photo : photos) {
            // Date entries contribute their header text; every other entry is cast to Thumb and
            // contributes its file name.
            names.add(photo instanceof Date ? ((Date) photo).getDate() : ((Thumb) photo).getImageFile().getName());
        }
        return names.toString();
    }

    @Test
    public void imagesGroupByFolderNewestFirstUnderDateHeaders() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File root = Environment.getExternalStorageDirectory();
        File trip = new File(root, "DCIM/Trip");
        File cats = new File(root, "Pictures/Cats");
        // Calendar months count from zero, so 2 is March; b.jpg is one hour later than a.jpg on
        // the same day.
        long march = new GregorianCalendar(2020, 2, 5, 10, 0).getTimeInMillis();
        long now = System.currentTimeMillis();
        List<File> files = List.of(jpeg(trip, "a.jpg", march), jpeg(trip, "b.jpg", march + 3600_000),
                jpeg(cats, "c.jpg", now - 1000), jpeg(cats, "d.jpg", now));
        // Folder times are set after the files exist, because creating a file in a folder updates
        // the folder's own time.
        trip.setLastModified(march);
        cats.setLastModified(now);
        for (File file : files) FileUtils.scanFile(activity, file.getPath());
        shadowOf(Looper.getMainLooper()).idle();

        List<AlbumInfo> albums = new ArrayList<>();
        ImageAlbumLoader loader = new ImageAlbumLoader();
        loader.loadAlbums(activity, activity.getSupportLoaderManager(),
                result -> albums.addAll(loader.buildAlbums(activity, result)));
        // Polls up to about five seconds, idling the main looper so the loader result is
        // delivered.
        for (int i = 0; i < 500 && albums.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, albums.size());
        assertEquals("Cats", albums.get(0).getName());
        assertEquals(2, albums.get(0).getPhotoCount());
        assertEquals(new File(cats, "d.jpg"), albums.get(0).getCoverFile());
        // The Cats photos are from now, so their header reads Today, while the Trip photos get the
        // full date.
        assertEquals("[Today, d.jpg, c.jpg]", describe(albums.get(0).getPhotos()));
        assertEquals("Trip", albums.get(1).getName());
        assertEquals("[March 05, 2020, b.jpg, a.jpg]", describe(albums.get(1).getPhotos()));
    }
}
