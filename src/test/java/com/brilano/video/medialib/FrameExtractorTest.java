/*
 * Robolectric tests of frame extraction and of two MediaUtils helpers. A generated three-colour
 * clip is decoded over a time range, and a shadowed MediaExtractor with fixed sample times drives
 * FrameExtractorV18. Other tests check that splitting a zero-byte file throws, and that
 * adjustImage evens sizes. The extraction tests collect their callbacks into lists and compare
 * them afterwards, which requires extract to make its callbacks before it returns.
 */
package com.brilano.video.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import nativelibs.Ffmpeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A part of a video decoded frame by frame through MediaApi's frame extraction. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameExtractorTest {

    @Test
    public void rangeFramesComeInOrderWithTheirTimesAndColoursThenCompletion() {
        // The clip is three 1 s colour sources concatenated, so it is 3 s long, with red from 0 to
        // 1 s, green to 2 s and blue to 3 s.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "colours.mp4");
        // Ten frames a second: red for 1 s, then green, then blue.
        assertEquals(0, Ffmpeg.run("-f", "lavfi", "-i", "color=c=red:s=64x48:r=10:d=1[a];color=c=lime:s=64x48:r=10:d=1[b];"
                + "color=c=blue:s=64x48:r=10:d=1[c];[a][b][c]concat=n=3", "-pix_fmt", "yuv420p", clip.getPath()));
        final List<Long> times = new ArrayList<>();
        final List<Integer> colours = new ArrayList<>();
        final List<String> ends = new ArrayList<>();
        FrameExtractor extractor = new FrameExtractor(clip.getPath());
        extractor.setCallback(new FrameExtractor.OnFrameExtractingCallback() {
            @Override
            public void onFrameExtracting(long index, Bitmap bitmap, long ptsUs, long durationUs, int rotation, long totalUs) {
                // Indexes must count up from 0 with no gaps, since each one has to equal the
                // number of frames already collected.
                assertEquals(times.size(), index);
                // At 10 frames a second each frame lasts 100000 µs. totalUs is the range's length,
                // 2.5 − 0.5 = 2 s, not the clip's 3 s.
                assertEquals(100000, durationUs);
                assertEquals(2000000, totalUs);
                times.add(ptsUs);
                // Samples the centre pixel of the 64x48 frame.
                colours.add(bitmap.getPixel(32, 24));
            }

            @Override
            public void onFrameExtractingError(Exception e) {
                ends.add("error " + e);
            }

            @Override
            public void onFrameExtractingCompleted() {
                ends.add("completed");
            }
        });

        // The range is given in seconds. From 0.5 to 2.5 there are 20 frames, and the range's
        // start becomes time 0 in the reported times.
        extractor.extract(0.5, 2.5);

        assertEquals(Collections.singletonList("completed"), ends);
        assertEquals(20, times.size());
        for (int i = 0; i < times.size(); i++) {
            // From 0.5 s on: five red frames, ten green, five blue; times count from the range's start.
            assertEquals(i * 100000L, (long) times.get(i));
            // The expected colours are the opaque ARGB values; lime in the filter is full green.
            int expected = i < 5 ? Color.RED : i < 15 ? Color.GREEN : Color.BLUE;
            int colour = colours.get(i);
            // Each channel may differ by less than 40, because yuv420p encoding shifts colours
            // slightly.
            assertTrue("frame " + i + ": " + Integer.toHexString(colour),
                    Math.abs(Color.red(colour) - Color.red(expected)) < 40
                            && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                            && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40);
        }
    }

    /** Robolectric's extractor with sample times: one sample every 100 ms. */
    @Implements(MediaExtractor.class)
    public static class TimedExtractor extends ShadowMediaExtractor {
        /**
         * Counts advance calls, so after n advances the current sample reports n × 100 ms.
         */
        private int sample;

        @Implementation
        @Override
        protected boolean advance() {
            sample++;
            return super.advance();
        }

        @Implementation
        protected long getSampleTime() {
            // For example, after three advances this returns 300000.
            return sample * 100000L;
        }
    }

    @Test
    @Config(shadows = TimedExtractor.class)
    public void fastPathReadsTheTrackFormatWithoutMediaInfoAndTimesEachFrame() {
        // No file behind the path, so media info can't be read: the track's own format is used.
        String path = "/no/such/clip.mp4";
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 64, 48);
        // This duration reappears as totalUs in every callback below.
        format.setLong("durationUs", 400000L);
        format.setInteger("color-format", 19);
        // Four samples of the codec's 512-byte input buffers, decoded as they come.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[4 * 512]);
        final List<String> frames = new ArrayList<>();
        FrameExtractorV18 extractor = new FrameExtractorV18(path);
        extractor.setCallback(new FrameExtractor.OnFrameExtractingCallback() {
            @Override
            public void onFrameExtracting(long index, Bitmap bitmap, long ptsUs, long durationUs, int rotation, long totalUs) {
                frames.add(index + " " + ptsUs + " " + durationUs + " " + rotation + " " + totalUs);
            }

            @Override
            public void onFrameExtractingError(Exception e) {
                frames.add("error " + e);
            }

            @Override
            public void onFrameExtractingCompleted() {
                frames.add("completed");
            }
        });

        extractor.extract(0, 0, 0);

        // Four frames 100 ms apart, followed by completion. The last frame reports duration 0,
        // because no later sample follows it.
        assertEquals(java.util.Arrays.asList("0 0 100000 0 400000", "1 100000 100000 0 400000",
                "2 200000 100000 0 400000", "3 300000 0 0 400000", "completed"), frames);
    }

    @Test
    public void splitOfAFileThatCantBeDecodedFailsWithItsOwnError() throws Exception {
        File notVideo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.mp4");
        new java.io.FileOutputStream(notVideo).close();
        try {
            // The empty file must fail with a plain RuntimeException carrying the extractor's
            // message, not a subclass or a wrapper.
            MediaUtils.splitVideo(notVideo.getPath(), notVideo.getPath() + ".part.mp4", 0, 1, 640);
            // Reached only if splitVideo returned; AssertionError is not a RuntimeException, so
            // the catch below lets it through.
            throw new AssertionError("split of an empty file");
        } catch (RuntimeException e) {
            assertEquals(RuntimeException.class, e.getClass());
            assertEquals("No frame be extracted.", e.getMessage());
        }
    }

    @Test
    public void evenSizeIsMadeAlsoForAFrameThatFits() {
        Bitmap odd = Bitmap.createBitmap(65, 49, Bitmap.Config.ARGB_8888);
        // 65x49 already fits inside 640x640, yet with the last flag true it is still cut to the
        // even size 64x48.
        Bitmap even = MediaUtils.adjustImage(odd, 0, 640, 640, true);
        assertEquals(64, even.getWidth());
        assertEquals(48, even.getHeight());
        // With the flag false, the same bitmap object comes back unchanged.
        assertTrue(odd == MediaUtils.adjustImage(odd, 0, 640, 640, false));
    }
}
