/*
 * Builds a focusable popup from the share layout and adds one icon of fixed pixel size per share
 * target: a YouTube target and a generic one. setData must run before a tap, because it stores the
 * request type and the video that the tapped target receives. A tap dismisses the popup first and
 * then hands both to the target.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cymevik.withmusic.videoshow.R;
import com.cymevik.withmusic.videoshow.model.LocalVideo;

/**
 * The share sheet of the video view: one icon per share target; a tap sends the video there.
 */
public class VideoPopupWindow extends PopupWindow {

    private ShareRequest request;
    private LocalVideo video;

    public VideoPopupWindow(Activity activity) {
        // The final true makes the popup focusable, which together with setOutsideTouchable lets a
        // touch outside dismiss it.
        super(LayoutInflater.from(activity).inflate(R.layout.layout_popup_share, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        LinearLayout targets = getContentView().findViewById(R.id.layout_share_targets);
        int size = activity.getResources().getDimensionPixelSize(R.dimen.share_icon_size);
        for (ShareTarget target : new ShareTarget[]{new YoutubeShareTarget(activity), new OtherShareTarget(activity)}) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(target.getIconResId());
            icon.setOnClickListener(v -> share(target));
            targets.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }

    /**
     * A new ShareRequest is built on each call, so a later call replaces both the type and the
     * video.
     */
    public void setData(ShareTarget.Type type, LocalVideo video) {
        this.request = new ShareRequest(type);
        this.video = video;
    }

    private void share(ShareTarget target) {
        dismiss();
        target.shareVideo(request, video);
    }
}
