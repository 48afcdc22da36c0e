/*
 * Subclasses supply camera setup and set the previewing and recording flags. This base turns the
 * screen's two callbacks into errorListener and recordListener, which subclasses fire from other
 * threads. Each wrapper posts to MainThread and reads the current callback only when the task
 * runs; clearing a callback sets its listener to null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A camera preview that can record. State changes, errors and encoder events happen on the GL and
 * encoder threads; they reach the screen's callbacks on the main thread.
 */
public abstract class BaseCameraView extends FrameLayout {

    public interface ErrorListener {
        void onError(Exception e);
    }

    protected boolean previewing;
    protected boolean recording;
    protected ErrorListener errorListener;
    protected EncoderCallback recordListener;
    private CameraViewCallback cameraViewCallback;
    private RecordingCallback recordingCallback;

    public BaseCameraView(Context context) {
        super(context);
    }

    public BaseCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseCameraView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public abstract void setPortrait(boolean portrait);

    public abstract void setFaceFront(boolean faceFront);

    public abstract void init(RecordConfig config);

    public void setRecordConfig(RecordConfig config) {
        // Setting a config runs the subclass's full init with it.
        init(config);
    }

    public void setCameraViewCallback(CameraViewCallback callback) {
        cameraViewCallback = callback;
        // The callback field is read again inside the posted task, so a callback cleared before
        // the task runs receives nothing.
        errorListener = callback == null ? null : e -> MainThread.post(() -> {
            if (cameraViewCallback != null) {
                cameraViewCallback.onException(e);
            }
        });
    }

    public void setVideoRecorderCallback(RecordingCallback callback) {
        recordingCallback = callback;
        // A new listener is built on each call; one kept from before still posts to whatever
        // recordingCallback holds at that moment.
        recordListener = callback == null ? null : new EncoderCallback() {
            @Override
            public void onEncodeStarted() {
                MainThread.post(() -> {
                    if (recordingCallback != null) {
                        // An encode start is reported to the screen as onAudioAnalysisDone.
                        recordingCallback.onAudioAnalysisDone();
                    }
                });
            }

            @Override
            public void onEncodeStopped(boolean success) {
                MainThread.post(() -> {
                    if (recordingCallback != null) {
                        recordingCallback.onEncodeFinished(success);
                    }
                });
            }
        };
    }

    /**
     * Reports the current previewing / recording state.
     */
    protected void notifyStateChanged() {
        // Both flags are copied now, so the posted task reports the state at this call and not the
        // state when the main thread runs it.
        final boolean started = previewing;
        final boolean isRecording = recording;
        MainThread.post(() -> {
            if (cameraViewCallback != null) {
                cameraViewCallback.onStateChanged(started, isRecording);
            }
        });
    }

    /**
     * True while a clip is being recorded.
     */
    protected boolean isActive() {
        return recording;
    }
}
