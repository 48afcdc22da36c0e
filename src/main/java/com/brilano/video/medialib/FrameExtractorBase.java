package com.brilano.video.medialib;

/**
 * Base of the frame extractors: holds the media file and the callback, and runs the subclass's
 * doExtract on the file.
 */
public abstract class FrameExtractorBase {
    protected String mediaPath;
    protected FrameExtractor.OnFrameExtractingCallback callback;
    protected long frameIndex;

    public FrameExtractorBase(String file) {
        this.mediaPath = file;
    }

    public void setCallback(FrameExtractor.OnFrameExtractingCallback callback) {
        this.callback = callback;
    }

    /**
     * startSec and durationSec are in seconds. A duration of 0 or less runs to the end, and a
     * jumpInterval of 0 keeps every frame.
     */
    public void extract(double startSec, double durationSec, int jumpInterval) {
        doExtract(this.mediaPath, startSec, durationSec, jumpInterval);
    }

    protected abstract void doExtract(String file, double startSec, double durationSec, int jumpInterval);
}
