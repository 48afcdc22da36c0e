/*
 * Shares a video through the system chooser with an ACTION_SEND intent. A LocalVideo with no Uri
 * is first scanned with MediaScannerConnection, and the Uri from the scan callback is shared
 * instead. Sharing starts asynchronously in that case, once the scan completes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

public class OtherShareTarget extends ShareTarget {

    public OtherShareTarget(Context context) {
        super(context);
        this.packageName = "other";
        this.iconResId = R.drawable.share_ic_other;
    }

    @Override
    public boolean needsMediaScan() {
        return true;
    }

    @Override
    public void shareVideo(final ShareRequest request, LocalVideo localVideo) {
        // A known Uri skips the scan and shares at once.
        if (localVideo.getUri() != null) {
            shareUri(request, localVideo.getUri());
        } else {
            MediaScannerConnection.scanFile(context, new String[]{localVideo.getPath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            shareUri(request, uri);
                        }

                        @Override
                        public void onMediaScannerConnected() {

                        }
                    });
        }
    }

    @Override
    public void shareUri(ShareRequest request, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The request's MIME type decides which apps the chooser offers.
        shareIntent.setType(request.getMimeType());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Required because the context may not be an Activity; the chooser is what is started.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context
                .startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.share_to))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
