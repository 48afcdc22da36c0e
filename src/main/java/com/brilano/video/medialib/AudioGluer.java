package com.brilano.video.medialib;

public class AudioGluer {
    static {
        System.loadLibrary("zenffmpeg");
        System.loadLibrary("mediaapi");
    }

    /**
     * Inputs with audio are first converted to a sibling file ending ".glue.tmp.m4a", and the rest
     * (also those whose media info can't be read) pass unchanged. The first negative result aborts and is returned, and the temporary files
     * stay on disk.
     */
    public int convertAndGlue(String dst, String[] src) {
        String[] data = new String[src.length];
        for (int i = 0; i < src.length; i++) {
            MediaInfo info = new MediaApi().getMediaInfo(src[i]);
            if (info != null && info.hasAudio()) {
                data[i] = src[i] + ".glue.tmp.m4a";
                int ret = new Mp4Convertor(null).convert(src[i], data[i]);
                if (ret < 0) {
                    return ret;
                }
            } else {
                data[i] = src[i];
            }
        }
        return glue(dst, data);
    }

    public native int glue(String dst, String[] src);
}
