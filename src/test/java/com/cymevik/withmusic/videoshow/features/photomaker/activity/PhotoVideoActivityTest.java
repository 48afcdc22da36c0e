/*
 * Drives the slideshow editor in Robolectric with native graphics on a fixed w411dp-h891dp screen.
 * Solid-colour JPEGs are made first, then the editor is opened through its own start() intent.
 * Preview pixels are read from the mock view and compared with a per-channel tolerance. The
 * helpers are static and reused by the save and theme tests. idle() moves the main looper's clock
 * to animate the preview. recordAlone() instead moves the system clock while the export thread
 * runs, and it must be called after a save starts and before the looper is idled again.
 */
package com.cymevik.withmusic.videoshow.features.photomaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.Screens;
import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;
import com.cymevik.withmusic.videoshow.features.music.SelectMusicActivity;
import com.cymevik.withmusic.videoshow.features.videoview.VideoViewActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import unnamed.TemplateAudioModel;

/** The slideshow editor: live preview with transitions, play/pause, music. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class PhotoVideoActivityTest {
    private PhotoVideoActivity editor;

    /**
     * Each colour becomes a 400x300 JPEG (quality 95) in the cache folder, named photo0.jpg,
     * photo1.jpg and so on, wrapped in a Thumb whose id is its index; the same names are
     * overwritten on each call.
     */
    static ArrayList<Thumb> photos(int... colors) throws Exception {
        ArrayList<Thumb> list = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            list.add(new Thumb(i, file, file.getAbsolutePath()));
        }
        return list;
    }

    /** Opens the editor the way the photo picker does. */
    static PhotoVideoActivity open(ArrayList<Thumb> photos) {
        return launch(photos).get();
    }

    static ActivityController<PhotoVideoActivity> launch(ArrayList<Thumb> photos) {
        // The permission is granted before launch because the editor's call-state listening is
        // exercised below (an incoming call pauses it, and closing it drops the listener).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A plain host activity calls start() so the intent carries exactly the extras the editor
        // expects, and that captured intent then builds the editor.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoVideoActivity.start(picker, photos);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoVideoActivity.class, intent).setup();
    }

    static void idle(int ms) {
        // Runs every main-looper task due within the given span, advancing the looper clock; the
        // preview's animation moves only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets the export recorder's thread draw while the clock moves, without running the preview's
     * frames on the main thread: native drawing from two threads at once can crash the test JVM.
     */
    static void recordAlone() throws InterruptedException {
        // Up to 2400 rounds of 50 ms, about 120 s, stopping as soon as no thread named
        // bitmap-record is left.
        for (int i = 0; i < 2400 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().equals("bitmap-record")); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static Bitmap frame(PhotoVideoActivity editor) {
        // Copies the current preview bitmap so that later frames drawn into the view cannot change
        // a snapshot kept for sameAs comparisons.
        return ((BitmapDrawable) editor.getMockView().getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    static boolean near(int pixel, int color) {
        // True when each of red, green and blue differs by less than 40, which absorbs JPEG and
        // scaling noise; for example, a pixel of 230,10,5 counts as Color.RED.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    private int playState() {
        return editor.findViewById(R.id.play_button).getVisibility();
    }

    /** Colour changes along the middle row or column, whichever has more: stripes give many. */
    private static int bands(Bitmap b) {
        // A solid photo gives 0 or close to it, while a transition drawn as stripes changes colour
        // at every stripe edge; the test expects at least 4.
        int row = 0, column = 0;
        for (int i = 1; i < b.getWidth(); i++) {
            if (!near(b.getPixel(i, b.getHeight() / 2), b.getPixel(i - 1, b.getHeight() / 2))) row++;
            if (!near(b.getPixel(b.getWidth() / 2, i), b.getPixel(b.getWidth() / 2, i - 1))) column++;
        }
        return Math.max(row, column);
    }

    @Test
    public void previewPlaysPausesChangesTransitionAndTakesTheChosenMusic() throws Exception {
        editor = open(photos(Color.RED, Color.GREEN, Color.BLUE));

        // Opens paused on the first photo.
        Bitmap first = frame(editor);
        assertTrue(near(first.getPixel(180, 180), Color.RED));
        // The play_button is GONE while paused and VISIBLE while playing, so playState() shows the
        // play state.
        assertEquals(View.GONE, playState());

        editor.getMockView().performClick();
        assertEquals(View.VISIBLE, playState());
        idle(1000);
        Bitmap playing = frame(editor);
        Screens.save(editor.getMockView(), "editor_preview_1s");
        idle(500);
        Screens.save(editor.getMockView(), "editor_preview_1.5s");
        // Frames 500 ms apart must differ while playing, and further down they must stay equal for
        // 500 ms while paused.
        assertFalse(playing.sameAs(frame(editor)));

        editor.getMockView().performClick();
        assertEquals(View.GONE, playState());
        Bitmap paused = frame(editor);
        idle(500);
        assertTrue(paused.sameAs(frame(editor)));
        editor.getMockView().performClick();
        idle(200);
        assertFalse(paused.sameAs(frame(editor)));

        // An incoming call pauses the preview.
        shadowOf((TelephonyManager) editor.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        // Setting the ringing state on the shadow telephony service notifies the editor straight
        // away, with no idling needed.
        assertEquals(View.GONE, playState());

        // "Fence" (4th) rebuilds the preview: back on the first photo, then stripes.
        RecyclerView transitions = editor.findViewById(R.id.transition_list);
        assertEquals("Fence", ((TextView) transitions.getChildAt(3).findViewById(R.id.tv_type)).getText().toString());
        transitions.getChildAt(3).performClick();
        idle(50);
        assertTrue(transitions.getChildAt(3).isSelected());
        // Picking a transition rebuilds the preview and leaves it paused on the first photo, so
        // the centre is red again before play is pressed.
        assertTrue(near(frame(editor).getPixel(180, 180), Color.RED));
        editor.getMockView().performClick();
        idle(1000);
        assertTrue(bands(frame(editor)) >= 4);

        // Music: the hint shows until music is picked once; the picker answers with a song.
        editor.findViewById(R.id.view_choose_music).performClick();
        View hint = editor.findViewById(R.id.view_music_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        editor.findViewById(R.id.tv_pick_music).performClick();
        assertEquals(View.GONE, hint.getVisibility());
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(SelectMusicActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker must be started for a result with this exact request code, and the result
        // below is delivered under that same request.
        assertEquals(1035, request.requestCode);
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("music", new TemplateAudioModel("/sdcard/Music/song.mp3", "My Song", 125000)));
        assertEquals("My Song", ((TextView) editor.findViewById(R.id.tv_song_title)).getText().toString());
        // The model's 125000 ms is shown as minutes and seconds: 125 s is 2 minutes and 5 seconds,
        // so "2:05".
        assertEquals("2:05", ((TextView) editor.findViewById(R.id.tv_song_duration)).getText().toString());
        idle(50);
        Screens.save(editor.getWindow().getDecorView(), "editor");

        // A second, new editor no longer shows the hint, so the music already picked once is
        // remembered beyond the first activity.
        assertEquals(View.GONE, open(photos(Color.RED, Color.GREEN)).findViewById(R.id.view_music_hint).getVisibility());
    }

    @Test
    public void theClosedEditorStopsListeningForCalls() throws Exception {
        ActivityController<PhotoVideoActivity> controller = launch(photos(Color.RED, Color.GREEN));
        // VideoViewActivityTest.callListeners is used here to see whether any call listener is
        // still registered for the editor.
        assertTrue(VideoViewActivityTest.callListeners(controller.get()).iterator().hasNext());
        controller.pause().stop().destroy();
        assertFalse(VideoViewActivityTest.callListeners(controller.get()).iterator().hasNext());
    }
}
