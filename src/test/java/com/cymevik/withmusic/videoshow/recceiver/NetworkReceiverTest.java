/*
 * Checks that a connectivity broadcast makes the app's receiver post the promo notification only
 * on Wi-Fi, only from seven o'clock local time and only once a day, and that tapping it opens one
 * of three feature screens. The local hour is steered by swapping the JVM default time zone
 * through localHour, which restoreZone undoes after each test, and broadcast delivers the intent
 * and counts what the notification manager holds.
 */
package com.cymevik.withmusic.videoshow.recceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.FrameLayout;

import com.cymevik.withmusic.videoshow.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The daily promo notification, posted by the registered connectivity receiver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    /**
     * Captured when the test instance is built, before localHour changes the default, so
     * restoreZone can put back the real zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** A time zone in which it is now {@code hour} o'clock. */
    private static void localHour(int hour) {
        // The offset is the wanted hour minus the current UTC hour, in milliseconds; at UTC 09:xx,
        // hour 6 gives -3 h, so local time reads 06:xx with the minutes unchanged.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600_000, "test"));
    }

    private static int broadcast(Application app, NotificationManager manager) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receiver, which is delivered on the main looper, before anything is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).size();
    }

    @Test
    public void onePromoPerDayOnWifiFromSevenAndItsTapOpensTheFeature() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

        // With Wi-Fi off nothing is posted even at noon; with Wi-Fi on, six o'clock is still too
        // early.
        wifi.setWifiEnabled(false);
        localHour(12);
        assertEquals(0, broadcast(app, manager));
        wifi.setWifiEnabled(true);
        localHour(6);
        assertEquals(0, broadcast(app, manager));

        localHour(12);
        assertEquals(1, broadcast(app, manager));
        Notification promo = shadowOf(manager).getNotification(123321);
        assertEquals("promo", promo.getChannelId());

        manager.cancelAll();
        assertEquals(0, broadcast(app, manager)); // the same day: none again

        FrameLayout parent = new FrameLayout(app);
        // Inflates the notification's remote layout into a throwaway parent and clicks its notify
        // view, whose intent is then recorded as the next started activity.
        promo.contentView.apply(app, parent).findViewById(R.id.notify).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        List<String> features = Arrays.asList(
                "com.cymevik.withmusic.videoshow.features.gallery.SelectPhotoActivity",
                "com.cymevik.withmusic.videoshow.features.cutmp3.music.SelectMusicToCutActivity",
                "com.cymevik.withmusic.videoshow.features.videoconvert.SelectVideoConvertActivity");
        assertTrue(features.contains(opened.getComponent().getClassName()));
        assertTrue(opened.getBooleanExtra("IS_FROM_NOTIFY", false));
    }
}
