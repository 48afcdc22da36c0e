/*
 * Extracts frames through FrameExtractorV18 when fastMode is on and falls back to FrameExtractor
 * if that reports an error; with fastMode off, only FrameExtractor runs. Fast-path frames and
 * completion are forwarded to the wrapper's callback. A fast-path error is logged instead and, for
 * an OnFrameExtractingWrapperCallback, becomes onRetry rather than an error.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;

import unnamed.Logger;

public class FrameExtractorWrapper extends FrameExtractorBase {
    private boolean fastMode;

    public interface OnFrameExtractingWrapperCallback extends FrameExtractor.OnFrameExtractingCallback {
        /**
         * Called in place of an error when the fast path fails.
         */
        void onRetry();
    }

    public FrameExtractorWrapper(String file, boolean fastMode) {
        super(file);
        this.fastMode = fastMode;
    }

    @Override
    public void doExtract(String file, double startTimeSec, double durationSec, int jumpInterval) {
        // A one-element array, so the anonymous callback can set a flag that the enclosing method
        // reads.
        final boolean[] fastPathFailed = {false};
        if (this.fastMode) {
            // Both paths read the mediaPath field.
            FrameExtractorV18 v18 = new FrameExtractorV18(this.mediaPath);
            v18.setCallback(new FrameExtractor.OnFrameExtractingCallback() {
                @Override
                public void onFrameExtracting(long frameIndex, Bitmap frameBitmap, long ptsUsec, long durationUsec, int rotation, long totalDuration) {
                    if (FrameExtractorWrapper.this.callback != null) {
                        FrameExtractorWrapper.this.callback.onFrameExtracting(frameIndex, frameBitmap, ptsUsec, durationUsec, rotation, totalDuration);
                    }
                }

                @Override
                public void onFrameExtractingError(Exception e) {
                    Logger.logException(e);
                    fastPathFailed[0] = true;
                    if (FrameExtractorWrapper.this.callback instanceof OnFrameExtractingWrapperCallback) {
                        ((OnFrameExtractingWrapperCallback) FrameExtractorWrapper.this.callback).onRetry();
                    }
                }

                @Override
                public void onFrameExtractingCompleted() {
                    if (FrameExtractorWrapper.this.callback != null) {
                        FrameExtractorWrapper.this.callback.onFrameExtractingCompleted();
                    }
                }
            });
            v18.extract(startTimeSec, durationSec, jumpInterval);
        }
        // fastPathFailed is read right after extract returns, so the fallback runs only if the error was
        // reported by then. Frames already sent by the fast path may be sent again.
        if (!this.fastMode || fastPathFailed[0]) {
            FrameExtractor extractor = new FrameExtractor(this.mediaPath);
            // The fallback reports straight to the wrapper's callback, its errors included.
            extractor.setCallback(this.callback);
            extractor.extract(startTimeSec, durationSec, jumpInterval);
        }
    }
}
