package nativelibs;

import com.video.tomp3.natives.Videotomp3;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for libffmpeg/libvtrimmer behind Videotomp3.trim: the machine's ffmpeg encodes the
 * video's audio from startSec for durationSec (-1: from the start / to the end) as MP3 into out
 * (whatever its extension). 0 on success.
 */
@Implements(Videotomp3.class)
public class ShadowVideotomp3 {

    @Implementation
    protected static int trim(String video, String out, int startSec, int durationSec) {
        List<String> args = new ArrayList<>();
        if (startSec > 0) args.addAll(Arrays.asList("-ss", String.valueOf(startSec)));
        args.addAll(Arrays.asList("-i", video));
        if (durationSec > 0) args.addAll(Arrays.asList("-t", String.valueOf(durationSec)));
        args.addAll(Arrays.asList("-map", "0:a:0", "-c:a", "libmp3lame", "-f", "mp3", out));
        return Ffmpeg.run(args.toArray(new String[0]));
    }
}
