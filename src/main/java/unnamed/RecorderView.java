/*
 * Surface the presenter drives: song title and duration, content visibility, a View visibility
 * value used as the recording state, the progress dialog, and thumbs by position.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;
import com.cymevik.withmusic.videoshow.features.photomaker.activity.MockView;

public interface RecorderView {
    MockView getMockView();

    void setTitle(String title);

    void setDuration(int duration);

    void setContentVisibility(int visibility);

    int getViewState();

    void updateProgress(int progress);

    PercentProgressDialog getProgressDialog();

    void setViewState(int state);

    void dismissDialog();

    void resetRecorder();

    Thumb getThumb(int position);
}
