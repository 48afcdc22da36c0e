/*
 * Rotates, scales and flips bitmaps to fit size limits, saves them or draws them centred, and cuts
 * a time range of a video into a new MP4. measureSize turns a source size, rotation and limits
 * into an output size and scale factors, and adjustImage builds a matrix from those and draws into
 * a reused or fresh bitmap. splitVideo drives a FrameExtractor whose callbacks pass each frame
 * through adjustImage into a lazily created frame writer. A SplitContext carries the writer,
 * progress and first error between them, and afterwards audio is merged from the source or the
 * temporary file is renamed.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;

import com.brilano.video.medialib.MediaApi.SplitProgressCallback;

import unnamed.Logger;
import unnamed.FrameWriter;
import unnamed.VideoRecorder;
import unnamed.Mp4FrameWriter;

/**
 * Provide some image operation.
 */
public class MediaUtils {
    public static final int AVErrorOperationNotPermitted = -1;

    private MediaUtils() {
    }

    /**
     * Output of measureSize: the target size in pixels and the factors that map the rotated source
     * onto it; scaleX and scaleY always end up equal.
     */
    public static class AdjustImageResult {
        int width;
        int height;
        float scaleX;
        float scaleY;
    }

    /**
     * Swaps width and height for quarter-turn rotations, then fits the rotated size inside the
     * limits keeping its aspect ratio. Example: 1920x1080 at rotation 90 with limits 720x720 gives
     * w=1080, h=1920, sx=0.667 and sy=0.375; the smaller 0.375 wins, so the result is 405x720.
     */
    public static AdjustImageResult measureSize(int width, int height, int rotation, int outMaxWidth, int outMaxHeight) {
        AdjustImageResult result = new AdjustImageResult();
        int w = width;
        int h = height;
        if (rotation % 180 != 0) {
            w = height;
            h = width;
        }
        float sx, sy;
        int outWidth, outHeight;
        // An image that already fits is never enlarged. A limit of 0 or less is no limit.
        if ((outMaxWidth <= 0 || w <= outMaxWidth) && (outMaxHeight <= 0 || h <= outMaxHeight)) {
            //不需要缩小（只需要旋转）
            outWidth = w;
            outHeight = h;
            sx = 1;
            sy = 1;
        } else {
            // With both limits set, the tighter ratio is used for both axes, so one side lands
            // exactly on its limit and the other is truncated to an int.
            if (outMaxWidth > 0 && outMaxHeight > 0) {
                //需要缩小（同时对宽和高进行缩小）
                sx = (float) outMaxWidth / w;
                sy = (float) outMaxHeight / h;
                if (sx < sy) {
                    sy = sx;
                    outHeight = (int) ((float) h * sx);
                    outWidth = outMaxWidth;
                } else {
                    sx = sy;
                    outWidth = (int) ((float) w * sy);
                    outHeight = outMaxHeight;
                }
            } else if (outMaxWidth > 0) {
                //仅仅对宽进行缩小
                outWidth = outMaxWidth;
                // Integer arithmetic truncates: for example, 1000x500 with a width limit of 640
                // gives 500*640/1000 = 320.
                outHeight = h * outMaxWidth / w;
                sx = (float) outMaxWidth / w;
                sy = sx;
            } else if (outMaxHeight > 0) {
                //仅仅对高进行缩小
                outWidth = w * outMaxHeight / h;
                outHeight = outMaxHeight;
                sx = (float) outMaxHeight / h;
                sy = sx;
            } else {
                //不能对宽或高进行缩小，只能旋转
                outWidth = w;
                outHeight = h;
                sx = 1;
                sy = 1;
            }
        }
        result.width = outWidth;
        result.height = outHeight;
        result.scaleX = sx;
        result.scaleY = sy;
        return result;
    }

    /**
     * The shorter overloads pass no flips and null Paint, Canvas, Matrix and cache, so each call
     * allocates its own.
     */
    public static Bitmap adjustImage(Bitmap bitmap, int rotation, int outMaxWidth, int outMaxHeight) {
        return adjustImage(bitmap, rotation, outMaxWidth, outMaxHeight, false);
    }

    public static Bitmap adjustImage(Bitmap bitmap, int rotation, int outMaxWidth, int outMaxHeight, boolean isEvenSize) {
        return adjustImage(bitmap, rotation, outMaxWidth, outMaxHeight, isEvenSize, null, null, null, null);
    }

