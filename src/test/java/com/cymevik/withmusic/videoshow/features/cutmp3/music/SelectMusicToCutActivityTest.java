/*
 * Drives the song-to-cut screen in Robolectric, opened through the home screen's cut-MP3 button.
 * Four generated MP3s are in place: two songs under Music and two cuts in the cut folder, one of
 * them marked as a notification sound. Helpers find each tab's fragment by class name, poll its
 * loader-filled list until the expected number of titles shows, and open a row's actions before
 * pressing one. Tests cover the two tabs, search, cutting through the cutter screen, deleting,
 * system sounds, a contact ringtone and preview playback.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.cutmp3.Mp3CutterActivity;
import com.cymevik.withmusic.videoshow.features.cutmp3.Mp3CutterActivityTest;
import com.cymevik.withmusic.videoshow.features.cutmp3.music.cutmp3.MusicCutFragment;
import com.cymevik.withmusic.videoshow.features.cutmp3.music.mymusic.MyMusicFragment;
import com.cymevik.withmusic.videoshow.features.music.SelectMusicActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppFolders;
import unnamed.MusicPlayer;
import unnamed.RingtoneUtils;

@RunWith(RobolectricTestRunner.class)
public class SelectMusicToCutActivityTest {

    private Application app;
    private ActivityController<SelectMusicToCutActivity> controller;
    private SelectMusicToCutActivity activity;

    private Uri scan(File file) throws Exception {
        Uri[] uri = new Uri[1];
        // A lambda can only write through an effectively final variable, hence the one-slot array.
        // The URI returned is whatever the callback stored before scanFile returned, or null.
        MediaScannerConnection.scanFile(app, new String[]{file.getPath()}, null, (path, u) -> uri[0] = u);
        return uri[0];
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These are granted up front for the ringtone, notification and contact tests; the
        // screen's own request is answered by allow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_SETTINGS);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        File cut = new File(AppFolders.getCutDir());
        music.mkdirs();
        cut.mkdirs();
        scan(Mp3CutterActivityTest.makeMp3(new File(music, "Alpha.mp3"), 2));
        scan(Mp3CutterActivityTest.makeMp3(new File(music, "Beta.mp3"), 2));
        scan(Mp3CutterActivityTest.makeMp3(new File(cut, "Plain.mp3"), 2));
        Uri bell = scan(Mp3CutterActivityTest.makeMp3(new File(cut, "Bell.mp3"), 2));
        // Bell becomes a notification sound rather than music in the media store, which is what
        // gives it a notification action in the cut tab.
        ContentValues notification = new ContentValues();
        notification.put(MediaStore.Audio.Media.IS_NOTIFICATION, 1);
        notification.put(MediaStore.Audio.Media.IS_MUSIC, 0);
        app.getContentResolver().update(bell, notification, null, null);
        // Opened as the home screen's cut-MP3 button opens it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.btn_cut_mp3));
        // The intent the home screen fired is used to build the screen, so it starts with the
        // extras a user's tap gives.
        Intent started = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(SelectMusicToCutActivity.class, started).setup();
        activity = controller.get();
        SelectMusicActivityTest.allow(activity);
    }

    /** Runs the main looper until the tab's list shows n rows with titles (the loader works on a thread). */
    private List<String> titles(Class<?> tab, int n) throws InterruptedException {
        List<String> titles = new ArrayList<>();
        // Runs up to 200 rounds of 20 ms, about four seconds, idling the main looper so results
        // posted from the loader thread reach the list. On timeout the last titles seen are
        // returned, so the caller's assertion shows them.
        for (int i = 0; i < 200 && titles.size() != n; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            titles = titles(list(tab));
        }
        return titles;
    }

    private RecyclerView list(Class<?> tab) {
        return tab(tab).findViewById(R.id.rv_select_music);
    }

    private View tab(Class<?> tab) {
        return activity.getSupportFragmentManager().findFragmentByTag(tab.getName()).getView();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title_music);
            // Only shown children with a title view count, so hidden rows are left out.
            if (title != null && list.getChildAt(i).isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }

    private View row(Class<?> tab, String title) {
        RecyclerView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(R.id.tv_title_music);
            if (view != null && view.getText().toString().equals(title)) return list.getChildAt(i);
        }
        // Only laid-out children are searched, shown or not, and no match fails the test with the
        // title named.
        throw new AssertionError(title + " not listed");
    }

    private static void click(View view) {
        Mp3CutterActivityTest.click(view);
    }

    /** Opens a row's actions and presses one. */
    private void action(Class<?> tab, String title, int action) {
        click(row(tab, title).findViewById(R.id.view_root));
        // The row is looked up again after the first click rather than reused, so the action is
        // pressed on whichever child holds the title by then.
        click(row(tab, title).findViewById(action));
    }

    @Test
    public void tabsShowMyMusicAndCutMusicApartAndSearchFilters() throws Exception {
        // Every expected order in these tests runs by title from Z to A, here Beta before Alpha.
        assertEquals("[Beta, Alpha]", titles(MyMusicFragment.class, 2).toString());
        assertTrue(list(MyMusicFragment.class).isShown());
        // The cut tab's fragment already exists, but its view stays hidden until that tab is
        // chosen.
        assertFalse("only my music shows on open", tab(MusicCutFragment.class).isShown());

        // The lower-case query typed next should match Alpha, and one looper pass applies the
        // filter.
        click(activity.findViewById(R.id.iv_toolbar_option));
        ((EditText) activity.findViewById(R.id.ed_search_text)).setText("alp");
        ShadowLooper.idleMainLooper();
        assertEquals("[Alpha]", titles(list(MyMusicFragment.class)).toString());

        click(activity.findViewById(R.id.view_music_cut));
        assertFalse(tab(MyMusicFragment.class).isShown());
        assertEquals("[Plain, Bell]", titles(MusicCutFragment.class, 2).toString());
        // The notification sound gets the notification row; the plain cut, the ringtone row.
        assertTrue(row(MusicCutFragment.class, "Bell").findViewById(R.id.view_action_notify) != null);
        assertTrue(row(MusicCutFragment.class, "Plain").findViewById(R.id.view_action_ringtone) != null);
    }

    /** Edits a my-music row in the cutter and saves the whole song as a cut of that type (2 notification, 3 ringtone). */
    private void cut(String song, int type, String name) {
        action(MyMusicFragment.class, song, R.id.view_action_edit);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // The list screen is paused and stopped as it would be behind the cutter, then restarted
        // at the end, and it must pick up the new cut on return.
        controller.pause().stop();
        ActivityController<Mp3CutterActivity> cutter = Robolectric.buildActivity(Mp3CutterActivity.class, edit).setup();
        click(cutter.get().findViewById(R.id.save));
        Dialog save = ShadowDialog.getLatestDialog();
        ((Spinner) save.findViewById(R.id.ringtone_type)).setSelection(type);
        // Idling lets the spinner's selection reach its listener before the name is typed and the
        // dialog is saved.
        ShadowLooper.idleMainLooper();
        ((EditText) save.findViewById(R.id.filename)).setText(name);
        click(save.findViewById(R.id.save));
        ShadowDialog.getLatestDialog().dismiss();
        cutter.pause().stop().destroy();
        controller.restart().resume();
    }

    @Test
    public void cutsMadeInTheCutterListInTheCutTabAndOneDeletes() throws Exception {
        titles(MyMusicFragment.class, 2);
        // After each restart the my-music list is polled back to two rows before the next cut.
        cut("Alpha", 2, "AlphaBell");
        titles(MyMusicFragment.class, 2);
        cut("Beta", 3, "BetaTone");
        assertEquals("[Beta, Alpha]", titles(MyMusicFragment.class, 2).toString());

        click(activity.findViewById(R.id.view_music_cut));
        // Both new cuts are listed under the names typed in the save dialog, next to the two cuts
        // from setup.
        assertEquals("[Plain, BetaTone, Bell, AlphaBell]", titles(MusicCutFragment.class, 4).toString());
        action(MusicCutFragment.class, "AlphaBell", R.id.view_action_delete);
        // Deleting asks for confirmation, and tv_ok confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertEquals("[Plain, BetaTone, Bell]", titles(MusicCutFragment.class, 3).toString());
    }

    @Test
    public void setsRingtoneAndNotificationSound() throws Exception {
        click(activity.findViewById(R.id.view_music_cut));
        titles(MusicCutFragment.class, 2);

        action(MusicCutFragment.class, "Plain", R.id.view_action_ringtone);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // The default ringtone URI is resolved back to a file path, which must be the Plain cut.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(new File(AppFolders.getCutDir(), "Plain.mp3").getPath(), dataOf(ringtone));

        action(MusicCutFragment.class, "Bell", R.id.view_action_notify);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION);
        assertEquals(new File(AppFolders.getCutDir(), "Bell.mp3").getPath(), dataOf(notification));
        // Each close-guard error holds the stack where a resource was opened, and a frame from
        // RingtoneUtils means a cursor it opened was never closed.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : open.getStackTrace()) {
                assertFalse("cursor left open: " + open, at.getClassName().equals(RingtoneUtils.class.getName()));
            }
        }
    }

    private String dataOf(Uri uri) {
        // The cursor is closed by try-with-resources; the result is the first row's file path, or
        // null when the URI matches no row.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void assignsCutToContact() throws Exception {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        Uri ann = app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
        click(activity.findViewById(R.id.view_music_cut));
        titles(MusicCutFragment.class, 2);

        action(MusicCutFragment.class, "Plain", R.id.view_action_assign);
        // Assigning starts a contact picker for a result. The test answers as the picker would,
        // with Ann's URI as the data, and idles so the result is handled.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ann));
        ShadowLooper.idleMainLooper();

        try (Cursor c = app.getContentResolver().query(ann, new String[]{ContactsContract.Contacts.CUSTOM_RINGTONE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // CUSTOM_RINGTONE holds a media URI, which must resolve to the Plain cut's path.
            assertEquals(new File(AppFolders.getCutDir(), "Plain.mp3").getPath(), dataOf(Uri.parse(c.getString(0))));
        }
    }

    @Test
    public void deleteRemovesFileAndRow() throws Exception {
        titles(MyMusicFragment.class, 2);
        action(MyMusicFragment.class, "Alpha", R.id.view_action_delete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Delete must remove the file from storage, not only the row.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/Alpha.mp3").exists());
        assertEquals("[Beta]", titles(MyMusicFragment.class, 1).toString());
    }

    @Test
    public void previewButtonStaysOnWhileTheCutPlays() throws Exception {
        click(activity.findViewById(R.id.view_music_cut));
        titles(MusicCutFragment.class, 2);
        View media = row(MusicCutFragment.class, "Plain").findViewById(R.id.view_action_media);
        click(media);
        // The device reports the preview prepared, and it plays.
        MediaPlayer player = ReflectionHelpers.getField(MusicPlayer.getInstance(app), "mediaPlayer");
        shadowOf(player).invokePreparedListener();
        assertTrue(player.isPlaying());
        // The media button must stay selected while the preview plays, and a second click must
        // clear it.
        assertTrue(media.isSelected());
        click(media);
        assertFalse(media.isSelected());
    }

    @Test
    public void opensARowAfterASearchShortenedTheCutList() throws Exception {
        scan(Mp3CutterActivityTest.makeMp3(new File(AppFolders.getCutDir(), "Chime.mp3"), 2));
        click(activity.findViewById(R.id.view_music_cut));
        assertEquals("[Plain, Chime, Bell]", titles(MusicCutFragment.class, 3).toString());
        // Bell's row is opened first, so an open row exists when the search then removes rows.
        click(row(MusicCutFragment.class, "Bell").findViewById(R.id.view_root));
        click(activity.findViewById(R.id.iv_toolbar_option));
        ((EditText) activity.findViewById(R.id.ed_search_text)).setText("pla");
        ShadowLooper.idleMainLooper();
        assertEquals("[Plain]", titles(list(MusicCutFragment.class)).toString());
        click(row(MusicCutFragment.class, "Plain").findViewById(R.id.view_root));
        // After the filter, opening Plain must show its edit view, so the open state follows the
        // title now listed and not the row opened before.
        assertEquals(View.VISIBLE, row(MusicCutFragment.class, "Plain").findViewById(R.id.view_edit).getVisibility());
    }
}
