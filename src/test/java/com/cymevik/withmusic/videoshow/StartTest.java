/*
 * Robolectric tests of the first screens. The launcher intent resolves to SplashActivity, and
 * accepting opens MainActivity, whose buttons start the photo picker, video-to-MP3 and about
 * screens. The terms link opens the bundled terms page. Backing out of home offers RateActivity
 * once and finishes after that, and rating stores key_is_rate and opens the store. Robolectric
 * only records started intents, so each next activity is built by hand from the intent recorded
 * before it.
 */
package com.cymevik.withmusic.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.features.about.AboutActivity;
import com.cymevik.withmusic.videoshow.features.gallery.SelectPhotoActivity;
import com.cymevik.withmusic.videoshow.features.rate.RateActivity;
import com.cymevik.withmusic.videoshow.features.splash.SplashActivity;
import com.cymevik.withmusic.videoshow.features.videoconvert.SelectVideoConvertActivity;

import net.valvinex.common.internal.consent.ConsentViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Prefs;

/** The start: launcher splash -> accept -> home screen, the terms link, the rate offer on leaving home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashAcceptOpensHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Nothing is started on launch; the splash waits for the user to accept.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.findViewById(R.id.tv_get_started).performClick();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Accepting also finishes the splash itself.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals("Make a slideshow", ((TextView) main.findViewById(R.id.btn_slideshow)).getText().toString());
        main.findViewById(R.id.btn_slideshow).performClick();
        // Each click's started intent is read right after it, because getNextStartedActivity
        // consumes the recorded intents one by one.
        assertEquals(SelectPhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_video_to_mp3).performClick();
        assertEquals(SelectVideoConvertActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsLinkOpensBundledTermsPage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tv_terms_service).performClick();
        Intent terms = shadowOf(splash).getNextStartedActivity();
        assertEquals(ConsentViewerActivity.class.getName(), terms.getComponent().getClassName());

        ConsentViewerActivity viewer = Robolectric.buildActivity(ConsentViewerActivity.class, terms).setup().get();
        WebView web = viewer.findViewById(R.id.consent_webview);
        // The terms come from the app's assets, not from a web address.
        assertEquals("file:///android_asset/tos.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Terms of Service", ((TextView) viewer.findViewById(R.id.consent_toolbar_title)).getText().toString());
    }

    @Test
    public void leavingHomeOffersRateUntilClosed() {
        // checkRate is a static field shared across tests, so it is set first. While it is false,
        // back on home opens the rate screen instead of leaving.
        MainActivity.checkRate = false;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());

        RateActivity rateScreen = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
        rateScreen.findViewById(R.id.tv_rate_close).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debouncer take clicks again
        // Closing the rate screen sets the static flag, so the next back press finishes home.
        assertTrue(MainActivity.checkRate);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingStoresPreferenceAndOpensStore() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.tv_rate).performClick();
        // Runs the main looper's pending tasks before the preference and the started intent are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Prefs.getBoolean("key_is_rate", false));
        // The store link points at the app's own package.
        assertEquals("market://details?id=com.cymevik.withmusic.videoshow",
                shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());
    }
}
