package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

/**
 * Sends a PermissionRequest. Already granted: the callback's onGranted runs at once. Otherwise the
 * runtime permissions are asked for with the request code (1000 unless given), the answer coming
 * back through the screen's onRequestPermissionsResult; a fragment asks for itself, so the answer
 * reaches that fragment. WRITE_SETTINGS is no runtime grant: when the app may not write settings
 * yet, the system screen that allows it opens, and the user asks again after coming back.
 */
public class PermissionRequester {
    public static final int REQUEST_CODE = 1000;

    private final PermissionRequest request;

    public PermissionRequester(PermissionRequest request) {
        this.request = request;
    }

    public void request(Activity activity) {
        request(activity, REQUEST_CODE);
    }

    public void request(Activity activity, int requestCode) {
        if (isGranted(activity)) {
            request.getCallback().onGranted();
        } else if (needsSettingsScreen()) {
            activity.startActivity(settingsIntent(activity));
        } else {
            ActivityCompat.requestPermissions(activity, request.getPermissions(), requestCode);
        }
    }

    public void request(Fragment fragment) {
        if (isGranted(fragment.getContext())) {
            request.getCallback().onGranted();
        } else if (needsSettingsScreen()) {
            fragment.startActivity(settingsIntent(fragment.getContext()));
        } else {
            fragment.requestPermissions(request.getPermissions(), REQUEST_CODE);
        }
    }

    private boolean isGranted(Context context) {
        for (String permission : request.getPermissions()) {
            boolean granted = Manifest.permission.WRITE_SETTINGS.equals(permission)
                    ? Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context)
                    : ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) return false;
        }
        return true;
    }

    private boolean needsSettingsScreen() {
        return Arrays.asList(request.getPermissions()).contains(Manifest.permission.WRITE_SETTINGS);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }
}
