/*
 * Puts three generated MP3s and one WAV under Music, registers the MP3s with Robolectric's media
 * player and the media scanner, then drives the song picker. One test opens the picker directly
 * and checks permissions, listing, accent-insensitive search, preview toggling and the song
 * returned as a result. Another reaches it from the home screen's record button and checks that
 * the chosen song goes to the recording screen. allow is shared with other tests to answer a
 * screen's permission request.
 */
package com.cymevik.withmusic.videoshow.features.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.cutmp3.Mp3CutterActivityTest;
import com.cymevik.withmusic.videoshow.features.recordvideo.RecordActivity;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioModel;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        List<String> paths = new ArrayList<>();
        for (String name : new String[]{"Blues.mp3", "Calm.mp3", "Dança.mp3"}) {
            File file = Mp3CutterActivityTest.makeMp3(new File(music, name), 2);
            // The shadow player learns each file's duration, 2000 ms, so previews of these paths
            // can be prepared.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
            paths.add(file.getPath());
        }
        File wav = new File(music, "Voice.wav");
        // The WAV comes from ffmpeg's sine generator, so the test needs ffmpeg; the lists below
        // never show this file.
        Mp3CutterActivityTest.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=duration=2", wav.getPath());
        paths.add(wav.getPath());
        // All four paths go to the scanner in one call, without a completion callback.
        MediaScannerConnection.scanFile(app, paths.toArray(new String[0]), null, null);
    }

    private static List<String> titles(SelectMusicActivity activity, int n) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_select_music);
        List<String> titles = new ArrayList<>();
        // Polls for about four seconds, idling the main looper and rebuilding the titles from all
        // children each round. It returns the last list seen, so a failed assertion shows it.
        for (int i = 0; i < 200 && titles.size() != n; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            titles.clear();
            for (int c = 0; c < list.getChildCount(); c++) {
                // Every row must have a title view, or this throws.
                titles.add(((TextView) list.getChildAt(c).findViewById(R.id.tv_title_music)).getText().toString());
            }
        }
        return titles;
    }

    /** Answers the screen's last permission request with Allow, as a user on a fresh install. */
    public static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("the screen asks for its permissions", asked);
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // Zeros are PackageManager.PERMISSION_GRANTED, so the reply grants every requested
        // permission, matching the grant just made to the app.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
    }

    private static View row(SelectMusicActivity activity, int index) {
        return ((RecyclerView) activity.findViewById(R.id.rv_select_music)).getChildAt(index);
    }

    @Test
    public void listsSearchesPreviewsAndReturnsTheSongToTheEditor() throws Exception {
        // With the editor as caller, the picker is expected to finish with a result; from the
        // record button it opens recording instead.
        Intent intent = new Intent(app, SelectMusicActivity.class).putExtra("from_activity", VideoViewActivity.class);
        ActivityController<SelectMusicActivity> controller = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup();
        SelectMusicActivity activity = controller.get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        allow(activity);
        // Three songs are expected, Z to A by title, and Voice.wav is not among them.
        assertEquals("[Dança, Calm, Blues]", titles(activity, 3).toString());
        // The permission dialog closing (or any later return) keeps the filled list.
        controller.pause().resume();
        assertEquals("[Dança, Calm, Blues]", titles(activity, 3).toString());

        // The query typed next has no cedilla, yet Dança is expected to match.
        Mp3CutterActivityTest.click(activity.findViewById(R.id.iv_toolbar_option));
        ((EditText) activity.findViewById(R.id.ed_search_text)).setText("danca");
        assertEquals("[Dança]", titles(activity, 1).toString());

        // Clicking the row body starts the preview and selects its media button, and a second
        // click clears it.
        row(activity, 0).findViewById(R.id.view_root).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(row(activity, 0).findViewById(R.id.bt_action_media).isSelected());
        row(activity, 0).findViewById(R.id.view_root).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(row(activity, 0).findViewById(R.id.bt_action_media).isSelected());

        row(activity, 0).findViewById(R.id.bt_action_add).performClick();
        // Adding asks for permission again, and allow answers this second request.
        allow(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the song as a serialized AudioModel under the key music.
        AudioModel song = (AudioModel) shadowOf(activity).getResultIntent().getSerializableExtra("music");
        assertEquals("Dança", song.getSongName());
    }

    @Test
    public void recordButtonOpensRecordingWithTheChosenSong() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Mp3CutterActivityTest.click(home.findViewById(R.id.btn_record));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), started.getComponent().getClassName());

        SelectMusicActivity activity = Robolectric.buildActivity(SelectMusicActivity.class, started).setup().get();
        allow(activity);
        titles(activity, 3);
        // Row 1 is Calm in the Z-to-A list.
        row(activity, 1).findViewById(R.id.bt_action_add).performClick();
        allow(activity);
        ShadowLooper.idleMainLooper();
        // With the home screen's record intent, adding starts RecordActivity with the song in the
        // same music extra.
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("Calm", ((AudioModel) record.getSerializableExtra("music")).getSongName());
    }
}
