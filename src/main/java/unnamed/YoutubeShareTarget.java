/*
 * Share target using the YouTube app's package name and its share icon.
 */
package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.R;

public class YoutubeShareTarget extends ShareTarget {

    public YoutubeShareTarget(Context context) {
        super(context);
        this.packageName = "com.google.android.youtube";
        this.iconResId = R.drawable.share_ic_youtube;
    }

}
