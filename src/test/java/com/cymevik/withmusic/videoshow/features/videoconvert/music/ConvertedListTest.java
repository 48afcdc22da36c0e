/*
 * Tests the row actions of the converted-MP3 list on a real 3 s MP3 that ffmpeg writes into the
 * app's converted folder before each test. Setup scans the file into the media store, hosts the
 * fragment in a bare activity, waits for the list to fill, and taps the first row so its action
 * bar is open. Each test then taps one action, answers any confirmation dialog or contact picker,
 * and checks toasts, the media store, the default ringtone, the contact's ringtone column or the
 * file. row() lays the list out again before every lookup, so views are read after each change.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import unnamed.AppFolders;

/** The converted MP3 tab's row actions: play/stop, ringtone, contact ringtone, delete. */
@RunWith(RobolectricTestRunner.class)
public class ConvertedListTest {

    private Application app;
    private File mp3;
    /**
     * This is the fragment's host; the assign test reads for-result starts from it and feeds the
     * result back through it.
     */
    private AppCompatActivity screen;
    private RecyclerView list;

    @Before
    public void showConvertedTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // WRITE_SETTINGS and WRITE_CONTACTS back the ringtone action and the contact-ringtone
        // action.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.WRITE_CONTACTS);
        // Initialised with the application before getConvertedDir is read.
        AppFolders.getInstance(app);
        mp3 = new File(AppFolders.getConvertedDir(), "song.mp3");
        // Writes three seconds of a 440 Hz tone, MP3-encoded with libmp3lame; setup fails on a
        // non-zero ffmpeg exit.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=3", "-c:a", "libmp3lame", mp3.getPath()).inheritIO().start().waitFor());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mp3)));
        idle();

        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MusicConvertedFragment fragment = new MusicConvertedFragment();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.rv_select_music);
        // The list fills asynchronously, so its count is polled rather than read once.
        await(() -> list.getAdapter().getItemCount() == 2);
        // A tap on the first row's root expands it, and the visible edit view is the state every
        // action test starts from.
        tapRow(R.id.view_root);
        assertEquals(View.VISIBLE, row().findViewById(R.id.view_edit).getVisibility());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(java.util.function.BooleanSupplier done) {
        // Polls the same way as the conversion tests but is capped at 30 s and uses a fixed
        // failure message.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            SystemClock.sleep(20);
            idle();
        }
    }

    /**
     * Measures and lays out at 480x800 on every call, so the first child shows the adapter's
     * current data when it is read.
     */
    private View row() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    /**
     * Drains the main looper after the click, so posted UI work and dialogs are done before the
     * caller checks.
     */
    private void tapRow(int id) {
        row().findViewById(id).performClick();
        idle();
    }

    /**
     * Finds the media-store row whose _data is the MP3's path and builds its content URI from the
     * _id. It returns null if the scanner has not indexed the file.
     */
    private Uri mediaUri() {
        try (Cursor c = app.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{mp3.getPath()}, null)) {
            return c.moveToFirst() ? Uri.withAppendedPath(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getString(0)) : null;
        }
    }

    @Test
    public void playButtonPlaysAndStops() {
        // The view is captured before the taps; its selected state is set after the first tap and
        // cleared after the second.
        View media = row().findViewById(R.id.view_action_media);
        tapRow(R.id.view_action_media);
        assertTrue(media.isSelected());
        tapRow(R.id.view_action_media);
        assertFalse(media.isSelected());
    }

    @Test
    public void ringtoneActionMakesItTheDefaultRingtone() {
        tapRow(R.id.view_action_ringtone);
        // The change is made by OK in the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.message_set_ringtone_success), ShadowToast.getTextOfLatestToast());
        // The default ringtone must be the MP3's media-store URI, not a file URI.
        assertEquals(mediaUri(), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void assignActionGivesThePickedContactTheSong() {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        // The contact is inserted straight into the provider, and its URI is also used as the
        // picker's answer.
        Uri ann = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);

        tapRow(R.id.view_action_assign);
        // The action starts a pick activity for result; receiveResult hands back Ann's URI as if
        // she had been picked.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ann));
        idle();

        assertEquals(app.getString(R.string.mp3_cutter_ringtone_success), ShadowToast.getTextOfLatestToast());
        try (Cursor c = app.getContentResolver().query(ann, new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The CUSTOM_RINGTONE column holds the media-store URI as a string.
            assertEquals(mediaUri().toString(), c.getString(0));
        }
    }

    @Test
    public void deleteActionRemovesFileAndRow() {
        tapRow(R.id.view_action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(app.getString(R.string.message_delete_success), ShadowToast.getTextOfLatestToast());
        // The file on disk is gone, and the await then waits for the row to leave the list.
        assertFalse(mp3.exists());
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void opensARowAfterASearchShortenedTheList() throws Exception {
        // Two more copies of the MP3 bring a fresh fragment's list to four rows.
        for (String name : new String[]{"tune.mp3", "beat.mp3"}) {
            File copy = new File(mp3.getParentFile(), name);
            Files.copy(mp3.toPath(), copy.toPath());
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
        }
        idle();
        MusicConvertedFragment fragment = new MusicConvertedFragment();
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = fragment.getView().findViewById(R.id.rv_select_music);
        await(() -> list.getAdapter().getItemCount() == 4);
        // The first row's title becomes the search term.
        String first = ((TextView) row().findViewById(R.id.tv_title_music)).getText().toString();
        // The third row is opened first; after the search shortens the list, the first visible row
        // must still open and show its edit view.
        list.getChildAt(2).findViewById(R.id.view_root).performClick();
        idle();
        // search is called directly, and two of the four rows match the term.
        fragment.search(first); // as the hub's search box does
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(R.id.view_root);
        assertEquals(View.VISIBLE, row().findViewById(R.id.view_edit).getVisibility());
    }
}
