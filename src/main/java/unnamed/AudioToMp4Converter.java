/*
 * Converts the audio at path to an .m4a file in the app's audio directory, named after the source
 * file (song.mp3 becomes song.mp3.m4a), then reports completion with the new path.
 */
package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.model.LocalVideo;
import com.brilano.video.medialib.MediaApi;

import java.io.File;

public class AudioToMp4Converter extends MergeTask
{
    private Context context;

    public AudioToMp4Converter(Context context)
    {
        this.context = context;
    }

    @Override
    public void prepare(LocalVideo video, String path)
    {
        super.prepare(video, path);
        String audioPath = new File(StorageUtils.getAudioDir(context), new File(path).getName() + ".m4a").getAbsolutePath();
        // A positive video duration is extended by 1, so 12.5 becomes 13.5, while zero or a
        // negative value passes -1 instead; any nonzero result from toMP4 throws.
        double translationTime = new MediaApi().getMediaDuration(video.getPath());
        if (translationTime > 0)
            translationTime = translationTime + 1;
        else
            translationTime = -1;
        int result = new MediaApi().toMP4(path, audioPath, translationTime);
        if (result != 0)
        {
            throw new RuntimeException("audio convert to mp4 failed.");
        }
        System.out.println("======== ps 1");
        notifyComplete(null, video, audioPath);
    }
}