    public static Bitmap adjustImage(Bitmap bitmap, int rotation, int outMaxWidth, int outMaxHeight, boolean isEvenSize, Paint paint, Canvas canvas, Matrix matrix, Bitmap cachedBitmap) {
        return adjustImage(bitmap, rotation, false, false, outMaxWidth, outMaxHeight, isEvenSize, paint, canvas, matrix, cachedBitmap);
    }

    /**
     * Returns the input bitmap itself when it fits, rotation is 0 and, with isEvenSize, both sides
     * are even; flips and cachedBitmap are ignored then. Otherwise it draws into cachedBitmap or a
     * new bitmap, so callers must use the return value.
     */
    public static Bitmap adjustImage(Bitmap bitmap, int rotation, boolean flipHorizontal, boolean flipVertical, int outMaxWidth, int outMaxHeight, boolean isEvenSize, Paint paint, Canvas canvas, Matrix matrix, Bitmap cachedBitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= outMaxWidth && height <= outMaxHeight && rotation == 0 && (!isEvenSize || (width % 2 == 0 && height % 2 == 0))) {
            return bitmap;
        }
        AdjustImageResult result = measureSize(width, height, rotation, outMaxWidth, outMaxHeight);
        // Only the output size is trimmed and the scale is kept, so the drawing slightly overruns
        // the smaller bitmap and the excess is clipped; for example, 405x720 becomes 404x720.
        if (isEvenSize) {
            if (result.height % 2 != 0)
                result.height--;
            if (result.width % 2 != 0)
                result.width--;
        }
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
        }
        // The cache is used only when its size matches the computed output exactly; otherwise a
        // new ARGB_8888 bitmap is allocated and returned.
        if (cachedBitmap != null) {
            if (cachedBitmap.getWidth() != result.width || cachedBitmap.getHeight() != result.height)
                cachedBitmap = null;
        }
        if (cachedBitmap == null) {
            cachedBitmap = Bitmap.createBitmap(result.width, result.height, Bitmap.Config.ARGB_8888);
        }
        if (canvas == null) {
            canvas = new Canvas(cachedBitmap);
        } else {
            canvas.setBitmap(cachedBitmap);
        }
        // A reused matrix is reset so transforms from an earlier call do not accumulate.
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            matrix.reset();
        }
        // Rotation is about the origin, which moves the image into negative coordinates, and each
        // translation shifts it back. At 90 degrees a point (x, y) goes to (-y, x), so x spans
        // -height..0 and adding height restores 0..height. Only exactly 90, 180 and 270 get a
        // translation.
        matrix.postRotate(rotation);
        if (rotation == 90) {
            matrix.postTranslate(height, 0);
        } else if (rotation == 180) {
            matrix.postTranslate(width, height);
        } else if (rotation == 270) {
            matrix.postTranslate(0, width);
        }
        // Flips act on the already rotated image, so the mirror offset uses the rotated width,
        // which is the source height for quarter turns.
        if (flipHorizontal) {
            matrix.postScale(-1, 1);
            if (rotation % 180 == 0) matrix.postTranslate(width, 0);
            else matrix.postTranslate(height, 0);
        }
        if (flipVertical) {
            matrix.postScale(1, -1);
            if (rotation % 180 == 0) matrix.postTranslate(0, height);
            else matrix.postTranslate(0, width);
        }
        // Scaling comes last so all earlier offsets can stay in source pixels.
        matrix.postScale(result.scaleX, result.scaleY);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Detaches the output from the canvas, so a caller's reused canvas no longer draws into
        // the returned bitmap.
        canvas.setBitmap(null);
        return cachedBitmap;
    }

    /**
     * Errors from opening or compressing are swallowed, so the caller cannot tell whether the file
     * was written; only a failure on close is logged.
     */
    public static void saveBitmap(Bitmap bitmap, String filename, Bitmap.CompressFormat compressFormat, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filename);
            bitmap.compress(compressFormat, quality, fos);
        } catch (Throwable e) {
            //保存失败时忽略错误
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }

    /**
     * 将图片按照中心位置绘制到 Canvas
     */
    public static void drawBitmapCenter(Canvas canvas, Paint paint, Bitmap bitmap, int viewWidth, int viewHeight, RectF rect) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Within one pixel, the bitmap is drawn unscaled at the origin; otherwise it is fitted and
        // centred with rect as destination. Example: 400x300 into 800x300 gives scaleX 2 and
        // scaleY 1, so rectX = (800 - 400) / 2 = 200 and rect spans 200,0 to 600,300.
        if (Math.abs(width - viewWidth) <= 1 && Math.abs(height - viewHeight) <= 1) {
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } else {
            float scaleX = (float) viewWidth / width;
            float scaleY = (float) viewHeight / height;
            if (scaleX > scaleY) {
                float rectX = (float) (viewWidth - (width * scaleY)) / 2;
                rect.set(rectX, 0, viewWidth - rectX, viewHeight);
            } else {
                float rectY = (float) (viewHeight - (height * scaleX)) / 2;
                rect.set(0, rectY, viewWidth, viewHeight - rectY);
            }
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    /**
     * Shared by splitVideo and its callbacks: the writer made on the first frame, the last
     * reported progress, and the first error, after which later frames are skipped.
     */
    static class SplitContext {
        FrameWriter encoder;
        double lastProgress;
        Exception error;

        private SplitContext() {
        }

        /**
         * True on API 18 or later unless the release string contains 4.4.2; this picks the frame
         * writer class.
         */
        boolean supportFastMode() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && !Build.VERSION.RELEASE.contains("4.4.2");
        }
    }

    public static void splitVideo(final String src, final String dst, double start, double end, final int maxSize) {
        splitVideo(src, dst, start, end, maxSize, false, null);
    }

    /**
     * Each frame is passed through adjustImage with maxSize for both limits and even sizes, then
     * written to tempDst. The checks after extract assume all callbacks have run by the time it
     * returns.
     */
    public static void splitVideo(final String src, final String dst, double start, double end, final int maxSize, boolean onlyVideo, final SplitProgressCallback callback) {
        final String tempDst = dst + ".tmp.mp4";
        final Paint paint = new Paint();
        final SplitContext ctx = new SplitContext();
        FrameExtractor extractor = new FrameExtractor(src);
        extractor.setCallback(new FrameExtractor.OnFrameExtractingCallback() {
            @Override
            public void onFrameExtracting(long frameIndex, Bitmap bitmap, long ptsUs, long durationUs, int rotation, long totalDurationUs) {
                //合成过程已经出错了
                if (ctx.error != null) return;
                if (callback != null) {
                    // Progress is reported only after a gain of more than 0.01 or at the end, and
                    // is scaled by 0.95 unless onlyVideo; for example, 5 s of 10 s gives p = 0.5
                    // and reports 0.475.
                    double p = ptsUs / (double) totalDurationUs;
                    if (p > 0.99999 || p - ctx.lastProgress > 0.01) {
                        ctx.lastProgress = p;
                        callback.onSplit(onlyVideo ? p : p * 0.95);
                    }
                }
                try {
                    bitmap = adjustImage(bitmap, rotation, maxSize, maxSize, true);
                    // The writer's size comes from the first adjusted frame; later frames are
                    // drawn at the origin of that canvas without further resizing.
                    if (ctx.encoder == null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        if (ctx.supportFastMode()) {
                            ctx.encoder = new VideoRecorder(tempDst, width, height, width * height * 4, 12);
                        } else {
                            ctx.encoder = new Mp4FrameWriter(tempDst, width, height, 0, 30);
                        }
                    }
                    Canvas canvas = ctx.encoder.getCanvas();
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    ctx.encoder.unlockCanvas(canvas);
                    ctx.encoder.writeFrame(ptsUs, (int) durationUs);
                } catch (Exception e) {
                    // The failure is kept in ctx rather than thrown, so it surfaces after extract
                    // returns.
                    ctx.error = e;
                }
            }

            @Override
            public void onFrameExtractingError(Exception err) {
                if (ctx.encoder != null) ctx.encoder.release();
                ctx.error = err;
            }

            @Override
            public void onFrameExtractingCompleted() {
                // Nothing is written if no frame arrived, and splitVideo then throws.
                if (ctx.encoder == null) return;
                ctx.encoder.finish();
                ctx.encoder.release();
            }
        });
        extractor.extract(start, end);
        // The no-frame check runs first, so an error before any frame is reported as no frames
        // rather than as that error.
        if (ctx.encoder == null) throw new RuntimeException("No frame be extracted.");
        if (ctx.error != null) throw new RuntimeException(ctx.error);
        //提取音频
        MediaApi api = new MediaApi();
        MediaInfo mi = api.getMediaInfo(src);
        // The merge takes video from tempDst and audio from src at the start offset. Without
        // audio, or with onlyVideo, the temporary file is renamed to dst.
        if (!onlyVideo && mi.hasAudio()) {
            int result = new MediaApi().mergeVideoEx(tempDst, src, dst, MediaApi.MERGE_STRATEGY_ADJUST, start);
            if (result < 0) {
                throw new RuntimeException("mergeVideoEx error " + result);
            }
        } else {
            if (!new File(tempDst).renameTo(new File(dst))) {
                throw new RuntimeException("splitVideo renameTo error");
            }
        }
    }

}
