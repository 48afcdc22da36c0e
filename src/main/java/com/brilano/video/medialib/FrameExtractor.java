package com.brilano.video.medialib;

import android.graphics.Bitmap;

/**
 * Decodes a video's frames through MediaApi's native frame extraction: the route taken when
 * FrameExtractorV18's MediaCodec one fails. It keeps FrameExtractorV18's contract: microsecond
 * times that start at 0, each frame lasting until the next reported one (the last until the end
 * of the range), failures reported through onFrameExtractingError, and every callback delivered
 * before extract returns.
 */
public class FrameExtractor extends FrameExtractorBase {

    public interface OnFrameExtractingCallback {
        void onFrameExtracting(long frameIndex, Bitmap frameBitmap, long ptsUs, long durationUs, int rotation, long totalDurationUs);

        void onFrameExtractingError(Exception e);

        void onFrameExtractingCompleted();
    }

    // A frame is reported once the next one tells its duration, so it is held until then.
    private Bitmap heldFrame;
    private long heldPts;
    private long outputPts;
    private int rotation;
    private long totalDuration;

    public FrameExtractor(String file) {
        super(file);
    }

    /**
     * start and end are in seconds. An end at or before start runs to the end of the video.
     */
    public void extract(double start, double end) {
        extract(start, end - start, 0);
    }

    @Override
    public void doExtract(String file, double startSec, double durationSec, final int jumpInterval) {
        this.frameIndex = 0L;
        this.heldFrame = null;
        this.outputPts = 0;
        try {
            MediaApi api = new MediaApi();
            MediaInfo info = api.getMediaInfo(file);
            if (info == null || info.getVideoDuration() <= 0) {
                throw new RuntimeException("No video track found in " + file);
            }
            this.rotation = info.getRotate();
            final long startUs = (long) (1000000.0d * startSec);
            long endUs = (long) (1000000.0d * info.getVideoDuration());
            this.totalDuration = endUs - startUs;
            if (durationSec > 0.0d) {
                this.totalDuration = (long) (1000000.0d * durationSec);
                endUs = Math.min(endUs, startUs + this.totalDuration);
            }
            final long rangeEndUs = endUs;
            // Counts the frames of the range, so every (jumpInterval+1)th is skipped as FrameExtractorV18 does.
            final int[] intervalIndex = {0};
            api.extractVideoStep(file, 0, new MediaApi.ExtractFrameCallback() {
                @Override
                public void onExtractedFrame(Bitmap bitmap, int index, int timestampMs, int frameRotation) {
                    long pts = timestampMs * 1000L;
                    if (pts < startUs || pts >= rangeEndUs) {
                        return;
                    }
                    if (jumpInterval > 0 && ++intervalIndex[0] % (jumpInterval + 1) == 0) {
                        return;
                    }
                    reportHeldFrame(pts);
                    heldFrame = bitmap.copy(bitmap.getConfig(), false);
                    heldPts = pts;
                }
            });
            reportHeldFrame(rangeEndUs);
            if (this.callback != null) {
                this.callback.onFrameExtractingCompleted();
            }
        } catch (Exception e) {
            if (this.callback != null) {
                this.callback.onFrameExtractingError(e);
            }
        }
    }

    /**
     * Reports the held frame as lasting until nextPts; its time is where the previous one ended.
     */
    private void reportHeldFrame(long nextPts) {
        if (this.heldFrame == null) {
            return;
        }
        long duration = nextPts - this.heldPts;
        if (this.callback != null) {
            this.callback.onFrameExtracting(this.frameIndex, this.heldFrame, this.outputPts, duration, this.rotation, this.totalDuration);
        }
        this.frameIndex++;
        this.outputPts += duration;
    }
}
