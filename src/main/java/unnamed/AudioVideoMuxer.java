/*
 * Both encoders start in the constructor. Video is drawn into the input Surface and each frame is
 * stamped with setVideoTimestamp before drainVideo runs; audio goes through writeAudio, which also
 * drains the audio encoder. Output from both encoders passes through one synchronized drain loop.
 * That loop registers a track on each encoder's first format change and writes samples only once
 * the muxer has started. drainVideo(true) and drainAudio(true) keep polling until end of stream,
 * so endAudioInput has to come before drainAudio(true); release comes last.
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
 * H.264 video from an input Surface and AAC audio from 44.1 kHz mono PCM, written to one MP4.
 * The file starts once both tracks are known.
 */
public class AudioVideoMuxer {
    private static final int SAMPLE_RATE = 44100;
    /**
     * Each dequeue waits at most 10 ms (10000 µs) before giving up.
     */
    private static final long TIMEOUT_US = 10000;

    private final MediaCodec videoEncoder;
    private final MediaCodec audioEncoder;
    private final MediaMuxer muxer;
    private final Surface inputSurface;
    private final MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
    private final MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
    /**
     * Stays -1 until that encoder reports its output format; the muxer starts only once both
     * indices are 0 or more.
     */
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    /**
     * Presentation times are counted from here (µs); 0 takes the first video frame's time.
     */
    private long startTimeUs;
    /**
     * Microseconds of the last stamped video frame; endAudioInput uses it so the audio end of
     * stream falls at the same point as the video.
     */
    private long videoTimeUs;

    public AudioVideoMuxer(int width, int height, int bitRate, File outputFile) throws IOException {
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // COLOR_FormatSurface makes the encoder take frames from createInputSurface instead of
        // byte buffers.
        video.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        video.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // One key frame per second at the nominal 30 fps.
        video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        videoEncoder.configure(video, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start.
        inputSurface = videoEncoder.createInputSurface();
        videoEncoder.start();

        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audio.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        audioEncoder.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        audioEncoder.start();

        muxer = new MediaMuxer(outputFile.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void setStartTime(long startTimeUs) {
        this.startTimeUs = startTimeUs;
    }

    public Surface getInputSurface() {
        return inputSurface;
    }

    public void setVideoTimestamp(long timestampNs) {
        // Nanoseconds to microseconds, e.g. 2,000,000,000 ns gives 2,000,000 µs.
        videoTimeUs = timestampNs / 1000;
        if (startTimeUs == 0) {
            startTimeUs = videoTimeUs;
        }
    }

    public void drainVideo(boolean endOfStream) {
        if (endOfStream) {
            // Tells the surface-fed encoder that no more frames follow, so the drain below runs
            // until its end-of-stream buffer.
            videoEncoder.signalEndOfInputStream();
        }
        drain(videoEncoder, videoInfo, true, endOfStream);
    }

    /**
     * PCM 16-bit samples taken at timestampNs.
     */
    public void writeAudio(byte[] data, long timestampNs) {
        int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
        // When no input buffer frees up within 10 ms, this chunk is not queued.
        if (index >= 0) {
            ByteBuffer buffer = audioEncoder.getInputBuffer(index);
            buffer.clear();
            // At most the input buffer's capacity is queued; bytes beyond it in data are not
            // written.
            int size = Math.min(buffer.remaining(), data.length);
            buffer.put(data, 0, size);
            // Rebased on the start time and clamped at 0. For example, 5,020,000,000 ns with a
            // start of 5,000,000 µs gives 20,000 µs.
            audioEncoder.queueInputBuffer(index, 0, size, Math.max(0, timestampNs / 1000 - startTimeUs), 0);
        }
        // Collects any encoded audio already available without waiting for end of stream.
        drainAudio(false);
    }

    public void endAudioInput() {
        int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            // An empty buffer carrying only the end-of-stream flag, stamped at the last video
            // time.
            audioEncoder.queueInputBuffer(index, 0, 0, Math.max(0, videoTimeUs - startTimeUs),
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    public void drainAudio(boolean endOfStream) {
        drain(audioEncoder, audioInfo, false, endOfStream);
    }

    private synchronized void drain(MediaCodec codec, MediaCodec.BufferInfo info, boolean isVideo, boolean endOfStream) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            // With no output yet, a normal drain returns, but an end-of-stream drain keeps polling
            // until the end flag arrives.
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (isVideo) {
                    // The format change arrives before the encoder's first data buffer; the muxer
                    // hands back the track index.
                    videoTrack = muxer.addTrack(codec.getOutputFormat());
                } else {
                    audioTrack = muxer.addTrack(codec.getOutputFormat());
                }
                // MediaMuxer cannot add tracks after start, so it waits until both formats are
                // known.
                if (videoTrack >= 0 && audioTrack >= 0) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec-config data is already part of the format given to addTrack, so it is
                    // not written as a sample.
                    info.size = 0;
                }
                // Samples that arrive before both tracks are added are released unwritten.
                if (info.size != 0 && muxerStarted) {
                    if (isVideo) {
                        // Audio times were rebased when the audio was queued; only video still
                        // carries raw surface times.
                        info.presentationTimeUs = Math.max(0, info.presentationTimeUs - startTimeUs);
                    }
                    data.position(info.offset);
                    // The muxer reads from position to limit, so the buffer is narrowed to this
                    // one sample.
                    data.limit(info.offset + info.size);
                    muxer.writeSampleData(isVideo ? videoTrack : audioTrack, data, info);
                }
                // Every output buffer goes back to the codec, whether it was written or not.
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    public void release() {
        videoEncoder.stop();
        videoEncoder.release();
        audioEncoder.stop();
        audioEncoder.release();
        // MediaMuxer.stop throws on a muxer that never started, so it is called only after start.
        if (muxerStarted) {
            muxer.stop();
        }
        muxer.release();
    }
}
