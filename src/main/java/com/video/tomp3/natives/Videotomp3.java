/*
 * Native trim of a video into out, by whole-second start and length.
 */
package com.video.tomp3.natives;

public class Videotomp3 {
    public static native int trim(String video, String out, int startSec, int durationSec);
}
