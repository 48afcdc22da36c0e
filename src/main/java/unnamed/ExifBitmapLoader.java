/*
 * Reads the same file twice: first only its bounds, to pick a power-of-two sample size, then its
 * pixels. The result is drawn through a single matrix onto a new bitmap of the requested size. A
 * failed read gives null, and unreadable EXIF counts as no rotation.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Decodes a photo subsampled near the requested size, turns it upright by its EXIF orientation and
 * centre-crops it to exactly width x height, so that it fills the frame it is drawn into.
 */
public class ExifBitmapLoader implements BitmapLoader {
    public static final ExifBitmapLoader INSTANCE = new ExifBitmapLoader();

    @Override
    public Bitmap getBitmap(String path, int width, int height) {
        return decode(path, width, height);
    }

    public Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the next halving still covers both target sides. For example,
        // 4000x3000 for a 1000x750 target: 2000x1500 fits, 1000x750 fits, 500 wide does not, so
        // the sample is 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        int degrees = getRotation(path);
        // At 90 or 270 degrees the sides swap, so the scale is computed from the upright size.
        boolean turned = degrees == 90 || degrees == 270;
        int w = turned ? decoded.getHeight() : decoded.getWidth();
        int h = turned ? decoded.getWidth() : decoded.getHeight();
        // Taking the larger ratio makes the picture cover the frame, and the excess is cropped.
        // For example, upright 1000x750 into 500x500 gives a scale of 0.667, so the picture is
        // 667x500 and 83 pixels are cut from each side.
        float scale = Math.max(width / (float) w, height / (float) h);

        Matrix matrix = new Matrix();
        // The order matters: centre the picture on the origin, rotate it, scale it, then move it
        // to the output centre, so that cropping is even on both sides.
        matrix.postTranslate(-decoded.getWidth() / 2f, -decoded.getHeight() / 2f);
        matrix.postRotate(degrees);
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f, height / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(decoded, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A missing or unreadable file returns null instead of throwing; decodeStream also returns
     * null for data it cannot decode.
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private int getRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
