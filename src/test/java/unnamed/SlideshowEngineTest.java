/*
 * Tests for the slideshow pieces. They run on Robolectric with native graphics, so Bitmap pixels
 * are real and can be compared. Clips and transitions go into a ClipSequence, which draws into the
 * bitmap of its Recorder. Each test either calls begin and then onFrame at times it picks, or lets
 * the Recorder drive the sequence through frames run on the main Looper. The helpers build
 * solid-colour sources and check whole bitmaps, and Probe logs the local time each clip is
 * advanced with.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The transition and clip-timing rules the editor's preview and save rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowEngineTest {

    /**
     * Each call makes a new w by h ARGB bitmap filled with one colour, so every request gets its
     * own bitmap at the size asked for.
     */
    private static BitmapSource solid(int color) {
        return (w, h) -> {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            return b;
        };
    }

    /**
     * Scans row by row and returns false at the first pixel that differs. A bitmap with zero width
     * or height passes, because no pixel is checked.
     */
    private static boolean all(Bitmap b, int color) {
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) != color) return false;
        return true;
    }

    @Test
    public void everyTransitionMixesBothPhotosThenEndsOnTheNext() {
        // Transition ids 0 to 5 each go from a red source to a blue one, and each one runs in its
        // own sequence and recorder.
        for (int i = 0; i < 6; i++) {
            Tween tween = TransitionFactory.create(i).createAnimation(solid(Color.RED), solid(Color.BLUE));
            // All six ids must report the same length, 2500 ms.
            assertEquals("transition " + i, 2500, tween.getDuration());
            Recorder recorder = new Recorder(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), 60, 0);
            ClipSequence seq = new ClipSequence();
            seq.setRecorder(recorder);
            seq.addClip(tween);
            seq.begin();

            // 1000 ms is 40% of the 2500 ms tween, so the frame must be neither all red nor all
            // blue: both photos show at once.
            seq.onFrame(1000, 60);
            assertFalse("transition " + i, all(recorder.getBitmap(), Color.RED) || all(recorder.getBitmap(), Color.BLUE));
            // 2400 ms is 100 ms before the end, and by then every pixel must already be the blue
            // photo.
            seq.onFrame(2400, 60);
            assertTrue("transition " + i, all(recorder.getBitmap(), Color.BLUE));
        }
        // Id 9 is outside the six checked above and is only checked for the class the factory
        // returns.
        assertEquals(PushTransition.class, TransitionFactory.create(9).getClass());
    }

    /**
     * A tween that draws nothing and logs each currentTime passed to advance, so a test can see
     * which local times a sequence gave each clip.
     */
    static class Probe extends Tween {
        final List<Integer> times = new ArrayList<>();

        Probe(int duration) {
            setDuration(duration);
        }

        @Override
        public boolean advance(int currentTime, int fps) {
            // The time is logged before delegating, so it is kept whatever super.advance returns.
            times.add(currentTime);
            return super.advance(currentTime, fps);
        }

        @Override
        protected void applyProgress(float progress) {
        }
    }

    @Test
    public void clipsPlayOneAfterAnotherOnLocalTime() {
        Probe first = new Probe(100);
        Probe second = new Probe(200);
        ClipSequence seq = new ClipSequence();
        seq.setRecorder(new Recorder(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 60, 0));
        seq.addClips(Arrays.asList(first, second));
        seq.begin();

        // Clips of 100 and 200 give a frame count of 300, the sum of their durations.
        assertEquals(300, seq.getFrameCount());
        // At 100 the first clip gets local time 100, and the sequence does not report done.
        assertFalse(seq.onFrame(100, 30));
        // The second clip starts where the first ends, so at 150 it gets 150 - 100 = 50, and the
        // first clip is not called again.
        assertFalse(seq.onFrame(150, 30));
        // 301 is past the 300 total, so onFrame returns true, and the lists below show that
        // neither probe was advanced for it.
        assertTrue(seq.onFrame(301, 30));
        assertEquals(Arrays.asList(100), first.times);
        assertEquals(Arrays.asList(50), second.times);
    }

    @Test
    public void previewWaitsOnItsFirstFrameThenPlaysAndLoops() {
        // The clip times asserted below step by 20 ms, which is 1000 / 50.
        Recorder recorder = new Recorder(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 50, 0);
        ClipSequence seq = new ClipSequence();
        Probe clip = new Probe(100);
        seq.setRecorder(recorder);
        seq.addClip(clip);
        recorder.setFrameCallback(seq);
        List<String> events = new ArrayList<>();
        recorder.setFrameListener(b -> events.add("frame"));
        recorder.setListener(new RecorderListener() {
            public void onStarted() { events.add("started"); }
            public void onProgress(int current, int total) { }
            public void onFinished(boolean success) { events.add("finished"); }
        });

        // After 200 ms only "started" and one "frame" have happened: the preview holds its first
        // frame until resume is called.
        recorder.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList("started", "frame"), events);

        recorder.resume();
        // 120 ms at 20 ms a step gives local times 0 to 100. At 100 the clip ends, and playback
        // loops back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(Arrays.asList(0, 20, 40, 60, 80, 100, 0), clip.times);
        // "finished" is second to last, so exactly one more event, the first one after the loop
        // restarts, follows it.
        assertEquals("finished", events.get(events.size() - 2));

        recorder.pause();
        // After pause and then discard, another 200 ms of idling must add no events.
        recorder.discard();
        int shown = events.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(shown, events.size());
        // Makes sure the check above is not passed merely because no events were recorded.
        assertNotEquals(0, shown);
    }

    @Test
    public void eachPhotoGoesToTheNextAndTheLastBackToTheFirst() throws Exception {
        List<Thumb> thumbs = new ArrayList<>();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Three solid 500x400 photos are written to the app cache as JPEG at quality 95. Each
            // Thumb gets its index, its file and its absolute path.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            Bitmap photo = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            thumbs.add(new Thumb(i, file, file.getAbsolutePath()));
        }
        ThumbClipBuilder builder = new ThumbClipBuilder(thumbs);
        // Transition 3 is used for every pair of photos.
        builder.build(TransitionFactory.create(3), thumbs);
        Recorder recorder = new Recorder(Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888), 60, 0);
        ClipSequence seq = new ClipSequence();
        seq.setRecorder(recorder);
        seq.addClips(builder.getFrames());
        seq.begin();

        // Three photos give three clips, including the clip that wraps from the last photo back to
        // the first.
        assertEquals(3, builder.getFrames().size());
        // The end of each pair is the next photo; the last pair ends on the first photo.
        int[] next = {Color.GREEN, Color.BLUE, Color.RED};
        for (int i = 0; i < 3; i++) {
            // Samples at 2500, 5000 and 7500 ms, the end of each 2500 ms clip, read at the centre
            // pixel of the 360x360 frame.
            seq.onFrame((i + 1) * 2500, 60);
            int shown = recorder.getBitmap().getPixel(180, 180);
            // A tolerance of 40 per channel allows for JPEG being lossy, since saving shifts the
            // solid colours slightly.
            assertTrue(Math.abs(Color.red(shown) - Color.red(next[i])) < 40
                    && Math.abs(Color.green(shown) - Color.green(next[i])) < 40
                    && Math.abs(Color.blue(shown) - Color.blue(next[i])) < 40);
        }
    }
}
