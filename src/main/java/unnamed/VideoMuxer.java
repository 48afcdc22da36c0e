/*
 * Encodes frames drawn onto an encoder input Surface as H.264 and writes them into an MP4
 * container. The constructor configures and starts the encoder and creates the muxer. The muxer
 * itself starts only once drainEncoder sees the encoder's output format, because a track can only
 * be added from that format. Callers draw into getInputSurface and call drainEncoder(false) after
 * frames to write whatever is ready. They then call drainEncoder(true) once to finish, and release
 * last.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder fed through an input Surface, written to an MP4 file.
 */
public class VideoMuxer {
    private static final int FRAME_RATE = 30;
    /**
     * The value is in seconds, so a key frame is requested about every 30 frames at FRAME_RATE.
     */
    private static final int I_FRAME_INTERVAL = 1;

    private final MediaCodec encoder;
    private final MediaMuxer muxer;
    private final Surface inputSurface;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until the output format arrives; writes are guarded by muxerStarted, so the unset
     * index is never passed to the muxer.
     */
    private int trackIndex = -1;
    private boolean muxerStarted;

    public VideoMuxer(int width, int height, int bitRate, File outputFile) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL);
        encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        inputSurface = encoder.createInputSurface();
        encoder.start();
        muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * Writes what the encoder has produced. With endOfStream, signals the end and waits for the
     * last buffer.
     */
    public void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            encoder.signalEndOfInputStream();
        }
        while (true) {
            // Each dequeue waits at most 10000 µs, that is 10 ms.
            int index = encoder.dequeueOutputBuffer(info, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Without end of stream, an empty queue means all ready output has been written.
                // At end of stream the loop keeps polling until the buffer flagged END_OF_STREAM
                // comes out.
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = encoder.getOutputBuffer(index);
                // Codec-config data already reaches the muxer inside the output format, so it is
                // dropped by zeroing its size.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    info.size = 0;
                }
                // Samples that come out before the muxer has started are released without being
                // written.
                if (info.size != 0 && muxerStarted) {
                    data.position(info.offset);
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(trackIndex, data, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    public void release() {
        encoder.stop();
        encoder.release();
        // MediaMuxer.stop throws if the muxer never started, so it is stopped only after a track
        // was added.
        if (muxerStarted) {
            muxer.stop();
        }
        muxer.release();
    }
}
