/*
 * Receives frames from MediaApi extraction, rotates and scales each one onto a white background,
 * and writes it as a JPEG named by its frame index into the given directory.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.Logger;

public class NormalFrameExtractingCallback implements MediaApi.ExtractFrameCallback {
    private File dir;
    private int maxWidth;
    private int maxHeight;
    private Paint paint = new Paint();

    /**
     * Takes maxHeight before maxWidth.
     */
    public NormalFrameExtractingCallback(File dir, int maxHeight, int maxWidth) {
        this.dir = dir;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
    }

    @Override
    public void onExtractedFrame(Bitmap bitmap, int index, int timestamp, int rotation) {
        Log.i("NormalFrameExtractingCb", "onExtractedFrame " + index + " " + timestamp + " " + rotation);
        save(createRotateBitmap(bitmap, rotation, maxWidth, maxHeight, paint), index, timestamp);
    }

    /**
     * Unlike MediaUtils.measureSize, setting both limits yields exactly maxWidth x maxHeight with
     * separate x and y scales, so the aspect ratio may change and small images are enlarged.
     * Example: 1080x1920 rotated 90 into 640x480 gives w=1920, h=1080, sx=0.333 and sy=0.444.
     */
    public static Bitmap createRotateBitmap(Bitmap bitmap, int rotation, int maxWidth, int maxHeight, Paint paint) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (rotation % 180 != 0) {
            w = bitmap.getHeight();
            h = bitmap.getWidth();
        }
        float sx, sy;
        int outWidth, outHeight;
        if (maxWidth > 0 && maxHeight > 0) {
            //需要缩放（同时对宽和高进行缩放）
            sy = (float) maxHeight / h;
            sx = (float) maxWidth / w;
            outWidth = maxWidth;
            outHeight = maxHeight;
        } else if (maxWidth > 0) {
            //仅仅对宽进行缩放
            outWidth = maxWidth;
            outHeight = h * maxWidth / w;
            sx = (float) maxWidth / w;
            sy = sx;
        } else if (maxHeight > 0) {
            //仅仅对高进行缩放
            outWidth = w * maxHeight / h;
            outHeight = maxHeight;
            sx = (float) maxHeight / h;
            sy = sx;
        } else {
            //不能对宽或高进行缩放，只能旋转
            outWidth = w;
            outHeight = h;
            sx = 1;
            sy = 1;
        }
        Bitmap outBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        // Fills the bitmap white first, so transparent source pixels end up white in the JPEG.
        canvas.drawARGB(0xFF, 0xFF, 0xFF, 0xFF);
        Matrix m = new Matrix();
        // Uses the same rotate-then-translate scheme as MediaUtils.adjustImage, with scaling
        // applied last.
        m.postRotate(rotation);
        if (rotation == 90) {
            m.postTranslate(bitmap.getHeight(), 0);
        } else if (rotation == 180) {
            m.postTranslate(bitmap.getWidth(), bitmap.getHeight());
        } else if (rotation == 270) {
            m.postTranslate(0, bitmap.getWidth());
        }
        m.postScale(sx, sy);
        canvas.drawBitmap(bitmap, m, paint);
        return outBitmap;
    }

    /**
     * Creates the directory on every call, overwrites any file with the same index, and logs
     * rather than throws on failure; JPEG quality is 80.
     */
    private void save(Bitmap bitmap, int index, int timestamp) {
        BufferedOutputStream bos = null;
        try {
            dir.mkdirs();
            bos = new BufferedOutputStream(new FileOutputStream(new File(dir, index + ".jpeg")), 10240);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            MediaApi.closeSilently(bos);
        }
    }
}
