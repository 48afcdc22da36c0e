/*
 * Wraps a native media library for merging, transcoding, watermarking, thumbnail and frame
 * extraction, splitting, and probing files. Several native methods receive this instance as an
 * argument. Public methods such as mergeSuccess, onMergeProgress, saveFrameToPath and
 * splitProgressCallback forward events to whichever callback field is set and do nothing when it
 * is null. Callbacks live in fields, set through the constructor, the setters or extractVideoStep,
 * so they must be in place before the operation whose events they should receive. Most Java
 * wrappers treat a negative native result as failure.
 */
package com.brilano.video.medialib;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.Logger;

public class MediaApi {
    private static final String TAG = "MediaApi";

    public static final int MERGE_STRATEGY_ADJUST = 0;
    public static final int MERGE_STRATEGY_AUDIO_CIRCULATION = 1;

    /**
     * Numbers the JPEG files written under destDir when no thumbnail name is set; it only
     * increases.
     */
    private int imageIndex = 0;
    private String destDir;
    MediaOperationCallback mCallback;
    private ExtractFrameCallback extractFrameCallback;
    private MergeCallback mergeCallback;
    private OnFrameSavedListener onFrameSavedListener;
    private SplitProgressCallback splitProgressCallback;
    /**
     * Set by getVideoThumb and kept afterwards, so once it is non-empty every later
     * saveFrameToPath writes to this same path.
     */
    private String mThumbName;

    static {
        System.loadLibrary("zenffmpeg");
        System.loadLibrary("mediaapi");
    }

    public MediaApi() {

    }

    public void setMergeCallback(MergeCallback callback) {
        this.mergeCallback = callback;
    }

    public void setSplitProgressCallback(SplitProgressCallback callback) {
        this.splitProgressCallback = callback;
    }

    public int mergeVideoEx(String input1, String input2, String output, int mergeStrategy) {
        // Passes a duration of 0 on the caller's behalf.
        return mergeVideoEx(input1, input2, output, mergeStrategy, 0);
    }

    public interface MergeCallback {
        void onMergeProgress(double current, double total);
    }

    /**
     * Each method is called only when mCallback is non-null. The no-argument constructor leaves it
     * null, so outcomes are then silent.
     */
    public interface MediaOperationCallback {
        void mergeSuccess();

        void mergeError();

        void crash(Exception e);

        void getVideoThumbSuccess(String thumbName);

        void getVideoThumbError();

        void transcodeError();

        void transcodeSuccess();
    }

    public interface ExtractFrameCallback {
        void onExtractedFrame(Bitmap bitmap, int index, int timestamp, int rotation);
    }

    public interface OnFrameSavedListener {
        Bitmap onFrameSaved(String path, Bitmap bitmap);
    }

    public interface SplitProgressCallback {
        void onSplit(double progress);
    }

    public MediaApi(MediaOperationCallback callback) {
        this.mCallback = callback;
    }

    public int toMP4(String input, String output) {
        // Passes a start time of -1 when none is given.
        return toMP4(input, output, -1);
    }


    public void setOnFrameSavedListener(OnFrameSavedListener listener) {
        this.onFrameSavedListener = listener;
    }

    public int transCodeFile(String inputFile, String outputFile) {
        // Passes this instance along with the paths and returns the native result unchanged.
        return transcode(this, inputFile, outputFile);
    }

    public void mergeSuccess() {
        if (mCallback != null) {
            mCallback.mergeSuccess();
        }
    }

    public void transcodeSucess() {
        Log.d(TAG, "transcode video file success");
        if (mCallback != null) {
            mCallback.transcodeSuccess();
        }
    }

    public void onMergeProgress(double current, double total) {
        if (mergeCallback != null) {
            mergeCallback.onMergeProgress(current, total);
        }
    }

    /**
     * Handles one decoded frame: picks a destination path, rotates the bitmap if needed, lets the
     * listener replace it, writes it as JPEG, and then reports either success or crash.
     */
    public void saveFrameToPath(Bitmap bitmap, int angle) {
        Log.d(TAG, "thumb rotate angle:" + angle);
        String destFileName;
        if (TextUtils.isEmpty(mThumbName)) {
            destFileName = destDir + "/" + imageIndex++ + ".jpg";
        } else {
            destFileName = mThumbName;
        }

        // Only angles that are not a multiple of 360 rotate. For example, 90 or -270 rotate, while
        // 0, 360 or -720 skip the copy.
        if (angle % 360 != 0) {
            bitmap = createRotatedBitmap(bitmap, angle);
        }

        // The listener's return value is what gets compressed. A null return reaches compress and
        // ends in the catch branch as a crash.
        if (onFrameSavedListener != null) {
            bitmap = onFrameSavedListener.onFrameSaved(destFileName, bitmap);
        }

        BufferedOutputStream writer = null;
        try {
            File file = new File(destFileName);
            // createNewFile leaves an existing file in place, but FileOutputStream then truncates
            // it, so a file already at that path is overwritten.
            file.createNewFile();
            writer = new BufferedOutputStream(new FileOutputStream(file), 8192);
            // JPEG at quality 80. A failure here goes to crash(e) instead of success, and the
            // stream is still closed in finally.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, writer);
            writer.flush();
        } catch (Exception e) {
            Logger.log(e);
            if (mCallback != null) {
                mCallback.crash(e);
            }
            return;
        } finally {
            closeSilently(writer);
        }

        // Success is reported only after the stream has been closed in finally.
        if (mCallback != null) {
            mCallback.getVideoThumbSuccess(destFileName);
        }
    }

