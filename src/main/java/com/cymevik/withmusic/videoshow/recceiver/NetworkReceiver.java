/*
 * Reacts to a broadcast by showing the app notification at most once per day, and only when Wi-Fi
 * is enabled and the current hour from TimeUtils is 7 or later. The day of the last showing is
 * kept in Prefs.
 */
package com.cymevik.withmusic.videoshow.recceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import unnamed.NotificationHelper;
import unnamed.Prefs;
import unnamed.TimeUtils;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int hour = TimeUtils.getCurrentHour();
        int today = TimeUtils.getCurrentDay();
        // Nothing stored yet reads as -1.
        boolean notShownToday = today != Prefs.getInt("last_day_show_notification", -1);
        if (wifiManager.isWifiEnabled() && hour >= 7 && notShownToday) {
            NotificationHelper.getInstance(context).cancel();
            NotificationHelper.getInstance(context).show();
            Prefs.putInt("last_day_show_notification", today);
        }
    }
}
