/*
 * Decodes the first video track of a file and hands each kept frame to the callback as an RGB_565
 * bitmap, with its index, a timestamp, a duration, the rotation and the total duration. The public
 * doExtract reads rotation and length, sets up MediaExtractor and a MediaCodec decoder, and then
 * runs the private doExtract loop. That loop feeds one sample at a time and polls output without
 * waiting. Sample durations travel from the input side to the output side through durationList.
 * The bitmap, durationList and frame counter are instance fields shared across calls.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.LinkedList;

import unnamed.Logger;

public class FrameExtractorV18 extends FrameExtractorBase {
    private static final String TAG = "FrameExtractorV18";
    private static final boolean VERBOSE = false;
    /**
     * Marks a missing time in two places. It is the previous-sample time before any sample is
     * queued. It is also the start time when no offset is given, so every frame time compares as
     * at or after it.
     */
    public static final long PTS_NO_VALUE = Long.MIN_VALUE;
    private int colorFormat;
    private int frameHeight;
    private int frameWidth;
    /**
     * Created at the first kept frame and refilled for each later one, so every callback receives
     * the same Bitmap object.
     */
    private Bitmap frameBitmap;
    private double start;
    private double duration;
    /**
     * Every (jumpInterval + 1)-th frame at or after the start is skipped.
     */
    private int jumpInterval;
    private int rotation;
    private long wholeDuration;
    /**
     * Holds the microsecond gaps between queued samples; entries are appended on input and popped
     * once per non-empty decoded buffer.
     */
    private LinkedList<Long> durationList = new LinkedList<>();

    public FrameExtractorV18(String file) {
        super(file);
    }

    /**
     * startSec and durationSec are in seconds. durationSec <= 0 means up to the end, and
     * jumpInterval 0 keeps every frame.
     * Failures reach onFrameExtractingError instead of being thrown.
     */
    @Override
    public void doExtract(String file, double startSec, double durationSec, int jumpInterval) {
        this.frameIndex = 0L;
        this.start = startSec;
        this.duration = durationSec;
        this.jumpInterval = jumpInterval;
        // Readable media info supplies rotation and length, with seconds turned into microseconds
        // (12.5 s gives 12,500,000); without it, both come from the track format below.
        MediaInfo info = new MediaApi().getMediaInfo(file);
        if (info != null) {
            this.rotation = info.getRotate();
            this.wholeDuration = (long) (info.getVideoDuration() * 1000000.0d);
        }
        MediaCodec decoder = null;
        MediaExtractor extractor = null;
        try {
            File inputFile = new File(file);
            extractor = new MediaExtractor();
            try {
                extractor.setDataSource(inputFile.toString());
                int trackIndex = selectTrack(extractor);
                // selectTrack gives -1 when no track has a "video/" type; the exception reaches
                // onFrameExtractingError through the catch below.
                if (trackIndex < 0) {
                    throw new RuntimeException("No video track found in " + inputFile);
                }
                extractor.selectTrack(trackIndex);
                MediaFormat format = extractor.getTrackFormat(trackIndex);
                this.frameWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                this.frameHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                if (info == null) {
                    this.rotation = format.containsKey(MediaFormat.KEY_ROTATION) ? format.getInteger(MediaFormat.KEY_ROTATION) : 0;
                    this.wholeDuration = format.getLong(MediaFormat.KEY_DURATION);
                }
                String mime = format.getString(MediaFormat.KEY_MIME);
                decoder = MediaCodec.createDecoderByType(mime);
                decoder.configure(format, null, null, 0);
                decoder.start();
                // Completion is reported only when the loop returns normally; any exception from
                // setup or decoding is reported as an error instead.
                doExtract(extractor, trackIndex, decoder);
                if (this.callback != null) {
                    this.callback.onFrameExtractingCompleted();
                }
            } catch (Exception e) {
                if (this.callback != null) {
                    this.callback.onFrameExtractingError(e);
                }
            } finally {
                // stop throws when the decoder never reached the running state, for example after
                // configure failed; each release is guarded, so a failure is only logged and the
                // extractor is still released.
                if (decoder != null) {
                    try {
                        decoder.stop();
                        decoder.release();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                if (extractor != null) {
                    try {
                        extractor.release();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onFrameExtractingError(e);
            }
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (extractor != null) {
                extractor.release();
            }
        }
    }

    private void onFrame(long pts, long duration, int rotation, long wholeDuration) {
        if (this.callback != null) {
            this.callback.onFrameExtracting(this.frameIndex, this.frameBitmap, pts, duration, rotation, wholeDuration);
        }
        this.frameIndex++;
    }

    private int selectTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The inner loop queues samples until a duration is pending or input ends, and then one output
     * buffer is polled. Both polls use a zero timeout, so the outer loop spins until an
     * end-of-stream buffer arrives or the requested span has been delivered.
     */
    private void doExtract(MediaExtractor extractor, int trackIndex, MediaCodec decoder) {
        ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long startTime;
        // Decoding has to begin at a sync frame, so the seek goes to the one at or before the
        // start (2.5 s gives 2,500,000 µs). Frames decoded before startTime are dropped at output.
        if (this.start > 0.0d) {
            startTime = (long) (1000000.0d * this.start);
            extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        } else {
            startTime = PTS_NO_VALUE;
        }
        long wholeDurationUs = this.wholeDuration;
        long maxDurationUs;
        // A positive duration sets both the reported total and the stop limit (3.0 s gives
        // 3,000,000 µs). Otherwise the total is what remains after the start, so a 10 s video read
        // from 4 s gives 6,000,000 µs, and there is no limit.
        if (this.duration > 0.0d) {
            wholeDurationUs = (long) (1000000.0d * this.duration);
            maxDurationUs = wholeDurationUs;
        } else {
            if (this.start > 0.0d) {
                wholeDurationUs -= startTime;
            }
            maxDurationUs = Long.MAX_VALUE;
        }
        // Sums the durations of all frames at or after startTime, skipped ones included, for the
        // limit check.
        long extractedDuration = 0;
        // Reported timestamps start at 0 and grow by each delivered frame's duration, so they are
        // relative to the first kept frame, not the file's own times.
        long outputStartPts = 0;
        // Duration of a skipped frame, added to the next delivered frame.
        long preDuration = 0;
        long preOutputStartPts = PTS_NO_VALUE;
        boolean inputDone = false;
        boolean outputDone = false;
        int intervalIndex = 0;
        while (!outputDone) {
            while (!inputDone) {
                int inputBufIndex = decoder.dequeueInputBuffer(0L);
                // The end flag and sample time are staged here and committed after the sample.
                boolean inputEnded = inputDone;
                long presentationTimeUs = preOutputStartPts;
                if (inputBufIndex >= 0) {
                    ByteBuffer inputBuf = decoderInputBuffers[inputBufIndex];
                    int chunkSize = extractor.readSampleData(inputBuf, 0);
                    // A negative size means there are no more samples; an empty buffer flagged
                    // END_OF_STREAM lets the decoder flush its remaining frames.
                    if (chunkSize < 0) {
                        decoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputEnded = true;
                    } else {
                        if (extractor.getSampleTrackIndex() != trackIndex) {
                            Log.w(TAG, "WEIRD: got sample from track " + extractor.getSampleTrackIndex() + ", expected " + trackIndex);
                        }
                        presentationTimeUs = extractor.getSampleTime();
                        if (presentationTimeUs == PTS_NO_VALUE) {
                            this.durationList.add(0L);
                        } else if (preOutputStartPts != PTS_NO_VALUE) {
                            this.durationList.add(presentationTimeUs - preOutputStartPts);
                        }
                        decoder.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0);
                        extractor.advance();
                    }
                }
                inputDone = inputEnded;
                preOutputStartPts = presentationTimeUs;
                // Leave for output as soon as a sample duration is pending.
                if (this.durationList.size() > 0) {
                    break;
                }
            }
            if (!outputDone) {
                // INFO_TRY_AGAIN_LATER and INFO_OUTPUT_BUFFERS_CHANGED fall through to another
                // round of input; output buffers are fetched anew for each frame.
                int decoderStatus = decoder.dequeueOutputBuffer(info, 0L);
                if (decoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (decoderStatus != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            MediaFormat newFormat = decoder.getOutputFormat();
                            Log.d(TAG, "decoder output format changed: " + newFormat);
                            // An unsupported color format ends the whole extraction through
                            // onFrameExtractingError.
                            this.colorFormat = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                            boolean isSupport = ColorConverterUtils.isSupported(this.colorFormat);
                            Log.d(TAG, "isSupport: " + isSupport);
                            if (!isSupport) {
                                throw new RuntimeException("Color format not support. " + this.colorFormat);
                            }
                            int width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                            int height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                            // The bitmap takes the size in effect at the first kept frame and
                            // keeps it afterward.
                            if (width > 0 && height > 0) {
                                this.frameWidth = width;
                                this.frameHeight = height;
                            }
                        } else if (decoderStatus >= 0) {
                            // The end-of-stream buffer stops the loop and is never converted, even
                            // if it holds data.
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                outputDone = true;
                            }
                            boolean doRender = info.size != 0;
                            if (!outputDone && doRender) {
                                long duration = 0;
                                // An entry is popped for every non-empty buffer, including frames
                                // before startTime, so entries stay in step with samples. An empty
                                // list gives 0, which can happen for the last frame because its
                                // sample has no following sample.
                                if (this.durationList.size() > 0) {
                                    duration = this.durationList.pop();
                                }
                                if (info.presentationTimeUs != PTS_NO_VALUE && info.presentationTimeUs >= startTime) {
                                    if (this.frameBitmap == null) {
                                        this.frameBitmap = Bitmap.createBitmap(this.frameWidth, this.frameHeight, Bitmap.Config.RGB_565);
                                    }
                                    extractedDuration += duration;
                                    boolean skipped = false;
                                    // With jumpInterval 2, intervalIndex 1 and 2 are delivered, 3
                                    // is skipped, 4 and 5 are delivered, 6 is skipped, and so on.
                                    if (this.jumpInterval > 0) {
                                        intervalIndex++;
                                        if (intervalIndex % (this.jumpInterval + 1) == 0) {
                                            skipped = true;
                                        }
                                    }
                                    if (!skipped) {
                                        // A rendered frame also covers the durations of the frames skipped before it
                                        long frameDuration = duration + preDuration;
                                        ByteBuffer buffer = decoder.getOutputBuffers()[decoderStatus];
                                        ColorConverterUtils.convert(buffer, info.offset, info.size, this.colorFormat, this.frameBitmap);
                                        onFrame(outputStartPts, frameDuration, this.rotation, wholeDurationUs);
                                        outputStartPts += frameDuration;
                                        duration = 0;
                                    }
                                    // The frame that reaches the limit is still delivered. With a
                                    // 1,000,000 µs limit and 33,333 µs frames, 30 frames sum to
                                    // 999,990, and the 31st brings the sum to 1,033,323 and ends
                                    // the loop.
                                    if (extractedDuration >= maxDurationUs) {
                                        outputDone = true;
                                    }
                                    preDuration = duration;
                                }
                            }
                            // Every dequeued buffer is handed back here, unrendered since there is
                            // no surface.
                            decoder.releaseOutputBuffer(decoderStatus, false);
                        }
                    }
                }
            }
        }
    }
}