    /**
     * Overload used for frame extraction: it forwards each frame to the callback set by
     * extractVideoStep and writes nothing to disk.
     */
    public void saveFrameToPath(Bitmap bitmap, int index, int timestamp, int rotation) {
        if (extractFrameCallback != null) {
            extractFrameCallback.onExtractedFrame(bitmap, index, timestamp, rotation);
        }
    }

    public void splitProgressCallback(double progress) {
        if (splitProgressCallback != null)
            splitProgressCallback.onSplit(progress);
    }

    /**
     * Returns a new bitmap whose size fits the rotated bounds; for example, 1920x1080 at 90
     * degrees gives 1080x1920.
     */
    protected Bitmap createRotatedBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public void merge(String input1, String input2, String output) {
        File file1 = new File(input1);
        File file2 = new File(input2);

        // A missing input is reported once and the native merge is not run.
        if (!file1.exists() || !file2.exists()) {
            if (mCallback != null) {
                mCallback.mergeError();
            }
            return;
        }

        // Only a negative native result is reported; nothing in this method reports success.
        if (mergeVideo(this, input1, input2, output) < 0) {
            if (mCallback != null) {
                mCallback.mergeError();
            }
        }
    }

    public int mergeVideo(String input1, String input2, String output) {
        // Uses the audio-circulation strategy with duration 0 through mergeVideoEx, unlike merge,
        // which calls a separate native entry point.
        return mergeVideoEx(input1, input2, output, MERGE_STRATEGY_AUDIO_CIRCULATION, 0);
    }

    public void getVideoThumb(String inputFile, String videoThumb) {
        // Stored before the native call so that saveFrameToPath uses this path; it is never
        // cleared afterwards.
        mThumbName = videoThumb;
        int result = getVideoThumb(this, inputFile);
        if (result < 0 && mCallback != null) {
            mCallback.getVideoThumbError();
        }
    }

    public boolean transCodeWatermarkSync(String input, String watermark, String temp) {
        // Success here means a result of exactly 0, whereas transcodeWatermark treats every
        // non-negative result as success.
        return processVideo(this, input, watermark, temp) == 0;
    }

    public void transcodeWatermark(String inputFile, String watermark, String temp) {
        int result = processVideo(this, inputFile, watermark, temp);
        if (result < 0) {
            Log.d(TAG, "transcode for wartermark error");
            if (mCallback != null) {
                mCallback.transcodeError();
            }
        } else if (mCallback != null) {
            mCallback.transcodeSuccess();
        }
    }

    public void terminationTranscode() {
        terminationTranscode(this);
    }

    public MediaInfo getMediaInfo(String input) {
        MediaInfo info = new MediaInfo();
        // The format is chosen by a case-sensitive suffix only: clip.mp4 gives MP4 and clip.MP4
        // gives NONE. The native probe then fills in the rest of info.
        if (input.endsWith("mp4")) {
            info.setVideoFormat(MediaInfo.VideoFormat.MP4);
        } else if (input.endsWith("avi")) {
            info.setVideoFormat(MediaInfo.VideoFormat.AVI);
        } else if (input.endsWith("mkv")) {
            info.setVideoFormat(MediaInfo.VideoFormat.MKV);
        } else if (input.endsWith("flv")) {
            info.setVideoFormat(MediaInfo.VideoFormat.FLV);
        } else if (input.endsWith("3gp")) {
            info.setVideoFormat(MediaInfo.VideoFormat.THREEGP);
        } else {
            info.setVideoFormat(MediaInfo.VideoFormat.NONE);
        }
        int result = getMediaInfo(info, input);
        // Any negative native result yields null, so callers must check the return value before
        // use.
        if (result < 0) {
            return null;
        }

        return info;
    }

    public MediaInfo getAudioInfo(String input) {
        MediaInfo info = new MediaInfo();
        int result = getAudioInfo(info, input);
        if (result < 0) {
            return null;
        }

        return info;
    }

    public void extractVideoStep(String path, double t, ExtractFrameCallback callback) {
        // The callback is stored in a field and stays set after the call. The four-argument
        // saveFrameToPath forwards to it.
        this.extractFrameCallback = callback;
        extractVideoFrame(this, path, t);
    }

    public int splitVideo(String input, String output, double begin, double end) {
        return splitMedia(this, input, output, begin, end);
    }


    private native int extractVideoFrame(MediaApi mediaApi, String path, double t);

    public native double getMediaDuration(String path);

    public native int mergeVideoEx(String input1, String input2, String output, int mergeStrategy, double duration);

    private native int mergeVideo(MediaApi mediaApi, String input1, String input2, String output);

    private native int getVideoThumb(MediaApi mediaApi, String inputFile);

    private native int processVideo(MediaApi mediaApi, String input, String watermark, String output);

    private native void terminationTranscode(MediaApi mediaApi);

    private native int transcode(MediaApi mediaApi, String inputFile, String outputFile);

    public native int toMP4(String input, String output, double startTime);

    private native int getMediaInfo(MediaInfo mediaInfo, String input);

    private native int getAudioInfo(MediaInfo audioInfo, String input);

    public native int openOutputVideo(String output);

    public native void writeFrame(byte[] frame, int index);

    public native void releaseRecorder();

    public native int videoAdjusting(String input, String output, int rotateAngle, int scaleMode);

    public native int gifReEncode(String input, String output);

    public native int videoSpeedy(String input, String output, double offset);

    public native int fullFrameExtractor(String outputFolder, String inputFile);

    public native int videoSpliteEx(String source, String output, double begin, double end, int n);

    private native int splitMedia(MediaApi mediaApi, String source, String output, double begin, double end);

    /**
     * Catches and logs every Throwable from close, Errors included, so a close failure in
     * saveFrameToPath's finally does not replace the outcome already reached.
     */
    public static void closeSilently(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
    }


    public interface ExtractFrameListener {
        void extractSuccess();

        void extractError();
    }
}
