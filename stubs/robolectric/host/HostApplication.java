package host;

import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.cymevik.withmusic.videoshow.MainApplication;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Host stand-in: the app as the device starts it (robolectric.properties "application"). Before the
 * app's own start it mounts the emulated external storage, copies the files of the folder named by
 * -Dmedia.dir (the start command's media folder) onto it, and brings up the device's media store
 * (which then indexes that storage) and contacts providers.
 */
public class HostApplication extends MainApplication {
    /**
     * One storage folder for the whole run, as a phone's stays at one path (the app keeps its folder
     * paths in statics and makes its folders once); its files are deleted at each start.
     */
    private static Path storage;

    @Override
    public void onCreate() {
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("external-storage");
                Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(storage, false)));
            }
            delete(storage, true);
            String media = System.getProperty("media.dir", "");
            if (!media.isEmpty()) copyTree(Paths.get(media), storage);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // ButterKnife's click debouncer is static and re-opens on the next main-looper turn; a run
        // starts with it open, as a freshly started app does.
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreProvider.ContactsProvider.class, ContactsContract.AUTHORITY);
        PlayableMedia.install(this);
        super.onCreate();
    }

    private static void delete(Path dir, boolean filesOnly) {
        try (Stream<Path> files = Files.walk(dir)) {
            files.sorted(Comparator.reverseOrder()).filter(f -> !filesOnly || Files.isRegularFile(f)).forEach(f -> f.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(target);
                else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
