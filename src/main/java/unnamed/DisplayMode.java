package unnamed;

import android.view.View;

/**
 * How PlayerView sizes itself around the video.
 */
public enum DisplayMode {
    /**
     * The largest size inside the parent's bounds that keeps the video's aspect ratio. While the
     * video size is unknown (-1) the parent's size is taken as it is.
     */
    BEST_FIT;

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec, int videoWidth, int videoHeight) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                    || (long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        return new int[]{width, height};
    }
}
