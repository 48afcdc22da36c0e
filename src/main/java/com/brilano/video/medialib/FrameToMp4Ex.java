/*
 * Encodes frames into an MP4 through native code, taking every frame from one reusable ARGB_8888
 * bitmap of the constructor's size instead of a bitmap per call. Callers draw into getFrameBitmap
 * and then call writeFrame with a duration. The first writeFrame opens the native encoder with
 * that bitmap and quality bounds picked from bitrateMap, and release finishes the file. Errors
 * surface through exception as an FFMPEGException naming the output file.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;

public class FrameToMp4Ex {

    private String output;
    private int width;
    private int height;
    private int bitrate;
    private Bitmap bitmap;
    private long ptr;

    public static final int TIME_BASE = 1000000;
    /**
     * Maps whole bits per pixel, from 2 to 12, to a pair whose first value is passed as crf_max
     * and whose second is passed as crf_min. Both values fall as the key rises.
     */
    public static final HashMap<Integer, Pair<Integer, Integer>> bitrateMap = new HashMap<>();

    static {
        System.loadLibrary("zenffmpeg");
        System.loadLibrary("mediaapi");

        bitrateMap.put(2, new Pair<>(29, 10));
        bitrateMap.put(3, new Pair<>(28, 10));
        bitrateMap.put(4, new Pair<>(27, 9));
        bitrateMap.put(5, new Pair<>(26, 9));
        bitrateMap.put(6, new Pair<>(25, 8));
        bitrateMap.put(7, new Pair<>(24, 8));
        bitrateMap.put(8, new Pair<>(23, 7));
        bitrateMap.put(9, new Pair<>(22, 7));
        bitrateMap.put(10, new Pair<>(21, 7));
        bitrateMap.put(11, new Pair<>(20, 7));
        bitrateMap.put(12, new Pair<>(19, 6));
    }

    public FrameToMp4Ex(String output, int width, int height, int bitrate) {
        this.output = output;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
    }

    /**
     * The bitmap is created once and the same instance is returned every time, so each frame drawn
     * overwrites the previous pixels. This is also the instance that prepare hands to the native
     * encoder.
     */
    public Bitmap getFrameBitmap() {
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public void writeFrame(int timestamp) {
        if (ptr == 0) {
            prepare(getFrameBitmap());
        }
        // No bitmap is passed here; the frame bitmap reaches native code only through prepare.
        writeFrame(ptr, timestamp, TIME_BASE);
    }

    public void release() {
        if (ptr != 0) {
            long ptr_ = ptr;
            ptr = 0;

            complete(ptr_);
        }
    }

    public void exception(int error) {
        throw new FFMPEGException("frame to mp4 error, file " + output, error);
    }

    private void prepare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (bitrate == 0) {
            Pair<Integer, Integer> p = FrameToMp4Ex.bitrateMap.get(5);
            // With no bitrate set, the key-5 pair (crf 9..26) is used and the bitrate passed is
            // width*height*5.
            ptr = prepare(bitmap, output, width, height, p.second, p.first, width * height * 5);
        } else {
            // Integer division truncates: 1280x720 at 5000000 gives 5000000 / 921600 = 5, so
            // crf_min is 9 and crf_max is 26.
            int bitratePerPixel = bitrate / (width * height);
            Pair<Integer, Integer> p = FrameToMp4Ex.bitrateMap.get(bitratePerPixel);
            if (p == null) {
                // A ratio below 2, including 0 and 1, uses the key-2 pair; one above 12 uses the
                // key-12 pair.
                p = FrameToMp4Ex.bitrateMap.get(bitratePerPixel < 2 ? 2 : 12);
            }
            int crf_max = p.first;
            int crf_min = p.second;
            Log.i("FrameToMp4Ex", "prepare max " + crf_max + " min " + crf_min + " number " + bitratePerPixel);
            ptr = prepare(bitmap, output, width, height, crf_min, crf_max, bitrate);
        }
    }

    private native long prepare(Bitmap bitmap, String output, int width, int height, int crf_min, int crf_max, int bitrate);
    private native void writeFrame(long ptr, int duration, int base);
    private native void complete(long ptr);
}
