/*
 * Drives the video-to-MP3 feature end to end under Robolectric with real media. ffmpeg builds
 * three 12 s fixtures once per class, and before each test they are copied into the emulated
 * external Movies folder and announced to the media scanner. Helpers host a tab fragment, wait on
 * background work by polling while draining the main looper, tap a named row to open the
 * converter, drag the trim bar by time, and run the service that the convert click started. A
 * SecurityManager installed for the whole class turns System.exit from the features package into
 * ProcessExit, which confirm expects after the result dialog's OK; restore puts the earlier
 * manager back after the last test. Tests assert on views, started intents, toasts, dialogs and,
 * for the successful run, the MP3's length as ffprobe reports it.
 */
package com.cymevik.withmusic.videoshow.features.videoconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.easyvideoplayer.EasyVideoPlayer;
import com.cymevik.withmusic.videoshow.features.result.ResultActivity;
import com.cymevik.withmusic.videoshow.features.videoconvert.music.MusicConvertedFragment;
import com.cymevik.withmusic.videoshow.features.videoconvert.videos.LocalVideosFragment;
import com.cymevik.withmusic.videoshow.features.videoconvert.rangeseekbar.RangeSeekBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import unnamed.AppFolders;

/**
 * Video to MP3 through the app's screens: the hub lists the device's videos, a range of one is
 * converted by the service (ffmpeg behind the native trim), and the result screen opens on the
 * MP3, which the converted tab lists. The service ends its own process after each conversion
 * (System.exit); here that exit is caught as the process boundary.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConvertTest {

    /**
     * JUnit creates this folder before the class and deletes it afterwards, so the ffmpeg outputs
     * are made only once but exist for every test.
     */
    @ClassRule
    public static TemporaryFolder fixtures = new TemporaryFolder();

    /**
     * These are the fixture sources: beach and party carry a sine tone, and silent is picture
     * only. Tests work on the copies in Movies, not on these files.
     */
    private static File beach;
    private static File party;
    private static File silent;
    /**
     * Holds the manager that was active before makeVideos, so restore can reinstall it.
     */
    private static SecurityManager previous;

    private Application app;

    /** Thrown where the app ends its process. */
    @DoNotInstrument
    static class ProcessExit extends SecurityException {
        ProcessExit() {
            super("process exit");
        }
    }

    /** The app's own System.exit throws ProcessExit; nothing else is checked. */
    @DoNotInstrument
    static class ExitTrap extends SecurityManager {
        /**
         * The body is empty, so every permission check other than exit passes, including the
         * setSecurityManager call in restore.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Walks the whole current stack. If any frame's class is under the features package,
            // the exit is refused by throwing; otherwise checkExit returns and the exit proceeds.
            // This test class is itself under that package, so any exit reached from inside a test
            // method is trapped too.
            for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                if (e.getClassName().startsWith("com.cymevik.withmusic.videoshow.features")) throw new ProcessExit();
            }
        }
    }

    @BeforeClass
    public static void makeVideos() throws Exception {
        // Each fixture is 12 s long, and drag converts milliseconds against this same 12000 ms
        // length.
        beach = video("beach.mp4", true);
        party = video("party.mp4", true);
        silent = video("silent.mp4", false);
        // Saved before the trap replaces it.
        previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
    }

    @AfterClass
    public static void restore() {
        System.setSecurityManager(previous);
    }

    /**
     * Synthesises a 64x48, 10 fps, 12 s test pattern as MPEG-4. With withAudio it adds a 440 Hz
     * sine as AAC, and -shortest ends the file with the shorter stream. The command is split on
     * single spaces, so every token, the output path included, must contain no space. start throws
     * if ffmpeg cannot be run, and the assert fails on a non-zero exit.
     */
    private static File video(String name, boolean withAudio) throws Exception {
        File out = new File(fixtures.getRoot(), name);
        String audio = withAudio ? "-f lavfi -i sine=frequency=440:duration=12 " : "";
        String cmd = "ffmpeg -v error -f lavfi -i testsrc=size=64x48:rate=10:duration=12 " + audio
                + "-c:v mpeg4 " + (withAudio ? "-c:a aac -shortest " : "") + out;
        assertEquals(0, new ProcessBuilder(cmd.split(" ")).inheritIO().start().waitFor());
        return out;
    }

    @Before
    public void putVideosOnDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS);
        // Files.copy is used without a replace option, so it throws if a file of that name is
        // already in Movies.
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        movies.mkdirs();
        for (File f : new File[]{beach, party, silent}) {
            File copy = new File(movies, f.getName());
            Files.copy(f.toPath(), copy.toPath());
            // Announces each copy to the media scanner; the idle below delivers the queued
            // broadcasts before the test body runs.
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
        }
        idle();
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition for up to 60 s of wall time. Between checks it sleeps 20 ms and drains
     * the main looper, so results that background threads post to the main thread get delivered.
     * On timeout it fails with the given label.
     */
    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            SystemClock.sleep(20);
            idle();
        }
    }

    /** The tab's fragment in a screen of its own, as the hub holds it. */
    private static <F extends Fragment> F show(F fragment) {
        // A bare AppCompatActivity, set up through resume, gives the fragment a host with a
        // support FragmentManager. The tag is the class name, which is the same key tab uses to
        // find the fragment in the hub.
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragment.getClass().getName()).commitNow();
        return fragment;
    }

    /**
     * Waits until the adapter holds exactly count items, then forces a 480x800 measure and layout.
     * Without the layout the RecyclerView has attached no row views, so getChildAt would give
     * nothing to read.
     */
    private static RecyclerView list(Fragment fragment, int count) {
        RecyclerView list = fragment.getView().findViewById(R.id.rv_select_music);
        await("the list", () -> list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * Reads row i from the laid-out children, so i must be below the number of rows that fit in
     * the 800 px height.
     */
    private static String title(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_video_title)).getText().toString();
    }

    /** Taps the hub's row of that video and opens the converter on it. */
    private VideoConvertActivity openConverter(String name) {
        return openConverter(list(show(new LocalVideosFragment()), 3), name);
    }

    /**
     * Clicks every laid-out row whose title matches. It then expects the next recorded activity
     * start to be the converter, and builds that activity from the same intent, because
     * Robolectric records a start instead of launching it.
     */
    private VideoConvertActivity openConverter(RecyclerView videos, String name) {
        for (int i = 0; i < videos.getChildCount(); i++) {
            if (title(videos, i).equals(name)) videos.getChildAt(i).performClick();
        }
        Intent convert = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoConvertActivity.class.getName(), convert.getComponent().getClassName());
        VideoConvertActivity activity = Robolectric.buildActivity(VideoConvertActivity.class, convert).setup().get();
        idle();
        return activity;
    }

    /** Drags the range bar's nearer thumb from one time to another (ms). */
    @SuppressWarnings("unchecked")
    private static void drag(VideoConvertActivity activity, int fromMs, int toMs) {
        // Turns times into x positions on the track between the paddings. For example, with width
        // 520 and 20 px padding on each side the track is 480 px, so 3000 ms lands at 20 +
        // 3000/12000 × 480 = 140.
        RangeSeekBar<Integer> bar = activity.findViewById(R.id.skb_trim);
        float duration = 12000f;
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + fromMs / duration * track;
        float to = bar.getPaddingLeft() + toMs / duration * track;
        // Three events form one gesture 10 ms apart: down at the start time, a move to the target,
        // and an up there.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks convert and runs the service the click started; returns its result dialog. */
    private Dialog convert(VideoConvertActivity activity, org.robolectric.android.controller.ServiceController<Video2Mp3Service>[] service) {
        // The ServiceController goes back through the one-element array because the return value
        // is the dialog. confirm later needs that same controller to deliver the follow-up intent.
        activity.findViewById(R.id.tv_start_convert).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // Only an intent with the trim-start action is run; startCommand passes flags 0 and start
        // id 1.
        assertEquals("com.cymevik.withmusic.videoshow.start.trim", start.getAction());
        service[0] = Robolectric.buildService(Video2Mp3Service.class, start).create().startCommand(0, 1);
        // A dialog without a text_message view does not end the wait, so the dialog returned is
        // the result dialog.
        await("the conversion", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog's OK tells the service, which then ends its process. */
    private void confirm(Dialog dialog, org.robolectric.android.controller.ServiceController<Video2Mp3Service> service, String action) {
        // OK does not end the process itself. It starts the service again with the outcome action,
        // and the test delivers that intent to the same instance as start id 2.
        dialog.findViewById(R.id.button_ok).performClick();
        Intent told = shadowOf(app).getNextStartedService();
        assertEquals(action, told.getAction());
        // A ProcessExit from the service's System.exit ends the block, whether it is thrown during
        // startCommand or during the one second of main-looper tasks. Reaching fail means no exit
        // happened, and fail's AssertionError is not a ProcessExit, so the catch does not swallow
        // it.
        try {
            service.withIntent(told).startCommand(0, 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fail("the service did not end its process");
        } catch (ProcessExit expected) {
            idle(); // the rest of the queue, as ButterKnife's click debouncer waits on it
        }
    }

    /**
     * Asks ffprobe for the container duration alone, printed as a bare number such as 6.016000,
     * and parses the first output line.
     */
    private static double probeSeconds(String path) throws Exception {
        Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", path).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        // The exit code is asserted before parsing, so a failed probe fails here rather than as a
        // parse of a null line.
        assertEquals(0, p.waitFor());
        return Double.parseDouble(line);
    }

    @Test
    public void deviceVideosAreListedByTitleWithDurations() {
        LocalVideosFragment fragment = show(new LocalVideosFragment());
        RecyclerView videos = list(fragment, 3);
        // The expected order is the reverse of the order in which putVideosOnDevice scanned the
        // copies.
        assertEquals("silent.mp4", title(videos, 0));
        assertEquals("party.mp4", title(videos, 1));
        assertEquals("beach.mp4", title(videos, 2));
        // The third row is beach, whose 12 s shows as 0:12.
        assertEquals("0:12", ((TextView) videos.getChildAt(2).findViewById(R.id.tv_video_duration)).getText().toString());
    }

    /**
     * Finds the tab by its class-name tag and casts it; the result is null if the hub has not
     * added that tab.
     */
    private static <F extends Fragment> F tab(SelectVideoConvertActivity hub, Class<F> type) {
        return type.cast(hub.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    @Test
    public void homeOpensHubWhichShowsVideosTabSearchesItAndSwitchesToMp3s() {
        // The home button's click only records the hub intent, and the hub is then built from it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_video_to_mp3).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectVideoConvertActivity.class.getName(), open.getComponent().getClassName());
        SelectVideoConvertActivity hub = Robolectric.buildActivity(SelectVideoConvertActivity.class, open).setup().get();
        RecyclerView videos = list(tab(hub, LocalVideosFragment.class), 3);
        assertTrue(hub.findViewById(R.id.view_my_music).isSelected());

        // Opens the search bar. The idle lets the queue run so the clicks that follow are
        // accepted.
        hub.findViewById(R.id.iv_toolbar_option).performClick();
        idle(); // ButterKnife takes the next click once the queue ran
        ((EditText) hub.findViewById(R.id.ed_search_text)).setText("bea");
        // Typing filters at once: only beach.mp4 contains "bea".
        assertEquals(1, videos.getAdapter().getItemCount());
        hub.findViewById(R.id.iv_search_clear).performClick();
        idle();
        assertEquals("clearing brings every video back", 3, videos.getAdapter().getItemCount());
        ((EditText) hub.findViewById(R.id.ed_search_text)).setText("bea");
        // Back is pressed over a live filter, and the two-second idle advances the clock past
        // delayed work before the count is checked.
        hub.findViewById(R.id.iv_search_back).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("closing the search brings every video back", 3, videos.getAdapter().getItemCount());
        hub.findViewById(R.id.iv_toolbar_option).performClick();
        idle();
        ((EditText) hub.findViewById(R.id.ed_search_text)).setText("bea");
        assertEquals(1, videos.getAdapter().getItemCount());

        // Switching to the converted tab hides the videos fragment without removing it, so tab
        // still finds both fragments by tag.
        hub.findViewById(R.id.view_cut_mp3).performClick();
        idle();
        assertTrue(hub.findViewById(R.id.view_cut_mp3).isSelected());
        assertTrue(tab(hub, LocalVideosFragment.class).isHidden());
        assertFalse(tab(hub, MusicConvertedFragment.class).isHidden());
    }

    @Test
    public void convertingThreeToNineSecondsEndsOnResultScreenWithSixSecondMp3() throws Exception {
        // The hub's controller is kept so the hub can be paused and resumed after the conversion.
        ActivityController<SelectVideoConvertActivity> hub = Robolectric.buildActivity(SelectVideoConvertActivity.class).setup();
        VideoConvertActivity activity = openConverter(list(tab(hub.get(), LocalVideosFragment.class), 3), "beach.mp4");
        assertEquals("0:12", text(activity, R.id.tv_end_time));
        // The start thumb moves from 0 to 3 s and the end thumb from 12 to 9 s, giving a 6 s range
        // that the labels confirm.
        drag(activity, 0, 3000);
        drag(activity, 12000, 9000);
        assertEquals("0:03", text(activity, R.id.tv_start_time));
        assertEquals("0:09", text(activity, R.id.tv_end_time));
        EasyVideoPlayer player = activity.findViewById(R.id.view_video_player);
        // The tap goes to the player's first child.
        player.getChildAt(0).performClick(); // a tap on the video plays it
        assertTrue(player.isPlaying());

        org.robolectric.android.controller.ServiceController<Video2Mp3Service>[] service = new org.robolectric.android.controller.ServiceController[1];
        Dialog dialog = convert(activity, service);
        // Starting the conversion stops playback.
        assertFalse(player.isPlaying());
        assertEquals(app.getString(R.string.video_convert_success), ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
        confirm(dialog, service[0], "com.cymevik.withmusic.videoshow.trim.success");

        // The hub is paused and resumed here, and the ResultActivity start checked next is
        // recorded after that, with the MP3 path in its extras.
        hub.pause().resume();
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        String mp3 = result.getStringExtra("path_video_convert_success");
        // The output is named after the video, with .mp3, in the converted folder.
        assertEquals(new File(AppFolders.getConvertedDir(), "beach.mp3").getPath(), mp3);
        // 9 − 3 = 6 s, with 0.2 s allowed either way.
        assertEquals(6.0, probeSeconds(mp3), 0.2);

        assertTrue(hub.get().findViewById(R.id.view_cut_mp3).isSelected());
        RecyclerView converted = list(tab(hub.get(), MusicConvertedFragment.class), 2);
        assertEquals("beach", ((TextView) converted.getChildAt(0).findViewById(R.id.tv_title_music)).getText().toString());
    }

    @Test
    public void oneSecondRangeIsRefused() {
        // This one-argument form hosts a fresh videos tab instead of going through the hub.
        VideoConvertActivity activity = openConverter("beach.mp4");
        drag(activity, 0, 3000);
        // A range from 3.0 s to 4.5 s leaves 1.5 s, which is refused with a toast before any
        // service is started.
        drag(activity, 12000, 4500);
        activity.findViewById(R.id.tv_start_convert).performClick();
        idle();
        assertEquals(app.getString(R.string.video_convert_time_short), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void videoWithoutAudioEndsInErrorDialog() {
        // silent.mp4 has no audio stream; the service shows the error dialog and writes no MP3.
        VideoConvertActivity activity = openConverter("silent.mp4");
        org.robolectric.android.controller.ServiceController<Video2Mp3Service>[] service = new org.robolectric.android.controller.ServiceController[1];
        Dialog dialog = convert(activity, service);
        assertEquals(app.getString(R.string.video_convert_error), ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
        assertFalse(new File(AppFolders.getConvertedDir(), "silent.mp3").exists());
        // The fail action also ends the process.
        confirm(dialog, service[0], "com.cymevik.withmusic.videoshow.trim.fail");
    }

    @Test
    public void rotatedHubShowsEachTabOnce() {
        ActivityController<SelectVideoConvertActivity> hub = Robolectric.buildActivity(SelectVideoConvertActivity.class).setup();
        // recreate destroys and rebuilds the hub as a configuration change does. Afterwards the
        // container must hold exactly two views, one per tab.
        hub.recreate();
        idle();
        assertEquals(2, ((ViewGroup) hub.get().findViewById(R.id.view_container)).getChildCount());
        // The rebuilt videos tab still loads all three videos.
        list(tab(hub.get(), LocalVideosFragment.class), 3);
    }

    @Test
    public void missingConvertedFolderEndsInErrorDialog() {
        VideoConvertActivity activity = openConverter("beach.mp4");
        // The click only records the service start. The service is created here, but its command
        // does not run until after the folder is gone.
        activity.findViewById(R.id.tv_start_convert).performClick();
        org.robolectric.android.controller.ServiceController<Video2Mp3Service> service =
                Robolectric.buildService(Video2Mp3Service.class, shadowOf(app).getNextStartedService()).create();
        // Meanwhile the user removed the app's converted folder, e.g. in a file manager.
        File converted = new File(AppFolders.getConvertedDir());
        // The folder must be empty before File.delete can remove it, and the assert checks that it
        // was removed.
        for (File f : converted.listFiles()) f.delete();
        assertTrue(converted.delete());
        try {
            service.startCommand(0, 1);
            await("the conversion", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.text_message) != null);
            assertEquals(app.getString(R.string.video_convert_error),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString());
        } finally {
            // The folder is recreated whatever the outcome, so later tests find it.
            converted.mkdirs();
        }
    }
}
