/*
 * Robolectric tests of the about screens. The update tests write a JSON file with a chosen version
 * and start UpdateInfoServer on it, and @After stops the server again. After a click on update,
 * waitForStart polls the main looper until an activity start or a toast appears. A higher served
 * version opens the forced UpdateActivity, an equal one shows a toast, and a stopped server gives
 * error code 0.
 */
package com.cymevik.withmusic.videoshow.features.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.features.update.UpdateActivity;
import com.norvarix.http.AsyncUpdateRequestListener;
import com.norvarix.market.CustomAppUpdater;
import com.norvarix.model.UpdateAppInfo;

import net.valvinex.common.internal.consent.ConsentAboutActivity;
import net.valvinex.common.internal.consent.ConsentViewerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import host.UpdateInfoServer;

/** About: version, share, feedback, the update check against the update server, consent about. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @After
    public void stopServer() {
        // Runs even when a test fails, so no later test meets a server left running.
        UpdateInfoServer.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(); // lets ButterKnife's debouncer take the next click
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void serve(int version) throws Exception {
        // A new temp file on each call, deleted when the JVM exits.
        File json = File.createTempFile("update-info", ".json");
        json.deleteOnExit();
        // Only the version differs between tests. Serving 1 gives the newest-version toast and
        // serving 2 gives an update, so the installed app counts as version 1.
        Files.write(json.toPath(), ("{\"version\":" + version + ",\"versionName\":\"9.9\","
                + "\"updateUrl\":\"https://play.google.com/store/apps/details?id=x\","
                + "\"recentChangesHtml\":\"<b>new</b>\"}").getBytes("UTF-8"));
        UpdateInfoServer.start(json);
    }

    /** Waits for the update answer, which comes back on the main thread. */
    private static Intent waitForStart(Activity activity) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s. A toast with no start returns null, which is
        // how the same-version test tells the outcomes apart.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || ShadowToast.getLatestToast() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void showsVersionAndSendsShareAndFeedback() {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.messenger";
        app.activityInfo.name = "Share";
        // Registers a fake app for text sharing, so the share intent resolves to a known package.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        Intent chooser = click(about, R.id.tv_about_share);
        // The share goes through a chooser, and the actual share intent is the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.messenger", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.cymevik.withmusic.videoshow"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(": https://"));

        Intent mail = click(about, R.id.tv_about_feedback);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
    }

    @Test
    public void newerServerVersionOpensForcedUpdateScreen() throws Exception {
        serve(2);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_about_update).performClick();
        Intent update = waitForStart(about);
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());

        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        // Back is ignored: the forced update screen stays open until the store is opened.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        Intent store = click(screen, R.id.tv_update);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=x", store.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sameServerVersionToastsNewest() throws Exception {
        serve(1);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tv_about_update).performClick();
        assertEquals(null, waitForStart(about));
        assertEquals("Phiên bản hiện tại là phiên bản mới nhất", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppedServerReportsError() throws Exception {
        serve(2);
        UpdateInfoServer.stop();
        // A one-element array, so the anonymous listener can write to it; -1 means no answer has
        // arrived yet.
        final int[] code = {-1};
        new CustomAppUpdater(org.robolectric.RuntimeEnvironment.getApplication())
                .withListener(new AsyncUpdateRequestListener<UpdateAppInfo>() {
                    @Override public void onFetched(UpdateAppInfo info, boolean isUpdateAvailable) {
                        code[0] = 200;
                    }

                    @Override public void onError(int errorCode, String message) {
                        code[0] = errorCode;
                    }
                })
                .update();
        // Polls until either callback fires or about 10 s pass. Idling runs what the updater posts
        // to the main thread.
        for (int i = 0; i < 200 && code[0] == -1; i++) {
            Thread.sleep(50);
            idle();
        }
        // An unreachable server is reported with error code 0, not an HTTP status.
        assertEquals(0, code[0]);
    }

    @Test
    public void consentAboutShowsRowsAndOpensPolicy() {
        ConsentAboutActivity about = Robolectric.buildActivity(ConsentAboutActivity.class).setup().get();
        // In this configuration the check-update row is shown and the feedback row is not.
        assertNotNull(about.findViewById(R.id.consent_view_checkupdate));
        assertTrue(about.findViewById(R.id.consent_view_checkupdate).isShown());
        assertFalse(about.findViewById(R.id.consent_view_feedback).isShown());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.consent_tv_version)).getText().toString());
        about.findViewById(R.id.consent_view_policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(ConsentViewerActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(1, policy.getIntExtra("CONSENT_ACTION", -1));

        // The policy page fails to load: the retry screen stays once the failed page reports finished.
        ConsentViewerActivity viewer = Robolectric.buildActivity(ConsentViewerActivity.class, policy).setup().get();
        WebView web = viewer.findViewById(R.id.consent_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Simulates an offline load: the error arrives first, then finished events for the failed
        // URL and for about:blank. The retry layout must still be showing after both.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "file:///android_asset/policy.html");
        client.onPageFinished(web, "file:///android_asset/policy.html");
        client.onPageFinished(web, "about:blank");
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.consent_layout_message_retry).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }
}
