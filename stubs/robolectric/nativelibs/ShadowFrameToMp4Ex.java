package nativelibs;

import android.graphics.Bitmap;

import com.brilano.video.medialib.FrameToMp4Ex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the libmediaapi/libzenffmpeg H.264 encoder behind FrameToMp4Ex: each writeFrame
 * sends the frame bitmap's pixels to an ffmpeg process (libx264, CRF crf_max, capped at the
 * bitrate) that writes the MP4. The frame rate is base/duration of the first frame; a longer
 * frame later is repeated. Failures go through FrameToMp4Ex.exception, as the native code does.
 */
@Implements(FrameToMp4Ex.class)
public class ShadowFrameToMp4Ex {
    @RealObject private FrameToMp4Ex real;
    private Bitmap bitmap;
    private String output;
    private int width, height, crf, bitrate;
    private Process ffmpeg;
    private OutputStream pipe;
    private int firstDuration;

    @Implementation
    protected long prepare(Bitmap bitmap, String output, int width, int height, int crfMin, int crfMax, int bitrate) {
        this.bitmap = bitmap;
        this.output = output;
        this.width = width;
        this.height = height;
        this.crf = crfMax;
        this.bitrate = bitrate;
        return 1;
    }

    @Implementation
    protected void writeFrame(long ptr, int duration, int base) {
        try {
            if (ffmpeg == null) {
                firstDuration = Math.max(1, duration);
                ffmpeg = Ffmpeg.start("-f", "rawvideo", "-pix_fmt", "argb", "-s", width + "x" + height,
                        "-framerate", base + "/" + firstDuration, "-i", "-",
                        "-c:v", "libx264", "-preset", "veryfast", "-crf", String.valueOf(crf),
                        "-maxrate", String.valueOf(bitrate), "-bufsize", String.valueOf(bitrate),
                        "-pix_fmt", "yuv420p", "-f", "mp4", output);
                pipe = ffmpeg.getOutputStream();
            }
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            ByteBuffer bytes = ByteBuffer.allocate(pixels.length * 4);
            bytes.asIntBuffer().put(pixels);
            for (int i = Math.max(1, Math.round((float) duration / firstDuration)); i > 0; i--) {
                pipe.write(bytes.array());
            }
        } catch (Exception e) {
            e.printStackTrace();
            real.exception(-1);
        }
    }

    @Implementation
    protected void complete(long ptr) {
        if (ffmpeg == null) return;
        int code;
        try {
            pipe.close();
            code = Ffmpeg.finish(ffmpeg);
        } catch (Exception e) {
            code = -1;
        }
        ffmpeg = null;
        if (code != 0) real.exception(code);
    }
}
