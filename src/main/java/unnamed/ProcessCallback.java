/*
 * Receives a finished task's error or its resulting video and output path.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

public interface ProcessCallback {
    void onComplete(MergeTask task, Exception e, LocalVideo result, String outputPath);
}
