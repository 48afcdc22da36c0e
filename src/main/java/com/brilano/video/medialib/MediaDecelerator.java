package com.brilano.video.medialib;

/**
 * Re-times a media file through the native media library: factor k makes it k + 1 times slower.
 * hasVideo true re-times a video (its sound too, if it has one); false an audio file.
 * Returns 0 on success.
 */
public class MediaDecelerator {

    public int decelerate(String input, String output, int factor, boolean hasVideo) {
        return MediaAccelerator.changeSpeed(input, output, 1.0 / (factor + 1), hasVideo);
    }
}
