package host;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: MediaScannerConnection.scanFile hands each path to the media store stand-in's
 * scanner (call "scan_file", as the platform's MediaStore.scanFile does) and reports its uri.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Bundle out = context.getContentResolver().call(MediaStore.AUTHORITY, "scan_file", path, null);
            Uri uri = out == null ? null : out.getParcelable(Intent.EXTRA_STREAM);
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}
