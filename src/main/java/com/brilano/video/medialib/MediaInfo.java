package com.brilano.video.medialib;

/**
 * Facts about a media file, filled in by MediaApi's native getMediaInfo/getAudioInfo (which set
 * the fields directly). Durations are in seconds.
 */
public class MediaInfo {
    public enum VideoFormat {MP4, AVI, MKV, FLV, THREEGP, NONE}

    private VideoFormat videoFormat = VideoFormat.NONE;
    private double videoDuration;
    private double duration;
    private int rotate;
    private boolean hasAudio;

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public double getDuration() {
        return duration;
    }

    public int getRotate() {
        return rotate;
    }

    public boolean hasAudio() {
        return hasAudio;
    }
}
