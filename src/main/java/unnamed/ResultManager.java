/*
 * The screen must call attach before start, since start and every action report through the
 * Callback. The path that start reads feeds mediaUri, which finds the file's media store row.
 * Sharing, the three system sounds and the contact ringtone all use that Uri; sharing falls back
 * to a file Uri when there is no row. Sound outcomes go through report to onRingtoneSet or
 * onRingtoneFailed, and a contact pick returns through onActivityResult under its own request
 * code.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cymevik.withmusic.videoshow.MainActivity;
import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.model.Music;

import java.io.File;

/**
 * Drives the result screen for one saved audio file: reads the screen's extras
 * (path_video_convert_success, is_from_convert_video), shares the file, makes it the ringtone,
 * alarm or notification sound, or a contact's ringtone, and goes home.
 */
public class ResultManager {
    /**
     * Lets onActivityResult tell the contact picker's answer apart; results under any other code
     * are ignored.
     */
    private static final int REQUEST_PICK_CONTACT = 99;
    private static final String MIME_AUDIO = "audio/mpeg";

    /**
     * Set while the manager waits for the answer of a permission request of its own (code 200).
     * Its own actions ask for none, so it stays null; the screen checks it.
     */
    public ResultContract.PermissionHandler permissionHandler;

    private final Activity activity;
    private ResultContract.Callback callback;
    private String path;

    public ResultManager(Activity activity) {
        this.activity = activity;
    }

    public void attach(ResultContract.Callback callback) {
        this.callback = callback;
    }

    public void start() {
        Intent intent = activity.getIntent();
        // Kept for every later action; when it is null or empty, mediaUri returns null and every
        // sound setter gets a Music without a Uri.
        path = intent.getStringExtra("path_video_convert_success");
        callback.showPath(path);
        // A converted video gives a song: it fits as a ringtone.
        if (intent.getBooleanExtra("is_from_convert_video", false)) {
            callback.showRingtoneOption();
        }
    }

    public void goHome() {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on the back stack and drops the
        // screens above it, instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    public void shareFacebook() {
        // setPackage limits the send to that one app; resolveActivity returns null when nothing in
        // it can take the intent, so the screen is told instead of startActivity being called.
        Intent intent = shareIntent().setPackage("com.facebook.katana");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onNoShareApp();
            return;
        }
        activity.startActivity(intent);
    }

    public void shareInstagram() {
        Intent intent = shareIntent().setPackage("com.instagram.android");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onNoInstagram();
            return;
        }
        activity.startActivity(intent);
    }

    public void shareMore() {
        Intent intent = shareIntent();
        // An empty match list means no installed app takes an audio send, so no chooser is opened.
        if (activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            callback.onNoShareApp();
            return;
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }

    public void setRingtone() {
        // report turns RingtoneUtils' boolean into onRingtoneSet or onRingtoneFailed; setAlarm and
        // setNotification work the same way.
        report(RingtoneUtils.setRingtone(activity, music()));
    }

    public void setAlarm() {
        report(RingtoneUtils.setAlarmSound(activity, music()));
    }

    public void setNotification() {
        report(RingtoneUtils.setNotificationSound(activity, music()));
    }

    /**
     * Opens the contact picker; the picked contact gets the file as its ringtone in
     * onActivityResult.
     */
    public void assignContact() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        activity.startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result for another request ends here with no callback.
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // CUSTOM_RINGTONE stores a content Uri string, so a file with no media store row fails
        // before the contact is touched.
        Uri audio = mediaUri();
        if (audio == null) {
            callback.onRingtoneFailed();
            return;
        }
        try {
            // The last segment of the picked Uri is used as the contact id, e.g. a pick ending in
            // /42 gives "42", which is appended to Contacts.CONTENT_URI.
            String id = data.getData().getLastPathSegment();
            Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, audio.toString());
            // update returns the number of rows changed; 0 means no contact took the ringtone and
            // is reported as a failure.
            report(activity.getContentResolver().update(contact, values, null, null) > 0);
        } catch (Exception e) {
            // Any exception from the lookup or the update is logged and shown as a failure rather
            // than thrown to the screen.
            Logger.log(e);
            callback.onRingtoneFailed();
        }
    }

    private void report(boolean success) {
        if (success) {
            callback.onRingtoneSet();
        } else {
            callback.onRingtoneFailed();
        }
    }

    private Music music() {
        return new Music().setPath(path).setUri(mediaUri());
    }

    private Intent shareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(MIME_AUDIO);
        Uri uri = mediaUri();
        // The content Uri is preferred; a file Uri of the path is used only when mediaUri finds no
        // row.
        intent.putExtra(Intent.EXTRA_STREAM, uri != null ? uri : Uri.fromFile(new File(path)));
        // Lets the receiving app read a content Uri it would otherwise have no access to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The file's row in the media store, where the converter registered it.
     */
    private Uri mediaUri() {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Matches the row whose DATA column equals the path and fetches only _ID;
        // try-with-resources closes the cursor on every return.
        try (Cursor cursor = activity.getContentResolver().query(base, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The first match wins, e.g. id "15" gives the external audio Uri with /15
                // appended.
                return Uri.withAppendedPath(base, cursor.getString(0));
            }
        }
        return null;
    }
}
