/*
 * Creates and removes launcher shortcuts that open an activity class with a given action.
 * createShortcut first sends the legacy uninstall broadcast for the same label and intent, then
 * installs. On Android O and later it installs through a ShortcutManager pin request keyed by
 * shortcutId; on older versions it uses the launcher INSTALL_SHORTCUT broadcast. The public create
 * and uninstall methods log failures instead of throwing, and disableShortcuts acts only on O and
 * later.
 */
package com.norvarix.shortcutmanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import unnamed.Logger;

public class ShortcutUtil {
    /**
     * Install and uninstall both build the launch intent here, so their broadcasts carry equal
     * intents for the same class and action.
     */
    private static Intent createIntent(Context context, Class<?> clazz, String action) {
        Intent shortcutIntent = new Intent();
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.setClass(context, clazz);
        shortcutIntent.setAction(action);
        shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);
        return shortcutIntent;
    }

    private static void installShortcut(Context context, String name, int iconId, boolean isExcludeFromRecent, Intent shortcutIntent, String shortcutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            // An id that is already pinned ends the call, so no second pin request is made for it.
            for (ShortcutInfo shortcut : shortcutManager.getPinnedShortcuts()) {
                if (shortcut.getId().equals(shortcutId)) {
                    return;
                }
            }
            // Without pin support, nothing is requested and no error is raised.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                ShortcutInfo newShortcut = new ShortcutInfo.Builder(context, shortcutId).setIcon(Icon.createWithResource(context, iconId)).setShortLabel(name).setIntent(shortcutIntent).build();
                // The result intent from createShortcutResultIntent is wrapped in an immutable
                // broadcast PendingIntent with request code 0 and passed as the callback. The
                // system then asks the user to confirm the pin.
                shortcutManager.requestPinShortcut(newShortcut, PendingIntent.getBroadcast(context, 0, shortcutManager.createShortcutResultIntent(newShortcut), PendingIntent.FLAG_IMMUTABLE).getIntentSender());
                return;
            }
            return;
        }
        // Below Android O, the shortcut is described as extras of a broadcast: the launch intent,
        // the label and the icon resource.
        Intent shortcutIntentSend = new Intent();
        shortcutIntentSend.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        shortcutIntentSend.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcutIntentSend.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconId));
        shortcutIntentSend.putExtra("duplicate", false);
        shortcutIntentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        if (isExcludeFromRecent) {
            // On the launch intent, which the extra above holds, not on the broadcast.
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        shortcutIntentSend.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(shortcutIntentSend);
    }

    /**
     * Carries only the label and launch intent, with no icon.
     */
    private static void sendUninstallBroadcast(Context context, String name, Intent shortcutIntent) {
        Intent shortcutIntentSend = new Intent();
        shortcutIntentSend.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        shortcutIntentSend.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcutIntentSend.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        context.sendBroadcast(shortcutIntentSend);
    }

    public static void createShortcut(Context context, String name, Class<?> clazz, int iconId, String shortcutId) {
        createShortcut(context, name, clazz, "", iconId, shortcutId);
    }

    public static void createShortcut(Context context, String name, Class<?> clazz, String action, int iconId, String shortcutId) {
        createShortcut(context, name, clazz, action, iconId, true, shortcutId);
    }

    public static void createShortcut(Context context, String name, Class<?> clazz, String action, int iconId, boolean isExcludeFromRecent, String shortcutId) {
        try {
            // The uninstall broadcast goes out before every install, on all Android versions.
            uninstallShortcut(context, name, clazz, action);
            installShortcut(context, name, iconId, isExcludeFromRecent, createIntent(context, clazz, action), shortcutId);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * On O and later, disables the pinned shortcut with this id, giving "<id> disable" as the
     * message shown for it. Does nothing when no pinned shortcut has the id, or on older versions.
     */
    public static void disableShortcuts(@NonNull Context context, @NonNull String shortcutId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            if (shortcutManager == null) {
                return;
            }
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            for (int i = 0; i < pinnedShortcuts.size(); i++) {
                ShortcutInfo pinnedShortcut = pinnedShortcuts.get(i);
                if (pinnedShortcut.getId().equals(shortcutId)) {
                    shortcutManager.disableShortcuts(Collections.singletonList(pinnedShortcut.getId()), shortcutId + " disable");
                    return;
                }
            }
        }
    }

    /**
     * Failures while building or sending the broadcast are logged, not thrown.
     */
    public static void uninstallShortcut(Context context, String name, Class<?> clazz, String action) {
        try {
            sendUninstallBroadcast(context, name, createIntent(context, clazz, action));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
