package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.io.File;

/**
 * An app a made video can be sent to, chosen by its package name. The video goes out as an
 * ACTION_SEND of its content Uri, or of its file when it has none.
 */
public abstract class ShareTarget {

    /**
     * What is shared; it gives the request its MIME type.
     */
    public enum Type {
        VIDEO("video/*");

        final String mimeType;

        Type(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    protected Context context;
    protected String packageName;
    protected int iconResId;

    public ShareTarget(Context context) {
        this.context = context;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean needsMediaScan() {
        return false;
    }

    public void shareVideo(ShareRequest request, LocalVideo localVideo) {
        Uri uri = localVideo.getUri() != null ? localVideo.getUri() : Uri.fromFile(new File(localVideo.getPath()));
        shareUri(request, uri);
    }

    public void shareUri(ShareRequest request, Uri uri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(request.getMimeType());
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setPackage(packageName);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Logger.log(e);
        }
    }
}
