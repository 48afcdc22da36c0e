/*
 * Builds a single ffmpeg command from the input's probed streams, adding -vn when the video is
 * missing or not wanted.
 */
package nativelibs;

import com.brilano.video.medialib.MediaAccelerator;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native re-timing behind MediaAccelerator/MediaDecelerator: ffmpeg plays the
 * picture (setpts) and the sound (atempo) speed times faster. 0 on success, -1 on failure.
 */
@Implements(MediaAccelerator.class)
public class ShadowMediaAccelerator {

    /**
     * Replaces MediaAccelerator's static initializer with an empty one, so none of its static
     * setup runs under Robolectric.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int changeSpeed(String input, String output, double speed, boolean hasVideo) {
        JSONObject probe = Ffmpeg.probe(input);
        if (probe == null || speed <= 0) return -1;
        boolean video = hasVideo && Ffmpeg.stream(probe, "video") != null;
        boolean audio = Ffmpeg.stream(probe, "audio") != null;
        if (!video && !audio) return -1;
        List<String> args = new ArrayList<>(Arrays.asList("-i", input));
        if (video) {
            args.addAll(Arrays.asList("-filter:v", "setpts=PTS/" + speed));
        } else {
            args.add("-vn");
        }
        if (audio) {
            args.addAll(Arrays.asList("-filter:a", atempo(speed), "-c:a", "aac"));
        }
        args.addAll(Arrays.asList("-f", "mp4", output));
        return Ffmpeg.run(args.toArray(new String[0])) == 0 ? 0 : -1;
    }

    /** atempo takes 0.5..2 per stage, so larger changes are chained. */
    private static String atempo(double speed) {
        StringBuilder sb = new StringBuilder();
        while (speed > 2) {
            sb.append("atempo=2,");
            speed /= 2;
        }
        while (speed < 0.5) {
            sb.append("atempo=0.5,");
            speed /= 0.5;
        }
        return sb.append("atempo=").append(speed).toString();
    }
}
