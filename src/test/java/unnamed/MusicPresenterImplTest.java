/*
 * Fills the media store with audio rows, each meeting or breaking one listing rule, then drives
 * MusicPresenterImpl through a recording MusicPickerCallback. The presenter loads through the
 * loader manager and reports to onMusicLoaded; filterMusic reports matches to onMusicFiltered or,
 * with none, calls onEmpty. shown holds the song names of the latest report.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The music picker's list rules (AudioLoader) and its search (MusicPresenterImpl.filterMusic). */
@RunWith(RobolectricTestRunner.class)
public class MusicPresenterImplTest {

    private final List<String> shown = new ArrayList<>();
    /**
     * Stays null until the first load arrives; the wait loop checks it and filterMusic later
     * searches it.
     */
    private List<AudioModel> loaded;
    /**
     * Set only by onEmpty, so a search with no match can be detected.
     */
    private boolean empty;
    private FragmentActivity activity;

    private final MusicPickerCallback view = new MusicPickerCallback() {
        @Override
        public void onMusicLoaded(List<AudioModel> list) {
            loaded = list;
            show(list);
        }

        @Override
        public void onMusicFiltered(List<AudioModel> list) {
            show(list);
        }

        @Override
        public void onEmpty() {
            empty = true;
            shown.clear();
        }

        @Override
        public void onMusicSelected(AudioModel music) {
        }

        @Override
        public void onProgress(int progress, int max) {
        }
    };

    private void show(List<AudioModel> list) {
        shown.clear();
        for (AudioModel audio : list) shown.add(audio.getSongName());
    }

    /** A media store row for a file; the file exists (non-empty) unless told otherwise. */
    private void add(String path, String title, int duration, boolean music, boolean file) throws Exception {
        // When file is false nothing is written, so the row points at a path that does not exist.
        File f = new File(path);
        if (file) {
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(1);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, music);
        // Inserted as external audio with path, title, duration in milliseconds and the music
        // flag.
        activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String music = Environment.getExternalStorageDirectory() + "/Music/";
        // Kept: Apple, Zeta with an upper-case extension, and Éclair at exactly one hour. Dropped:
        // the m4a, Long at one hour plus one millisecond, Ring with the music flag off, Gone with
        // no file, and Cut in the cut folder.
        add(music + "Apple.mp3", "Apple", 1000, true, true);
        add(music + "Zeta.MP3", "Zeta", 1000, true, true);
        add(music + "Eclair.mp3", "Éclair de Lune", 3600000, true, true);
        add(music + "Voice.m4a", "Voice", 1000, true, true);
        add(music + "Long.mp3", "Long", 3600001, true, true);
        add(music + "Ring.mp3", "Ring", 1000, false, true);
        add(music + "Gone.mp3", "Gone", 1000, true, false);
        add(AppFolders.getCutDir() + "Cut.mp3", "Cut", 1000, true, true);
    }

    @Test
    public void listsReadableMp3MusicUpToAnHourOutsideTheCutFolderByTitleDescending() throws Exception {
        SelectMusicPresenter presenter = new MusicPresenterImpl();
        presenter.attachView(view);
        presenter.loadMusic(activity, activity.getSupportLoaderManager());
        // Polls up to about four seconds (200 × 20 ms), idling the main looper so the loader
        // result is delivered.
        for (int i = 0; i < 200 && loaded == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("[Zeta, Éclair de Lune, Apple]", shown.toString());

        // The search ignores case and the accent, so "ECLAIR de" finds "Éclair de Lune"; "e"
        // matches all three.
        presenter.filterMusic(loaded, "ECLAIR de");
        assertEquals("[Éclair de Lune]", shown.toString());
        presenter.filterMusic(loaded, "e");
        assertEquals("[Zeta, Éclair de Lune, Apple]", shown.toString());
        presenter.filterMusic(loaded, "xyz");
        assertTrue(empty);
    }
}
