/*
 * Robolectric tests of the MP3 cutter that use the host's ffmpeg and ffprobe programs to make and
 * inspect real files. The main test opens a 20 s tone and checks that the time dialog refuses a
 * start after the end and an end past the file. It then cuts 5 s to 12 s and saves the cut under a
 * typed name and ringtone type. Finally it probes the output's format and length and queries
 * MediaStore for its flags. The other test opens a text file and expects the cannot-read dialog,
 * whose button finishes the activity.
 */
package com.cymevik.withmusic.videoshow.features.cutmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import unnamed.AppFolders;

@RunWith(RobolectricTestRunner.class)
public class Mp3CutterActivityTest {

    /**
     * Merges stderr into stdout and reads all output before waitFor, so a full pipe cannot stall
     * the process. A nonzero exit code fails the test with that output as the message.
     */
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) out.append(line).append('\n');
        }
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    /** A tone of the given length, as an MP3. */
    public static File makeMp3(File file, int seconds) throws Exception {
        // -y overwrites a file left by an earlier run.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-codec:a", "libmp3lame", "-b:a", "128k", file.getPath());
        return file;
    }

    /** Clicks as a tap does: ButterKnife drops a second click until the main looper has run. */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the time dialog from the start label and types both times as seconds, with minutes set
     * to 0. The dialog is returned so a test can check or cancel it when it stays open.
     */
    private static Dialog setTimes(Mp3CutterActivity activity, String from, String to) {
        click(activity.findViewById(R.id.starttext));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_from_minutes)).setText("0");
        ((EditText) dialog.findViewById(R.id.edt_from_seconds)).setText(from);
        ((EditText) dialog.findViewById(R.id.edt_to_minutes)).setText("0");
        ((EditText) dialog.findViewById(R.id.edt_to_seconds)).setText(to);
        click(dialog.findViewById(R.id.tv_ok));
        return dialog;
    }

    @Test
    public void cutsTypedRangeIntoRingtone() throws Exception {
        File song = makeMp3(new File(Environment.getExternalStorageDirectory(), "song.mp3"), 20);
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getPath()));
        Mp3CutterActivity activity = Robolectric.buildActivity(Mp3CutterActivity.class, intent).setup().get();
        assertTrue(activity.mWaveformView.isInitialized());
        // Before any edit, the end label shows the file's full length.
        assertEquals("0:20", ((TextView) activity.findViewById(R.id.endtext)).getText().toString());

        // A start after the end is refused and the dialog stays.
        Dialog refused = setTimes(activity, "12", "05");
        assertEquals(activity.getString(R.string.msg_start_time_less_than_end_time), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isShowing());
        // So is an end after the file's end.
        Dialog tooLong = setTimes(activity, "05", "25");
        assertEquals(activity.getString(R.string.msg_end_time_less_than_max_time, "0:20"), ShadowToast.getTextOfLatestToast());
        // Both refused dialogs stayed open; each one is cancelled, the newest first.
        click(tooLong.findViewById(R.id.tv_cancel));
        click(refused.findViewById(R.id.tv_cancel));

        setTimes(activity, "05", "12");
        assertEquals("0:05", ((TextView) activity.findViewById(R.id.starttext)).getText().toString());
        assertEquals("0:12", ((TextView) activity.findViewById(R.id.endtext)).getText().toString());

        click(activity.findViewById(R.id.save));
        Dialog save = ShadowDialog.getLatestDialog();
        ((Spinner) save.findViewById(R.id.ringtone_type)).setSelection(3);
        // Lets the spinner's selection be delivered before the name field is set.
        ShadowLooper.idleMainLooper();
        EditText name = save.findViewById(R.id.filename);
        // An empty name is refused with a toast, and the save dialog stays open.
        name.setText("");
        click(save.findViewById(R.id.save));
        assertEquals(activity.getString(R.string.mp3_cutter_msg_name_cannot_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(save.isShowing());
        name.setText("cut");
        click(save.findViewById(R.id.save));

        // The cut is written to AppFolders.getCutDir() under the typed name plus .mp3.
        File cut = new File(AppFolders.getCutDir(), "cut.mp3");
        String probe = run("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration",
                "-of", "default=noprint_wrappers=1", cut.getPath());
        assertTrue(probe, probe.contains("format_name=mp3"));
        // Takes the number after duration= from ffprobe's key=value output. 12 − 5 gives 7 s,
        // checked within 0.1 s.
        double duration = Double.parseDouble(probe.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        assertEquals(7.0, duration, 0.1);
        try (Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_MUSIC},
                MediaStore.MediaColumns.DATA + "=?", new String[]{cut.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(0, row.getInt(1));
        }
        // After saving, the newest dialog is the success dialog with its make-default button.
        View success = ShadowDialog.getLatestDialog().findViewById(R.id.bt_make_default);
        assertTrue(success.isShown());
    }

    @Test
    public void unreadableFileShowsError() throws Exception {
        File notMp3 = new File(Environment.getExternalStorageDirectory(), "notes.mp3");
        // Text bytes with an .mp3 name, so only the content makes the file unreadable.
        java.nio.file.Files.write(notMp3.toPath(), "not audio".getBytes());
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(notMp3.getPath()));
        Mp3CutterActivity activity = Robolectric.buildActivity(Mp3CutterActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.mp3_cutter_msg_cannot_read),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        click(dialog.findViewById(R.id.btn_ok));
        // OK on the error dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
