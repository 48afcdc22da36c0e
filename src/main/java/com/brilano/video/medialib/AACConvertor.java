/*
 * Forwards both base convert overloads and a mode variant to Mp4Convertor's seven-argument
 * convert. Where a value is not given, mode is 0 and start and duration are -1.0; the sixth
 * argument is always 0, and the flag is set only when a callback exists.
 */
package com.brilano.video.medialib;

public class AACConvertor extends Mp4Convertor {
    public AACConvertor(Mp4Convertor.Callback callback) {
        super(callback);
    }

    @Override
    public int convert(String mediaPath, String destPath) {
        return convert(mediaPath, destPath, 0, -1.0d, -1.0d, 0, this.callback != null);
    }

    @Override
    public int convert(String mediaPath, String destPath, double from, double duration) {
        return convert(mediaPath, destPath, 0, from, duration, 0, this.callback != null);
    }

    public int convert(String mediaPath, String destPath, int mode, double from, double duration) {
        return convert(mediaPath, destPath, mode, from, duration, 0, this.callback != null);
    }
}
