package com.video.tomp3.natives;

/**
 * Native entry point. This class loads no library itself, so one must already be loaded.
 */
public class Videotomp3 {
    public static native int trim(String str, String str2, int i, int i2);
}
