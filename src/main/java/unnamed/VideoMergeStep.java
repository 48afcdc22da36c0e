package unnamed;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

import java.io.File;

/**
 * Moves the finished video out of the record folder (wiped when the maker closes) into the app's
 * root folder, where My Studio lists it. Without external storage the video stays where it is.
 */
public class VideoMergeStep extends MergeTask {

    @Override
    public void prepare(LocalVideo video, String path) {
        super.prepare(video, path);
        File source = new File(video.getPath());
        File dir = StorageUtils.getRecordDir();
        LocalVideo result = new LocalVideo(video);
        if (dir != null) {
            File dest = new File(dir, source.getName());
            if (!dest.equals(source) && !source.renameTo(dest)) {
                throw new RuntimeException("Move failed. " + dest);
            }
            result.setPath(dest.getAbsolutePath());
        }
        notifyComplete(null, result, path);
    }
}
