/*
 * Turns decoded YUV frame buffers into a Bitmap through native code in zenutils, and lets callers
 * check a codec color format against the fixed list of formats accepted here.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.media.MediaCodecInfo.CodecCapabilities;

import java.nio.ByteBuffer;

public class ColorConverterUtils {
    public static final int OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m = 2141391876;
    public static final int[] supportColors = {CodecCapabilities.COLOR_FormatYUV420Planar,
            CodecCapabilities.COLOR_FormatYUV420SemiPlanar, CodecCapabilities.COLOR_FormatCbYCrY,
            CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar, CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
            OMX_QCOM_COLOR_FormatYUV420PackedSemiPlanar32m};

    static {
        System.loadLibrary("zenutils");
    }

    /**
     * Linear scan of supportColors; any format not in the list gives false.
     */
    public static boolean isSupported(int colorFormat) {
        for (int tempColor : supportColors) {
            if (colorFormat == tempColor) {
                return true;
            }
        }
        return false;
    }

    private static native int convert(ByteBuffer buffer, int offset, int len, int colorFormat, Bitmap bitmap, int width, int height);

    /**
     * The native routine gets the bitmap's own width and height as the frame size.
     */
    public static int convert(ByteBuffer buffer, int offset, int len, int colorFormat, Bitmap bitmap) {
        return convert(buffer, offset, len, colorFormat, bitmap, bitmap.getWidth(), bitmap.getHeight());
    }
}
