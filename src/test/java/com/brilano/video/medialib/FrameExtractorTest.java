package com.brilano.video.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import nativelibs.Ffmpeg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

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
                assertEquals(times.size(), index);
                assertEquals(100000, durationUs);
                assertEquals(2000000, totalUs);
                times.add(ptsUs);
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

        extractor.extract(0.5, 2.5);

        assertEquals(Collections.singletonList("completed"), ends);
        assertEquals(20, times.size());
        for (int i = 0; i < times.size(); i++) {
            // From 0.5 s on: five red frames, ten green, five blue; times count from the range's start.
            assertEquals(i * 100000L, (long) times.get(i));
            int expected = i < 5 ? Color.RED : i < 15 ? Color.GREEN : Color.BLUE;
            int colour = colours.get(i);
            assertTrue("frame " + i + ": " + Integer.toHexString(colour),
                    Math.abs(Color.red(colour) - Color.red(expected)) < 40
                            && Math.abs(Color.green(colour) - Color.green(expected)) < 40
                            && Math.abs(Color.blue(colour) - Color.blue(expected)) < 40);
        }
    }
}
