package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Turns the answer to a PermissionRequester request into the callback: all granted -> onGranted;
 * a refusal the system will no longer ask about ("don't ask again") -> onPermanentlyDenied;
 * otherwise (also a cancelled request) -> onDenied.
 */
public class PermissionResultHandler {

    public static void handleResult(Activity activity, String[] permissions, int[] grantResults,
            PermissionCallback callback) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                callback.onPermanentlyDenied();
                return;
            }
        }
        callback.onDenied();
    }
}
