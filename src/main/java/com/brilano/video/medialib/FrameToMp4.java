/*
 * Encodes a sequence of Android bitmaps into an MP4 file through native code and keeps the native
 * handle in ptr. The first writeFrame sizes the encoder from that bitmap and opens it. Later
 * frames reuse the handle, and release finishes the file and clears the handle.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;

public class FrameToMp4 {
    public static final int TIME_BASE = 1000000;
    private String output;
    private int frameRate;
    private int bitrate;
    private long ptr;

    static {
        System.loadLibrary("zenffmpeg");
        System.loadLibrary("mediaapi");
    }

    public FrameToMp4(String output) {
        this.output = output;
        this.frameRate = 0;
        this.bitrate = 0;
    }

    public FrameToMp4(String output, int frameRate) {
        this.output = output;
        this.frameRate = frameRate;
        this.bitrate = 0;
    }

    public FrameToMp4(String output, int frameRate, int bitrate) {
        this.output = output;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    public void writeFrame(Bitmap bitmap, int timestamp) {
        if (ptr == 0) {
            prepare(bitmap);
        }
        // The int is passed as the frame duration over a base of TIME_BASE, so 40000 over 1000000
        // is 0.04 s.
        writeFrame(ptr, bitmap, timestamp, TIME_BASE);
    }

    public void writeFrame(Bitmap bitmap) {
        if (ptr == 0) {
            prepare(bitmap);
        }
        // Duration is derived from the frame rate: at 25 fps, 1000000 / 25 = 40000 per frame.
        writeFrame(ptr, bitmap, TIME_BASE / frameRate, TIME_BASE);
    }

    public void release() {
        if (ptr != 0) {
            long ptr_ = ptr;
            // Clearing ptr before complete makes a second release do nothing, even if complete
            // throws. A later writeFrame would open a new encoder for the same output.
            ptr = 0;

            complete(ptr_);
        }
    }

    public void exception(int error) {
        throw new RuntimeException("frame to mp4 error " + error);
    }

    private void prepare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (bitrate == 0) {
            ptr = prepare(output, width, height, 10, 26);
        } else {
            // Bounds come from bits per pixel. When bitrate equals width*height, the ratio is 1
            // and crf is 51, giving bounds 50..51. A ratio of 8 gives 51 / 8^0.3 ≈ 27.3, giving
            // bounds 26..27, so a higher bitrate lowers both bounds.
            int crf = (int)(51 / Math.pow(bitrate / (float)(width * height), 0.3f));
            ptr = prepare(output, width, height, crf - 1, crf);
        }

    }

    private native long prepare(String output, int width, int height, int min, int max);
    private native void writeFrame(long ptr, Bitmap bitmap, int duration, int base);
    private native void complete(long ptr);
}
