/*
 * Renders one transition between a red and a blue frame through BitmapRecorder into an MP4, waits
 * for the listener to report the end, then probes the file. ClipSequence and the recorder
 * reference each other: the sequence is given its recorder and the recorder draws each frame
 * through the sequence, so both links are set before start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import nativelibs.Ffmpeg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/** The slideshow rendered to an MP4 file the way the editor's save does it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRecorderTest {
    /**
     * Null until onFinished runs, which is what the wait loop checks; afterwards it holds the
     * reported success.
     */
    private Boolean finished;

    /**
     * Each call makes a fresh bitmap of the requested size filled with one color.
     */
    private static BitmapSource solid(int color) {
        return (w, h) -> {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            return b;
        };
    }

    @Test
    public void clipsAreRecordedAs360pH264OfTheirLength() throws Exception {
        String path = AssetCopier.defaultPath();
        BitmapRecorder recorder = new BitmapRecorder(path, Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888), 30, 360 * 360 * 10);
        ClipSequence clips = new ClipSequence();
        clips.setRecorder(recorder);
        clips.addClip(TransitionFactory.create(5).createAnimation(solid(Color.RED), solid(Color.BLUE)));
        recorder.setFrameCallback(clips);
        recorder.setListener(new RecorderListener() {
            @Override public void onStarted() {}

            @Override public void onProgress(int current, int total) {}

            @Override public void onFinished(boolean success) {
                finished = success;
            }
        });

        recorder.start();
        // Up to 1200 rounds of 50 ms, about a minute, advancing the main looper clock by the same
        // step each round.
        for (int i = 0; i < 1200 && finished == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the recorder times itself
        }

        assertTrue(finished);
        // A finished recording leaves no temporary file beside the output.
        assertFalse(new File(path + ".tmp.mp4").exists());
        JSONObject probe = Ffmpeg.probe(path);
        JSONObject video = Ffmpeg.stream(probe, "video");
        assertEquals("h264", video.getString("codec_name"));
        assertEquals(360, video.getInt("width"));
        assertEquals(360, video.getInt("height"));
        // getDuration is in milliseconds, so it is divided by 1000 to compare with the probed
        // seconds, within 0.1 s.
        assertEquals(clips.getDuration() / 1000.0, Ffmpeg.duration(probe, video), 0.1);
    }
}
