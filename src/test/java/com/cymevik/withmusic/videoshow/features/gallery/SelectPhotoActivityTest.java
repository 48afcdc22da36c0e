/*
 * Opens the photo picker from the home screen's slideshow button with four JPEGs in two folders,
 * then waits for its fragments' lists to fill. Album and photo lists are found by fragment tag and
 * polled through waitFor, which also runs posted main-thread work. One test picks photos and
 * checks the hand-off to the editor. The other feeds the photo fragment two quick loads and checks
 * that clicks follow the latest one.
 */
package com.cymevik.withmusic.videoshow.features.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.gallery.adapter.PhotoAdapter;
import com.cymevik.withmusic.videoshow.features.gallery.adapter.SelectPhotoAdapter;
import com.cymevik.withmusic.videoshow.features.gallery.entity.PhotoInfo;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.FileUtils;
import unnamed.PhotoListCallback;

import static unnamed.ImageAlbumLoaderTest.jpeg;

@RunWith(RobolectricTestRunner.class)
public class SelectPhotoActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds of 10 ms, about ten seconds, idling the main looper each time.
        // The final assert fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView list(SelectPhotoActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null until the fragment is added and has a view, so waitFor conditions can run
        // before the list exists.
        return fragment == null || fragment.getView() == null ? null : (RecyclerView) fragment.getView();
    }

    private static void click(RecyclerView list, int position) {
        // The holder exists only for a laid-out position, and the looper is idled so work the
        // click posts runs before the caller checks.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the photos on the device and opens the picker as the home screen does. */
    private static ActivityController<SelectPhotoActivity> openPicker() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // All four files share one timestamp, which is why the photo list's date row is expected
        // to read Today.
        long now = System.currentTimeMillis();
        for (String path : new String[]{"DCIM/Trip/a.jpg", "DCIM/Trip/b.jpg", "Pictures/Cats/c.jpg", "Pictures/Cats/d.jpg"}) {
            File file = new File(root, path);
            FileUtils.scanFile(RuntimeEnvironment.getApplication(), jpeg(file.getParentFile(), file.getName(), now).getPath());
        }
        // The picker then starts with read and write access to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_slideshow).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SelectPhotoActivity.class, open).setup();
    }

    @Test
    public void picksPhotosFromAnAlbumAndOpensTheEditorWithThem() throws Exception {
        ActivityController<SelectPhotoActivity> controller = openPicker();
        SelectPhotoActivity activity = controller.get();
        // Two folders are expected to give two album rows.
        waitFor(() -> list(activity, "album_fragment") != null && list(activity, "album_fragment").getChildCount() == 2);
        click(list(activity, "album_fragment"), 0);
        // The first album is expected to show three children: a date row and its two photos.
        waitFor(() -> list(activity, "photo_fragment") != null && list(activity, "photo_fragment").getChildCount() == 3);
        RecyclerView photos = list(activity, "photo_fragment");
        assertEquals("Today", ((TextView) photos.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        TextView total = activity.findViewById(R.id.tv_total_photo);
        click(photos, 1);
        // Clicking a photo row picks it, and the counter shows how many are picked.
        assertEquals("1", total.getText().toString());
        activity.findViewById(R.id.bt_action_edit).performClick();
        // With one photo picked, the edit button must show a warning toast and start nothing.
        assertEquals(activity.getString(R.string.select_photo_warning_pick_more), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        click(photos, 2);
        assertEquals("2", total.getText().toString());
        // Leaving the app briefly keeps the picked photos.
        controller.pause().resume();
        activity.findViewById(R.id.bt_action_edit).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals("com.cymevik.withmusic.videoshow.features.photomaker.activity.PhotoVideoActivity",
                editor.getComponent().getClassName());
        // The extras are unparcelled with the app's class loader so the Thumb objects can be
        // rebuilt.
        editor.setExtrasClassLoader(Thumb.class.getClassLoader());
        ArrayList<Thumb> picked = editor.getParcelableArrayListExtra("PHOTO_LIST");
        assertEquals(2, picked.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void twoQuickPhotoLoadsShowTheLatest() throws Exception {
        SelectPhotoActivity activity = openPicker().get();
        waitFor(() -> list(activity, "album_fragment") != null && list(activity, "album_fragment").getChildCount() == 2);
        click(list(activity, "album_fragment"), 0);
        waitFor(() -> list(activity, "photo_fragment") != null && list(activity, "photo_fragment").getChildCount() == 3);
        RecyclerView photos = list(activity, "photo_fragment");
        // A date row and two photos.
        List<PhotoInfo> shown = ((PhotoAdapter) photos.getAdapter()).getPhotos();
        // The added thumb reuses the first photo's image file under a new id, 99, and the name
        // "new".
        Thumb added = new Thumb(99, ((Thumb) shown.get(1)).getImageFile(), "new");
        PhotoListCallback fragment = (PhotoListCallback) activity.getSupportFragmentManager().findFragmentByTag("photo_fragment");
        // The loader delivers twice before the list catches up: a photo added, then gone again.
        List<PhotoInfo> latest = new ArrayList<>(shown);
        // The first load puts the new thumb at index 1, which pushes the two real photos to 2 and
        // 3.
        fragment.onPhotosLoaded(new ArrayList<>(Arrays.asList(shown.get(0), added, shown.get(1), shown.get(2))));
        fragment.onPhotosLoaded(latest);
        // This checks identity, not equality: the adapter must end up holding the very list of the
        // second load.
        waitFor(() -> ((PhotoAdapter) photos.getAdapter()).getPhotos() == latest);
        // A further 300 ms gives any late work from the first load time to change the list before
        // the click.
        Thread.sleep(300);
        // Position 2 is the second photo in the latest list; had the first load won, position 2
        // would hold the first photo instead.
        click(photos, 2);
        assertEquals(shown.get(2), ((SelectPhotoAdapter) ((RecyclerView) activity.findViewById(R.id.rv_select_photo)).getAdapter()).getThumbs().get(0));
    }
}
