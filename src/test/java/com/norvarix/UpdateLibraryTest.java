/*
 * Exercises the update library's two dialog kinds and its notification through the calls a host
 * app makes: configure with the with-methods, then display. info builds the update data by parsing
 * JSON with Gson, so the fields are filled the way a parsed reply fills them, and only the version
 * varies. The dialog tests read the shown dialog back from Robolectric's dialog shadow, and the
 * notification test looks its notification up by id in the notification manager shadow.
 */
package com.norvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.norvarix.display.dialog.DialogListener;
import com.norvarix.display.dialog.MaterialDialog;
import com.norvarix.display.dialog.SimpleDialog;
import com.norvarix.display.notification.UpdateAppNotification;
import com.norvarix.model.UpdateAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update library's dialog and notification, as a caller would use them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateLibraryTest {

    /**
     * The other fields stay fixed; the first test expects the update URL to come back as the data
     * of the started intent.
     */
    private static UpdateAppInfo info(int version) {
        return new Gson().fromJson("{\"version\":" + version + ",\"versionName\":\"2.0\","
                + "\"updateUrl\":\"https://example.com/app\",\"recentChangesHtml\":\"Faster\"}", UpdateAppInfo.class);
    }

    @Test
    public void dialogUpdateButtonOpensStoreAndTellsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener set a flag that the test method can read
        // afterwards.
        final boolean[] launched = {false};
        MaterialDialog dialog = new MaterialDialog(activity).withListener(new DialogListener() {
            @Override public void onLaunchUpdate(View view, UpdateAppInfo info, AlertDialog d) {
                launched[0] = true;
            }

            @Override public void onCloseUpdateDialog(View view, AlertDialog d) {
            }
        });
        dialog.withUpdateInfo(info(2));
        dialog.display();
        // Lets any posted work run so the dialog is up before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing update must call onLaunchUpdate, start an activity whose data is the update
        // URL, and close the dialog.
        shown.findViewById(R.id.btn_positive).performClick();
        assertTrue(launched[0]);
        assertEquals("https://example.com/app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(shown.isShowing());
    }

    @Test
    public void aForcedUpdateCantBeDismissedAnOptionalOneCan() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both dialog kinds are checked for each case: a forced update makes the dialog not
        // cancelable and, in the material dialog, hides the negative button; an optional one keeps
        // both.
        for (boolean force : new boolean[]{true, false}) {
            MaterialDialog material = new MaterialDialog(activity).withForceUpdate(force);
            material.withUpdateInfo(info(2));
            material.display();
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(!force, shadowOf(shown).isCancelable());
            assertEquals(force ? View.GONE : View.VISIBLE, shown.findViewById(R.id.btn_negative).getVisibility());

            SimpleDialog simple = new SimpleDialog(activity).withForceUpdate(force);
            simple.withUpdateInfo(info(2));
            simple.display();
            assertEquals(!force, shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        }
    }

    @Test
    public void notificationIsPostedOnlyForNewerVersion() {
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Version 1 is not treated as newer, so nothing is posted under this id; version 2 is
        // posted on the update channel.
        new UpdateAppNotification(context).withUpdateInfo(info(1)).display();
        assertNull(shadowOf(manager).getNotification(200917));

        new UpdateAppNotification(context).withUpdateInfo(info(2)).display();
        Notification posted = shadowOf(manager).getNotification(200917);
        assertNotNull(posted);
        assertEquals("CHANNEL_UPDATE", posted.getChannelId());
    }
}
