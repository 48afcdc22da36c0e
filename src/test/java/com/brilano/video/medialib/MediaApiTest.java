/*
 * Robolectric tests of MediaApi and AudioGluer on bad input. The thumbnail test asks getVideoThumb
 * to write into a folder that does not exist. It then feeds a frame through saveFrameToPath, as
 * the native side would, and expects only the crash callback, with neither success nor error. The
 * glue test passes a source file that does not exist and succeeds only if convertAndGlue returns
 * without throwing.
 */
package com.brilano.video.medialib;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** MediaApi's thumbnail save and the audio gluer, on files that can't be written or read. */
@RunWith(RobolectricTestRunner.class)
public class MediaApiTest {

    @Test
    public void aThumbThatCantBeWrittenIsReportedAsACrashOnly() {
        final List<String> calls = new ArrayList<>();
        // Only the crash and thumbnail callbacks record anything; the merge and transcode
        // callbacks are left empty.
        MediaApi api = new MediaApi(new MediaApi.MediaOperationCallback() {
            public void mergeSuccess() {}
            public void mergeError() {}
            public void crash(Exception e) { calls.add("crash"); }
            public void getVideoThumbSuccess(String thumbName) { calls.add("success " + thumbName); }
            public void getVideoThumbError() { calls.add("error"); }
            public void transcodeError() {}
            public void transcodeSuccess() {}
        });
        // The no-such-folder directory is never created, so writing the JPEG here fails.
        File thumb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-folder/thumb.jpg");
        api.getVideoThumb(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getPath(), thumb.getPath());
        // The native library hands the frame over as it does for a real video.
        api.saveFrameToPath(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 0);
        assertEquals(java.util.Collections.singletonList("crash"), calls);
    }

    @Test
    public void glueTakesASourceWhoseInfoCantBeRead() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.m4a");
        new AudioGluer().convertAndGlue(missing.getPath() + ".out.m4a", new String[]{missing.getPath()});
    }
}
