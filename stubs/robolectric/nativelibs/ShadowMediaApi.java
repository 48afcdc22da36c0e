package nativelibs;

import com.brilano.video.medialib.MediaApi;
import com.brilano.video.medialib.MediaInfo;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for libmediaapi/libzenffmpeg behind MediaApi's native methods that the app calls:
 * the work is done by the machine's ffmpeg/ffprobe. Durations are in seconds; results are 0 on
 * success and negative on failure, as the callers expect.
 */
@Implements(MediaApi.class)
public class ShadowMediaApi {

    @Implementation
    protected double getMediaDuration(String path) {
        JSONObject probe = Ffmpeg.probe(path);
        return probe == null ? -1 : Ffmpeg.duration(probe, null);
    }

    /** Fills video duration, rotation and whether there is audio. */
    @Implementation
    protected int getMediaInfo(MediaInfo info, String input) {
        JSONObject probe = Ffmpeg.probe(input);
        if (probe == null) return -1;
        JSONObject video = Ffmpeg.stream(probe, "video");
        JSONObject audio = Ffmpeg.stream(probe, "audio");
        if (video != null) {
            ReflectionHelpers.setField(info, "videoDuration", Ffmpeg.duration(probe, video));
            ReflectionHelpers.setField(info, "rotate", rotate(video));
        }
        if (audio != null) {
            ReflectionHelpers.setField(info, "duration", Ffmpeg.duration(probe, audio));
        }
        ReflectionHelpers.setField(info, "hasAudio", audio != null);
        return 0;
    }

    /** Fills the audio duration; fails when the file has no audio. */
    @Implementation
    protected int getAudioInfo(MediaInfo info, String input) {
        JSONObject probe = Ffmpeg.probe(input);
        JSONObject audio = probe == null ? null : Ffmpeg.stream(probe, "audio");
        if (audio == null) return -1;
        ReflectionHelpers.setField(info, "duration", Ffmpeg.duration(probe, audio));
        ReflectionHelpers.setField(info, "hasAudio", true);
        return 0;
    }

    /** Any audio to AAC in an MP4 (M4A) container, cut to limitSec unless it is -1. */
    @Implementation
    protected int toMP4(String input, String output, double limitSec) {
        List<String> args = new ArrayList<>(Arrays.asList("-i", input, "-vn", "-c:a", "aac"));
        if (limitSec > 0) args.addAll(Arrays.asList("-t", String.valueOf(limitSec)));
        args.addAll(Arrays.asList("-f", "mp4", output));
        return Ffmpeg.run(args.toArray(new String[0])) == 0 ? 0 : -1;
    }

    /**
     * Copies the video track of input1 and the AAC audio of input2 (from audioOffsetSec, looped
     * for MERGE_STRATEGY_AUDIO_CIRCULATION) into output, ending with the video. -1 when input2 has
     * no AAC audio (the MP4 muxer takes nothing else), -2 when the video is unreadable.
     */
    @Implementation
    protected int mergeVideoEx(String input1, String input2, String output, int mergeStrategy, double audioOffsetSec) {
        JSONObject video = Ffmpeg.probe(input1);
        if (video == null || Ffmpeg.stream(video, "video") == null) return -2;
        JSONObject audioProbe = Ffmpeg.probe(input2);
        JSONObject audio = audioProbe == null ? null : Ffmpeg.stream(audioProbe, "audio");
        if (audio == null || !"aac".equals(audio.optString("codec_name"))) return -1;

        List<String> args = new ArrayList<>(Arrays.asList("-i", input1));
        if (mergeStrategy == MediaApi.MERGE_STRATEGY_AUDIO_CIRCULATION) args.addAll(Arrays.asList("-stream_loop", "-1"));
        if (audioOffsetSec > 0) args.addAll(Arrays.asList("-ss", String.valueOf(audioOffsetSec)));
        args.addAll(Arrays.asList("-i", input2, "-map", "0:v:0", "-map", "1:a:0", "-c", "copy",
                "-t", String.valueOf(Ffmpeg.duration(video, Ffmpeg.stream(video, "video"))), "-f", "mp4", output));
        return Ffmpeg.run(args.toArray(new String[0])) == 0 ? 0 : -3;
    }

    /**
     * The native frame extraction: decodes path's first video track as stored (not rotated) and
     * hands each frame to api.saveFrameToPath(bitmap, index, time in ms, rotation), every frame
     * when stepSec is 0, else frames at least stepSec apart. -1 when there is no readable video.
     */
    @Implementation
    protected int extractVideoFrame(MediaApi api, String path, double stepSec) {
        JSONObject probe = Ffmpeg.probe(path);
        JSONObject video = probe == null ? null : Ffmpeg.stream(probe, "video");
        if (video == null) return -1;
        try {
            JSONArray frames = new JSONObject(Ffmpeg.output("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "frame=best_effort_timestamp_time", "-of", "json", path)).getJSONArray("frames");
            int width = video.getInt("width");
            int height = video.getInt("height");
            int rotation = rotate(video);
            Process ffmpeg = Ffmpeg.start("-noautorotate", "-i", path, "-map", "0:v:0", "-fps_mode", "passthrough",
                    "-f", "rawvideo", "-pix_fmt", "argb", "-");
            try (DataInputStream in = new DataInputStream(ffmpeg.getInputStream())) {
                byte[] bytes = new byte[width * height * 4];
                int[] pixels = new int[width * height];
                double last = 0;
                for (int i = 0, index = 0; i < frames.length(); i++) {
                    in.readFully(bytes);
                    double time = frames.getJSONObject(i).getDouble("best_effort_timestamp_time");
                    if (index > 0 && time - last < stepSec) continue;
                    ByteBuffer.wrap(bytes).asIntBuffer().get(pixels);
                    Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                    api.saveFrameToPath(frame, index++, (int) Math.round(time * 1000), rotation);
                    last = time;
                }
            }
            return Ffmpeg.finish(ffmpeg) == 0 ? 0 : -1;
        } catch (RuntimeException e) {
            // thrown by the app's callback: it reaches the caller, as a pending JNI exception does
            throw e;
        } catch (Exception e) {
            return -1;
        }
    }

    private static int rotate(JSONObject video) {
        return video.optJSONObject("tags") == null ? 0 : video.optJSONObject("tags").optInt("rotate");
    }
}
