package com.brilano.video.medialib;

/**
 * Re-times a media file through the native media library: factor k makes it k + 1 times faster.
 * hasVideo true re-times a video (its sound too, if it has one); false an audio file.
 * Returns 0 on success.
 */
public class MediaAccelerator {

    static {
        System.loadLibrary("zenffmpeg");
        System.loadLibrary("mediaapi");
    }

    public int accelerate(String input, String output, int factor, boolean hasVideo) {
        return changeSpeed(input, output, factor + 1, hasVideo);
    }

    /**
     * speed above 1 plays faster, below 1 slower.
     */
    static native int changeSpeed(String input, String output, double speed, boolean hasVideo);
}
