/*
 * Tests the result screen opened on a converted MP3 that the system's ffmpeg writes into the
 * converted folder and a scan broadcast registers in the media store. The screen shows the path
 * and offers the ringtone action, while the alarm view and ad container stay hidden. Setting the
 * ringtone is checked through RingtoneManager, and sharing is checked through the chooser intent,
 * with both URIs resolved back to the file path via the media store's _data column. Every click
 * idles the main looper so toasts and started activities are in place before the asserts.
 */
package com.cymevik.withmusic.videoshow.features.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppFolders;

/** The result screen on a converted MP3: its path, set as ringtone, share, and an empty ad slot. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private Application app;
    private String mp3;

    @Before
    public void putMp3OnDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Called with the application first, before the folder lookups on the next line.
        AppFolders.getInstance(app);
        mp3 = new File(AppFolders.getConvertedDir(), "song.mp3").getPath();
        // Runs ffmpeg from the PATH as a separate process rather than through Ffmpeg.run, and
        // requires exit code 0 for a 2 s, 440 Hz MP3.
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=2", "-c:a", "libmp3lame", mp3).inheritIO().start().waitFor());
        // The scan broadcast gives the MP3 a media store row, which pathOf later finds through the
        // ringtone and share URIs.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mp3))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ResultActivity open() {
        // The convert flag plus the file path make the screen treat the file as a converted audio
        // result.
        Intent intent = new Intent(app, ResultActivity.class)
                .putExtra("is_from_convert_video", true)
                .putExtra("path_video_convert_success", mp3);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(ResultActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPathSetsRingtoneSharesAndLeavesAdSlotEmpty() {
        ResultActivity activity = open();
        assertEquals(mp3, ((TextView) activity.findViewById(R.id.tv_path)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_ringtone).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_alarm).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ad_container).getVisibility());

        // WRITE_SETTINGS is granted before the ringtone tap because the tap writes the default
        // ringtone setting.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        click(activity, R.id.tv_set_ringtone);
        assertEquals(app.getString(R.string.mp3_cutter_ringtone_success), ShadowToast.getTextOfLatestToast());
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringtone);
        assertEquals(mp3, pathOf(ringtone));

        click(activity, R.id.iv_share_instagram);
        // No app handles Instagram here, so the screen answers with a toast instead of starting
        // anything.
        assertEquals(app.getString(R.string.save_share_no_instagram_app), ShadowToast.getTextOfLatestToast());

        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/mpeg");
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Send";
        // Registers one fake app for audio/mpeg sends, so the share has a target and the chooser
        // is started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mail);
        click(activity, R.id.iv_share_more);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared stream URI must lead back to the same MP3 through the media store.
        assertEquals(mp3, pathOf(shared.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    private String pathOf(Uri uri) {
        // Reads the _data column of the first row; try-with-resources closes the cursor.
        try (android.database.Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
