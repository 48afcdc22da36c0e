/*
 * Muxes an audio file into a video with MediaApi.mergeVideo, writing "<video path>.merge.mp4" and
 * reporting a copy of the video that points at it. Audio whose extension is not aac or mp4 is
 * converted to .m4a first. If unconverted audio merges with result -1, it is converted and tried
 * once more. A missing audio file completes with the original video, while other failures throw
 * instead of reaching the listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cymevik.withmusic.videoshow.model.LocalVideo;
import com.brilano.video.medialib.MediaApi;
import com.brilano.video.medialib.MediaInfo;

import java.io.File;

public class VideoMerger extends MergeTask {

    private Context context;

    public VideoMerger(Context context) {
        this.context = context;
    }

    @Override
    public void prepare(LocalVideo video, String path) {
        super.prepare(video, path);
        Log.d("ALEXR", "[STEP 4] Merge Video");
        File file = new File(path);
        if (!file.exists()) {
            System.out.println("======== ps 7");
            notifyComplete(null, video, path);
            return;
        }

        boolean isAac = true;

        if(needsConversion(path)){
            isAac = false;
            path = convertAudio(video.getPath(), path);
        }

        String dest = video.getPath() + ".merge.mp4";
        // Clears any earlier merge output before writing a new one.
        MediaUtils.deleteFile(dest);
        MediaApi mediaApi = new MediaApi();
        int result = 0;
        while (true) {
            result = mediaApi.mergeVideo(video.getPath(), path, dest);

            if (result == 0) {
                LocalVideo newVideo = new LocalVideo(video);
                newVideo.setPath(dest);
                notifyComplete(null, newVideo, path);
                return;
            }
            //if audio is not valid try again with a converted copy
            if (!isAac || result != -1) {
                // Reached when the converted copy also fails, or for any result other than -1, so
                // at most two merge attempts are made.
                throw new RuntimeException("Merge failed. " + result);
            }
            isAac = false;
            path = convertAudio(video.getPath(),path);
        }
    }

    private boolean needsConversion(String path){
        // get ext
        int dot = path.lastIndexOf(".");
        if(dot == -1){
            // does not have ext
            return true;
        }
        // "Clip.AAC" needs no conversion, while "track." (empty extension) and "song.mp3" do. A
        // dot only in a directory, as in "/a.b/track", gives the extension "b/track", which also
        // needs conversion.
        String ext = path.substring(dot+1);
        if(TextUtils.isEmpty(ext)){
            // does not have ext
            return true;
        }
        ext = ext.toLowerCase();
        if("aac".equals(ext) || "mp4".equals(ext)){
            return false;
        }
        // other ext, need conversion
        return true;

    }

    private  String convertAudio(String videoPath, String audioPath){
        Log.d("ALEXR", "[STEP 4] Convert Video");
        // convert audio to an .m4a file, limited to the video duration
        String audioTemp = new File(StorageUtils.getAudioDir(context),new File(audioPath).getName()+".m4a").getAbsolutePath();
        MediaInfo mediaInfo = new MediaApi().getMediaInfo(videoPath);
        double duration = mediaInfo != null? mediaInfo.getVideoDuration() : 0;
        // A known duration gets one added, so 12.5 becomes 13.5. An unknown duration or missing
        // info passes -1 to the converter.
        if (duration > 0) {
            duration += 1;
        } else {
            duration = -1;
        }
        int convertResult = new MediaApi().toMP4(audioPath, audioTemp, duration);
        if (convertResult != 0) {
            throw new RuntimeException("audio convert to mp4 failed. "+convertResult);
        }
        return audioTemp;
    }

}
