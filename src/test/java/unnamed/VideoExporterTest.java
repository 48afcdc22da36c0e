/*
 * Integration tests of the save chain, using real media built with the Ffmpeg helper. Each test
 * generates a synthetic recording and a tone, runs VideoExporter, waits for the listener result
 * and then probes the streams of the output file. The success and result fields are shared between
 * the listener and the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

import nativelibs.Ffmpeg;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The save chain after recording: music converted when needed, merged, moved to the studio folder. */
@RunWith(RobolectricTestRunner.class)
public class VideoExporterTest {
    /**
     * Stays null until onExportResult runs, and the wait loop in export polls it.
     */
    private Boolean success;
    private LocalVideo result;

    /**
     * Starts the export, then polls up to 600 times at 50 ms, about 30 s in all. Between sleeps it
     * lets tasks queued on the main Looper run. It returns null if the result never arrived or
     * carried no video.
     */
    private LocalVideo export(AudioModel music, String videoPath) throws Exception {
        new VideoExporter(RuntimeEnvironment.getApplication(), new VideoExportListener() {
            @Override public void onExportStart() {}

            @Override public void onExportResult(boolean ok, LocalVideo video) {
                success = ok;
                result = video;
            }
        }).export(music, new LocalVideo(videoPath, null));
        for (int i = 0; i < 600 && success == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /** A 2 s H.264 recording in the record folder, as BitmapRecorder leaves it. */
    private static String recording() {
        String path = AssetCopier.defaultPath();
        // Uses FFmpeg's lavfi test pattern at 360x360 and 30 fps, cut to 2 s and encoded as H.264
        // in yuv420p.
        Ffmpeg.run("-f", "lavfi", "-i", "testsrc=size=360x360:rate=30", "-t", "2", "-c:v", "libx264", "-pix_fmt", "yuv420p", path);
        return path;
    }

    private static String sine(String name, String codec) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Makes a 1 s, 440 Hz sine tone in the given codec. The container is mp3 when the name
        // ends in .mp3, and mp4 otherwise.
        Ffmpeg.run("-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-c:a", codec, "-f", name.endsWith(".mp3") ? "mp3" : "mp4", file.getPath());
        return file.getPath();
    }

    @Test
    public void chosenMp3IsConvertedLoopedOverTheVideoAndMovedToTheStudioFolder() throws Exception {
        // A 1 s song under a 2 s video. The audio duration asserted below, 2.0 plus or minus 0.2,
        // shows the song was looped to cover the whole video.
        LocalVideo video = export(new TemplateAudioModel(sine("song.mp3", "libmp3lame"), "Song", 1000), recording());

        assertTrue(success);
        File file = new File(video.getPath());
        assertTrue(file.isFile());
        assertEquals(new File(AppFolders.getRootDir()), file.getParentFile());
        JSONObject probe = Ffmpeg.probe(file.getPath());
        assertEquals("h264", Ffmpeg.stream(probe, "video").getString("codec_name"));
        JSONObject audio = Ffmpeg.stream(probe, "audio");
        assertEquals("aac", audio.getString("codec_name"));
        assertEquals(2.0, Ffmpeg.duration(probe, audio), 0.2);
    }

    @Test
    public void templateMusicThatIsNotAacIsConvertedWhenTheMergeRefusesIt() throws Exception {
        // An mp4 carrying MP3 audio, which the result must still turn into AAC.
        LocalVideo video = export(TemplateAudioModel.createTemplate(sine("theme.mp4", "libmp3lame"), "Theme", 0), recording());

        assertTrue(success);
        assertEquals("aac", Ffmpeg.stream(Ffmpeg.probe(video.getPath()), "audio").getString("codec_name"));
    }

    @Test
    public void failedMergeIsReported() throws Exception {
        String broken = AssetCopier.defaultPath();
        // An empty file at the recording path gives the merge no valid video, so export must
        // return null and report failure.
        new java.io.FileOutputStream(broken).close();

        assertNull(export(TemplateAudioModel.createTemplate(sine("theme.mp4", "aac"), "Theme", 0), broken));
        assertFalse(success);
    }
}
