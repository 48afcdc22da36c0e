/*
 * Tests the record screen started with a 4 s AAC song, replacing the camera's output with
 * ffmpeg-made clips written to the path the screen records to, read by reflection. Choosing a
 * speed makes a retimed copy of the song, and the screen's filterInputPath is polled until it
 * points at that copy. The test then calls showLoadingDialog() and onEncodeFinished(true) as if
 * recording had ended, and waits for the player to be started. The default time zone is moved half
 * an hour off UTC before each test and put back afterwards, so timer text that depends on the zone
 * is caught.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.recordvideo.camera.GLCameraView;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.TimeZone;
import java.util.function.Supplier;

import nativelibs.Ffmpeg;
import unnamed.AppFolders;
import unnamed.AudioModel;
import unnamed.ResourceInfo;

/**
 * The record screen with a 4 s song. Camera frames and encoding need the device; the clip the
 * camera would have written is a short MP4 made by ffmpeg, put where the screen records to.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private File song;
    private ActivityController<RecordActivity> controller;
    private RecordActivity activity;
    private TimeZone zone;

    @Before
    public void setUp() {
        // A zone half an hour off UTC, as in India.
        zone = TimeZone.getDefault();
        // With a +5:30 zone, a duration formatted as a clock time in the local zone would read
        // 05:30 instead of 00:00.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        song = new File(music, "song.aac");
        assertEquals(0, Ffmpeg.run("-f", "lavfi", "-i", "sine=frequency=440:duration=4", "-c:a", "aac", song.getPath()));
        AudioModel model = new AudioModel();
        model.setSource(new ResourceInfo("type.local", song.getPath()));
        model.setSongName("Song");
        // The song is passed as an AudioModel under the "music" extra, with a local-source
        // ResourceInfo pointing at the file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("music", model);
        controller = Robolectric.buildActivity(RecordActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Tries up to 300 times, 100 ms apart (about 30 s), idling the main looper first each time; it
     * returns the first non-null value or null on timeout, which is why the boolean checks return
     * true or null.
     */
    private static <T> T await(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.get();
            if (value != null) return value;
            Thread.sleep(100);
        }
        return null;
    }

    private static double duration(File file) {
        // Passing null as the stream makes this the duration of the file as a whole, not of one of
        // its streams.
        return Ffmpeg.duration(Ffmpeg.probe(file.getPath()), null);
    }

    /** The clip the camera recorded: written where the current camera view records to. */
    private File recordedClip(int seconds) {
        // The output path is read from the activity at call time, so the clip lands where the
        // current camera view would have written it.
        File clip = new File((String) ReflectionHelpers.getField(activity, "outputPath"));
        assertEquals(0, Ffmpeg.run("-f", "lavfi", "-i", "testsrc2=size=640x480:rate=30:duration=" + seconds,
                "-pix_fmt", "yuv420p", clip.getPath()));
        return clip;
    }

    @Test
    public void fastRecordingBecomesAVideoAtTheSongsLengthWithTheSong() throws Exception {
        // The screen: camera view, filter list, speeds.
        View cameraView = ((android.view.ViewGroup) activity.findViewById(R.id.layout_record)).getChildAt(0);
        assertTrue(cameraView instanceof GLCameraView);
        RecyclerView filters = activity.findViewById(R.id.rv_filter);
        // The filter list must hold 11 entries before it is even shown.
        assertEquals(11, filters.getAdapter().getItemCount());
        activity.findViewById(R.id.ib_filter).performClick();
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_speedy).getVisibility());

        // Fast: the song plays twice as slow while recording twice its length.
        activity.findViewById(R.id.tv_fast).performClick();
        File slowSong = new File(song.getParentFile(), "song_2_1.mp4");
        assertNotNull(await(() -> ReflectionHelpers.<String>getField(activity, "filterInputPath").equals(slowSong.getPath()) ? true : null));
        // Fast doubles the song's length: 4 s becomes about 8 s (±0.3), saved next to the song as
        // song_2_1.mp4.
        assertEquals(8.0, duration(slowSong), 0.3);
        // Recording auto-stops after twice the song.
        assertEquals(8000, (long) ReflectionHelpers.<Long>getField(activity, "speedDurationMs"), 50);

        // Recording stops; the 8 s clip is sped up twice and merged with the original song.
        File clip = recordedClip(8);
        // The dialog is shown first, as during a real stop, so the completion path has a dialog to
        // dismiss.
        activity.showLoadingDialog();
        activity.onEncodeFinished(true);
        Intent next = await(() -> shadowOf(activity).getNextStartedActivity());
        assertNotNull(next);
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        File result = new File(((LocalVideo) next.getParcelableExtra("my_video")).getPath());
        assertTrue(result.getPath(), result.getPath().startsWith(AppFolders.getRootDir()));
        assertTrue(!result.getPath().contains("/record/"));
        // The 8 s clip sped up two times gives 4 s of video, matching the original song.
        assertEquals(4.0, Ffmpeg.duration(Ffmpeg.probe(result.getPath()), Ffmpeg.stream(Ffmpeg.probe(result.getPath()), "video")), 0.3);
        assertNotNull(Ffmpeg.stream(Ffmpeg.probe(result.getPath()), "audio"));
        assertTrue(activity.isFinishing());
        // Leaving the screen empties record/; the result stands outside it.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the screen deletes the raw clip in the record folder, while the result, kept
        // outside that folder, survives.
        assertTrue(!clip.exists());
        assertTrue(result.exists());
    }

    @Test
    public void epicRetimesTheSongFasterAndTheClipSlower() throws Exception {
        activity.findViewById(R.id.tv_epic).performClick();
        File fastSong = new File(song.getParentFile(), "song_1_2.mp4");
        assertNotNull(await(() -> fastSong.getPath().equals(ReflectionHelpers.getField(activity, "filterInputPath")) ? true : null));
        // Epic shortens the 4 s song to about 4/3 s, roughly 1.33 s within 0.2.
        assertEquals(4.0 / 3, duration(fastSong), 0.2);

        File clip = recordedClip(2);
        activity.showLoadingDialog();
        activity.onEncodeFinished(true);
        assertNotNull(await(() -> shadowOf(activity).getNextStartedActivity()));
        File slowClip = new File(clip.getParentFile(), clip.getName().replace(".mp4", "_2_2.mp4"));
        // The 2 s clip is slowed to about 6 s, three times its length, under the name with _2_2
        // before the extension.
        assertEquals(6.0, duration(slowClip), 0.3);
    }

    @Test
    public void aClipOf20KiBOrLessIsAFailedRecording() throws Exception {
        File clip = new File((String) ReflectionHelpers.getField(activity, "outputPath"));
        // Exactly 20 * 1024 zero bytes, the boundary size, still counts as a failed recording.
        java.nio.file.Files.write(clip.toPath(), new byte[20 * 1024]);
        activity.showLoadingDialog();
        activity.onEncodeFinished(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.record_error), ShadowToast.getTextOfLatestToast());
        // On failure the loading dialog is dismissed and an error toast shown; after another 300
        // ms and idle, no player must have been started.
        assertTrue(!((android.app.Dialog) ReflectionHelpers.getField(activity, "loadingDialog")).isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void recordingTimeCountsFromZeroWhateverTheTimeZone() {
        // The camera reports the recording started.
        activity.onStateChanged(false, true);
        TextView time = activity.findViewById(R.id.tv_timelapse);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertEquals("00:00", time.getText().toString());
    }
}
