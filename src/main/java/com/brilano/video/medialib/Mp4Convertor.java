/*
 * Wraps a native convert method that turns a video into MP4 and relays its progress to a Java
 * Callback; the static block loads both native libraries before any call.
 */
package com.brilano.video.medialib;

/**
 * 把任意视频格式转换为MP4格式
 */
public class Mp4Convertor {
    static {
        System.loadLibrary("zenffmpeg");
        System.loadLibrary("mediaapi");
    }

    public static interface Callback {
        public void onProcess(double progress);
    }

    protected Callback callback;

    public Mp4Convertor(Callback callback) {
        this.callback = callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public int convert(String src, String dst) {
        // Progress is requested only if a callback is set at call time.
        return convert(src, dst, 0, -1, -1, 1, callback != null);
    }

    public int convert(String src, String dst, double from, double to) {
        return convert(src, dst, 0, from, to, 1, callback != null);
    }

    /**
     * Forwards progress to the callback, capping values above 1 at 1.
     */
    public void nativeCallback(double progress) {
        if (callback != null) callback.onProcess(progress >= 1 ? 1 : progress);
    }

    public native int convert(String src, String dst, int ringBufferSize, double from, double to, int priority, boolean reportProgress);
}
