/*
 * Posts a system notification that opens the update URL when tapped, configured through chainable
 * setters. display first runs onInitNotification, which fills the shared builder from updateInfo
 * and the setter values. Where a value is unset, it falls back to resource strings, the app label
 * or the app icon, and it also records whether an update exists. display then posts the
 * notification only when an update is available, and logs an analytics event afterwards.
 */
package com.norvarix.display.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.norvarix.display.ViewDisplay;
import com.norvarix.display.ViewHelper;
import com.norvarix.market.FirebaseAnalytics;
import com.norvarix.market.UpdateAppUtil;
import com.norvarix.model.UpdateAppInfo;

import java.lang.ref.WeakReference;

import unnamed.Logger;

public final class UpdateAppNotification implements ViewDisplay {
    private WeakReference<Context> contextRef;

    private Context context;
    private Notification.Builder builder;
    private UpdateAppInfo updateInfo;

    /**
     * Posting again with the same id replaces the earlier notification instead of adding another;
     * withNotifyId changes the id.
     */
    private int notifyId = 200917;
    private int smallIconRes;
    private int largeIconRes;
    private int colorRes = 0;
    private String title;
    private String description;
    private String tickerText;
    private boolean forceUpdate = false;
    /**
     * Set only by onInitNotification. It stays false when updateInfo is null, so display then
     * posts nothing.
     */
    private boolean updateAvailable = false;

    private FirebaseAnalytics analytics;

    public UpdateAppNotification(Context context) {
        contextRef = new WeakReference<>(context);
        this.context = contextRef.get();
        this.builder = new Notification.Builder(context);
        this.analytics = FirebaseAnalytics.get(context);
    }

    @Override
    public void display() {
        onInitNotification();

        if (!updateAvailable)
            return;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;
        // build() exists from API 16; earlier releases use getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        notificationManager.notify(notifyId, notification);

        // Analytics runs after posting, and its exceptions are swallowed so they cannot affect the
        // notification.
        try {
            Bundle info = new Bundle();
            info.putBoolean("need_update", UpdateAppUtil.isUpdateAvailable(context, updateInfo));
            info.putBoolean("force_update", forceUpdate);
            analytics.logEvent("UPDATE_NOTIFICATION_onShow", info);
        } catch (Exception e) {

        }
    }

    public UpdateAppNotification forceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    protected void onInitNotification() {
        if (updateInfo == null) {
            return;
        }

        updateAvailable = UpdateAppUtil.isUpdateAvailable(context, updateInfo);

        // Tapping fires an ACTION_VIEW intent for the update URL. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its data on each call.
        // FLAG_IMMUTABLE is required for pending intents from API 31.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUpdateUrl()));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);

        if (colorRes != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setColor(context.getColor(colorRes));
            } else {
                //noinspection deprecation
                builder.setColor(context.getResources().getColor(colorRes));
            }
        }

        // The ticker falls back in order: tickerText, then the "notification_ticker" string, then
        // the app label.
        if (TextUtils.isEmpty(tickerText)) {
            String ticker = ViewHelper.getString(context, "notification_ticker");
            if (TextUtils.isEmpty(ticker)) {
                ticker = UpdateAppUtil.getAppLabel(context);
            }
            builder.setTicker(ticker);
        } else {
            builder.setTicker(tickerText);
        }

        // A resource id of 0 means unset for both icons; the small icon then comes from the
        // "ic_def_update_small_icon" drawable.
        builder.setSmallIcon(smallIconRes != 0 ?
                smallIconRes :
                ViewHelper.getDrawableId(context, "ic_def_update_small_icon"));

        // Without a large icon, the application's own icon id is read from its ApplicationInfo and
        // kept in largeIconRes, so later calls skip the lookup. A failure here is only logged.
        if (largeIconRes == 0) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                largeIconRes = info.icon;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes));

        // Title and text use the setter values when non-empty, otherwise the "notification_title"
        // and "notification_description" strings.
        builder.setContentTitle(TextUtils.isEmpty(title) ?
                ViewHelper.getString(context, "notification_title") :
                title);
        builder.setContentText(TextUtils.isEmpty(description) ?
                ViewHelper.getString(context, "notification_description") :
                description);

        // Priority ranks the notification before API 26; from API 26 the channel's importance
        // governs instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }

        // The channel is created on every call. For an existing channel id the system keeps the
        // importance already set, so repeated calls do not reset it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("CHANNEL_UPDATE");

            NotificationChannel notificationChannel = new NotificationChannel(
                    "CHANNEL_UPDATE",
                    "CHANNEL_UPDATE",
                    NotificationManager.IMPORTANCE_HIGH);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        // An ongoing notification cannot be swiped away, but auto-cancel still removes it when
        // tapped, so a forced update stays until the user opens it.
        if (forceUpdate) {
            builder.setOngoing(true);
        }

        builder.setAutoCancel(true);
    }

    public UpdateAppNotification withDescription(String description) {
        this.description = description;
        return this;
    }

    public UpdateAppNotification withLargeIcon(int largeIconRes) {
        this.largeIconRes = largeIconRes;
        return this;
    }

    public UpdateAppNotification withNotifyId(int notifyId) {
        this.notifyId = notifyId;
        return this;
    }

    public UpdateAppNotification withSmallIcon(int smallIconRes) {
        this.smallIconRes = smallIconRes;
        return this;
    }

    public UpdateAppNotification withTickerText(String tickerText) {
        this.tickerText = tickerText;
        return this;
    }

    public UpdateAppNotification withTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppNotification withUpdateInfo(UpdateAppInfo updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }
}
