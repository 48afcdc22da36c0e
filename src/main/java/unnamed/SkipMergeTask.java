/*
 * Merge step that merges nothing: prepare reports completion at once with no error and the
 * unchanged video and path.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

public class SkipMergeTask extends MergeTask{

    @Override
    public void prepare(LocalVideo video, String path) {
        super.prepare(video, path);
        System.out.println("======== ps 9");
        notifyComplete(null,video,path);
    }
}
