package com.cymevik.withmusic.videoshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.cymevik.withmusic.videoshow.features.rate.RateActivity;

import net.valvinex.common.internal.consent.ConsentViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppNavigator;
import unnamed.Prefs;

/** The start: home screen, the terms page, and the rate offer on leaving home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void termsLinkOpensBundledTermsPage() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppNavigator.getInstance().openTerms(home);
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(ConsentViewerActivity.class.getName(), terms.getComponent().getClassName());

        ConsentViewerActivity viewer = Robolectric.buildActivity(ConsentViewerActivity.class, terms).setup().get();
        WebView web = viewer.findViewById(R.id.consent_webview);
        assertEquals("file:///android_asset/tos.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Terms of Service", ((TextView) viewer.findViewById(R.id.consent_toolbar_title)).getText().toString());
    }

    @Test
    public void leavingHomeOffersRateUntilClosed() {
        MainActivity.checkRate = false;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.onBackPressed();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());

        RateActivity rateScreen = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
        rateScreen.findViewById(R.id.tv_rate_close).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's debouncer take clicks again
        assertTrue(MainActivity.checkRate);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingStoresPreferenceAndOpensStore() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.tv_rate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Prefs.getBoolean("key_is_rate", false));
        assertEquals("market://details?id=com.cymevik.withmusic.videoshow",
                shadowOf(rate).getNextStartedActivity().getDataString());
        assertTrue(rate.isFinishing());
    }
}
