/*
 * Saves a three-photo slideshow with a 3 s ffmpeg-made MP3 as its music and checks the output file
 * with ffprobe. The music picker's result is answered by hand, and its intent is cleared so that
 * the first started activity seen later is the one that follows the save. After the save is
 * started, recordAlone() lets the export thread run and the loop then idles until the editor
 * starts the player. The file the player gets must be in the app root folder and hold a 360x360
 * H.264 video of about 8 s plus an audio stream.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import nativelibs.Ffmpeg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import unnamed.AppFolders;
import unnamed.TemplateAudioModel;

/** The editor's save: the slideshow rendered with its music into the studio folder, then shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class SaveVideoTest {

    @Test
    public void savedSlideshowHasItsMusicAndOpensFromTheStudioFolder() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        // The song lasts 3 s while the slideshow lasts about 8 s, so the audio stream exists even
        // though the music is shorter than the video.
        Ffmpeg.run("-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-c:a", "libmp3lame", song.getPath());
        PhotoVideoActivity editor = PhotoVideoActivityTest.open(PhotoVideoActivityTest.photos(Color.RED, Color.GREEN, Color.BLUE));
        editor.findViewById(R.id.tv_pick_music).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("music", new TemplateAudioModel(song.getPath(), "Song", 3000)));
        // Drops the picker intent still queued, otherwise the polling loop below would return it
        // instead of the player intent.
        shadowOf(editor).clearNextStartedActivities();

        editor.findViewById(R.id.tv_toolbar_option).performClick();
        PhotoVideoActivityTest.recordAlone();
        Intent next = null;
        // Up to 2400 rounds: each sleeps 50 ms of real time for the encoder and also advances the
        // looper clock by 50 ms, about 120 s at most.
        for (int i = 0; i < 2400 && next == null; i++) {
            Thread.sleep(50);
            PhotoVideoActivityTest.idle(50); // the recorder times itself
            next = shadowOf(editor).getNextStartedActivity();
        }

        assertNotNull(next);
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        LocalVideo video = next.getExtras().getParcelable("my_video");
        File file = new File(video.getPath());
        assertEquals(new File(AppFolders.getRootDir()), file.getParentFile());
        JSONObject probe = Ffmpeg.probe(file.getPath());
        JSONObject picture = Ffmpeg.stream(probe, "video");
        assertEquals("h264", picture.getString("codec_name"));
        assertEquals(360, picture.getInt("width"));
        assertEquals(360, picture.getInt("height"));
        // Expected 3 * 2.5 + 0.5 = 8.0 s, and anything from 7.5 to 8.5 s passes.
        assertEquals(3 * 2.5 + 0.5, Ffmpeg.duration(probe, picture), 0.5);
        assertNotNull(Ffmpeg.stream(probe, "audio"));
        // After a save the editor finishes, leaving the player as the next screen.
        assertTrue(editor.isFinishing());
    }
}
