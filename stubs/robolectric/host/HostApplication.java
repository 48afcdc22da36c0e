package host;

import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.cymevik.withmusic.videoshow.MainApplication;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Host stand-in: the app as the device starts it (robolectric.properties "application"). Before the
 * app's own start it copies the files of the folder named by -Dmedia.dir (the start command's media
 * folder) onto the emulated external storage and brings up the device's media store (which then
 * indexes that storage) and contacts providers.
 */
public class HostApplication extends MainApplication {

    @Override
    public void onCreate() {
        String media = System.getProperty("media.dir", "");
        if (!media.isEmpty()) copyTree(Paths.get(media), Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(MediaStoreProvider.ContactsProvider.class, ContactsContract.AUTHORITY);
        super.onCreate();
    }

    private static void copyTree(Path from, Path to) {
        try (Stream<Path> files = Files.walk(from)) {
            files.forEach(file -> {
                try {
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file)) Files.createDirectories(target);
                    else Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
