/*
 * Exercises the video view screen on a 3 s, 160x120, picture-only MP4 that Ffmpeg.run writes into
 * the app's root folder before each test. open() builds the screen from an intent holding a
 * LocalVideo with that file, a fixed media URI and a 3000 ms length, then drains the main looper.
 * advance() moves the paused main-looper clock so playback and its progress updates run. Tests
 * cover seeking and pausing, the two share targets, delete, starting a new video, changing the
 * music through a real merge and through a song that cannot be merged, and pausing on phone calls.
 */
package com.cymevik.withmusic.videoshow.features.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.music.SelectMusicActivity;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

import nativelibs.Ffmpeg;
import unnamed.AppFolders;
import unnamed.AudioModel;
import unnamed.ResourceInfo;

/** The video view (VideoViewActivity) on a real 3 s MP4 made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    private File video;

    @Before
    public void setUp() {
        // The root folder is created so the clip and the test songs can be written into it.
        File dir = new File(AppFolders.getRootDir());
        dir.mkdirs();
        video = new File(dir, "clip.mp4");
        // A picture without sound: after a change of music, the sound is the song's.
        assertEquals(0, Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=3",
                "-pix_fmt", "yuv420p", video.getPath()));
    }

    private ActivityController<VideoViewActivity> open() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VideoViewActivity.class);
        // The content URI is what the share intents must carry, and 3000 ms becomes the seek bar's
        // maximum.
        intent.putExtra("my_video", new LocalVideo("clip.mp4", video.getPath(), Uri.parse("content://media/external/video/media/7"), 3000));
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        // Runs what setup posted, so playback is under way before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that time.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheVideoAndTheSeekBarFollowsAndSeeks() {
        VideoViewActivity activity = open().get();
        SeekBar seek = activity.findViewById(R.id.sb_music);
        // The maximum equals the 3000 ms passed in the LocalVideo.
        assertEquals(3000, seek.getMax());
        // The title drops the .mp4 extension.
        assertEquals("clip", ((TextView) activity.findViewById(R.id.tv_song_title)).getText().toString());
        // The play button is hidden while the video plays.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_play).getVisibility());

        advance(1100);
        int position = seek.getProgress();
        // After 1100 ms the position must lie between 1000 and 1200 ms, and 1 s shows as 0:01.
        assertTrue("position advances: " + position, position >= 1000 && position <= 1200);
        assertEquals("0:01", ((TextView) activity.findViewById(R.id.tv_video_current_duration)).getText().toString());

        // The user drags the bar to 2 s.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 2000, true);
        // The listener call above stands for a user drag to 2000 ms. After 300 ms more, the
        // position must be at least 2000 and below 2600.
        advance(300);
        assertTrue("seeked: " + seek.getProgress(), seek.getProgress() >= 2000 && seek.getProgress() < 2600);

        // A touch on the picture pauses; the play button brings playback back.
        View player = activity.findViewById(R.id.view_video_player);
        // A single ACTION_DOWN is enough to pause playback and show the play button.
        player.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        int paused = seek.getProgress();
        advance(500);
        // While paused, 500 ms of clock leaves the position where it was.
        assertEquals(paused, seek.getProgress());
        activity.findViewById(R.id.iv_play).performClick();
        advance(300);
        // After the play button is tapped, 300 ms moves the position past the paused value.
        assertTrue(seek.getProgress() > paused);
    }

    @Test
    public void shareSendsTheVideoToTheChosenTarget() {
        VideoViewActivity activity = open().get();
        activity.findViewById(R.id.layout_action_share).performClick();
        // The share panel is a PopupWindow, found through the application's shadow.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        ViewGroup targets = popup.getContentView().findViewById(R.id.layout_share_targets);
        // There are two targets: the first sends straight to one app, and the second goes through
        // the system chooser.
        assertEquals(2, targets.getChildCount());

        targets.getChildAt(0).performClick();
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, youtube.getAction());
        // The first target sets the package, so the send goes to that app without a chooser.
        assertEquals("com.google.android.youtube", youtube.getPackage());
        assertEquals("video/*", youtube.getType());
        assertEquals(Uri.parse("content://media/external/video/media/7"), youtube.getParcelableExtra(Intent.EXTRA_STREAM));

        // The panel is opened again before the second target is used.
        activity.findViewById(R.id.layout_action_share).performClick();
        ((ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_share_targets)).getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The ACTION_SEND sits inside the chooser's EXTRA_INTENT and carries the same stream URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://media/external/video/media/7"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndCloses() {
        VideoViewActivity activity = open().get();
        activity.findViewById(R.id.layout_action_deletevideo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is removed until OK is tapped.
        assertTrue(video.exists());
        dialog.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newVideoOpensTheMusicPickerAndCloses() {
        VideoViewActivity activity = open().get();
        activity.findViewById(R.id.layout_action_createvideo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), next.getComponent().getClassName());
        // The picker is started without a from_activity extra, and the view closes.
        assertFalse(next.hasExtra("from_activity"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void changeMusicMergesTheChosenSongAndReopensTheNewVideo() throws Exception {
        File song = new File(AppFolders.getRootDir(), "song.mp3");
        // A 5 s, 660 Hz song, longer than the 3 s clip.
        assertEquals(0, Ffmpeg.run("-f", "lavfi", "-i", "sine=frequency=660:duration=5", song.getPath()));
        VideoViewActivity activity = open().get();
        activity.findViewById(R.id.layout_change_music).performClick();
        // Change music opens the music picker; its result is fed back below.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectMusicActivity.class.getName(), pick.getComponent().getClassName());

        // The picked song as the picker returns it: a local source path and a name.
        AudioModel music = new AudioModel();
        music.setSource(new ResourceInfo("type.local", song.getPath()));
        music.setSongName("Song");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("music", music));

        Intent reopened = null;
        // The merge finishes outside the main looper, so the loop sleeps 100 ms and drains the
        // looper up to 300 times, about 30 s, until the reopened view is recorded.
        for (int i = 0; i < 300 && reopened == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            reopened = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the merged video is opened", reopened);
        assertEquals(VideoViewActivity.class.getName(), reopened.getComponent().getClassName());
        LocalVideo merged = reopened.getParcelableExtra("my_video");
        File out = new File(merged.getPath());
        assertTrue(out.exists());
        // The merged file is under the root folder and has an audio stream, which the clip lacked.
        assertTrue(out.getPath().startsWith(AppFolders.getRootDir()));
        assertNotNull(Ffmpeg.stream(Ffmpeg.probe(out.getPath()), "audio"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSongThatCannotBeMergedClosesTheLoadingAndPlaysOn() throws Exception {
        File song = new File(AppFolders.getRootDir(), "broken.mp3");
        // Text bytes under an .mp3 name, which ffmpeg cannot read as audio.
        java.nio.file.Files.write(song.toPath(), "not a song".getBytes());
        VideoViewActivity activity = open().get();
        activity.findViewById(R.id.layout_change_music).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        AudioModel music = new AudioModel();
        music.setSource(new ResourceInfo("type.local", song.getPath()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("music", music));
        // This is the loading dialog shown on the result; the loop waits up to 100 × 100 ms for it
        // to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("the loading closes", loading.isShowing());
        // Playback is back, so the play button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_play).getVisibility());
    }

    /** The call-state listeners the phone holds for the screen. */
    public static Iterable<?> callListeners(Activity activity) {
        // Calls the shadow's getListenersForFlags by reflection with LISTEN_CALL_STATE. An empty
        // result means the screen no longer listens for call state.
        return ReflectionHelpers.callInstanceMethod(shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)),
                "getListenersForFlags", ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
    }

    @Test
    public void aCallPausesUntilThePlayButtonAndTheClosedScreenStopsListening() {
        ActivityController<VideoViewActivity> controller = open();
        VideoViewActivity activity = controller.get();
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        View play = activity.findViewById(R.id.iv_play);
        // Ringing pauses playback and shows the play button.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(View.VISIBLE, play.getVisibility());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals("answering keeps it paused", View.VISIBLE, play.getVisibility());
        // The end of the call does not resume playback; the play button stays until it is tapped.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(View.VISIBLE, play.getVisibility());

        // A listener is registered while the screen is open, and none remain once it has been
        // paused, stopped and destroyed.
        assertTrue(callListeners(activity).iterator().hasNext());
        controller.pause().stop().destroy();
        assertFalse(callListeners(activity).iterator().hasNext());
    }
}
