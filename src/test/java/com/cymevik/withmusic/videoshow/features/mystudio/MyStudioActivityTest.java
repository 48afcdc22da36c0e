/*
 * Checks the My Studio screen against two real MP4s that ffmpeg writes into the app's root folder
 * with modification times 100 s apart and that are then handed to the media scanner. Setup waits
 * until the list shows both rows, so each test starts from a filled list. The tests check the
 * order of the rows, that tapping a row opens the player, and that deleting asks first and then
 * removes both the file and its row.
 */
package com.cymevik.withmusic.videoshow.features.mystudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import nativelibs.Ffmpeg;
import unnamed.AppFolders;

/** My Studio over two videos the app made, in the media store. */
@RunWith(RobolectricTestRunner.class)
public class MyStudioActivityTest {

    private File older;
    private File newer;
    private MyStudioActivity activity;
    private RecyclerView list;

    /**
     * Writes a 2 s, 160x120, 10 fps test pattern and stamps its modification time, which the
     * list's newest-first order is checked against; ffmpeg must exit with 0.
     */
    private File video(String name, long modified) {
        File dir = new File(AppFolders.getRootDir());
        dir.mkdirs();
        File file = new File(dir, name);
        assertEquals(0, Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=2",
                "-pix_fmt", "yuv420p", file.getPath()));
        assertTrue(file.setLastModified(modified));
        return file;
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time so that
     * results posted from background work get delivered; the final assert fails the test on
     * timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String title(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_video_title)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        long now = System.currentTimeMillis();
        // Set 100 000 ms (100 s) before the newer file, so the two are clearly ordered.
        older = video("older.mp4", now - 100_000);
        newer = video("newer.mp4", now);
        MediaScannerConnection.scanFile(RuntimeEnvironment.getApplication(),
                new String[]{older.getPath(), newer.getPath()}, null, null);
        activity = Robolectric.buildActivity(MyStudioActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_video);
        // Waits for both the adapter count and the laid-out child count, since title() reads child
        // views.
        await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
    }

    @Test
    public void listsTheVideosNewestFirstAndOpensOne() {
        assertEquals("newer.mp4", title(0));
        assertEquals("older.mp4", title(1));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newer.getPath(), ((LocalVideo) next.getParcelableExtra("my_video")).getPath());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        // Row 1 is the older video, so after deletion only the newer one must remain.
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_ok).performClick();
        // The file is checked straight after the dialog's OK, before any waiting; the row is
        // removed later, which is why the count is polled.
        assertFalse(older.exists());
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("newer.mp4", title(0));
    }
}
