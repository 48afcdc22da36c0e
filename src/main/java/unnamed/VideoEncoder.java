package unnamed;

import android.content.Context;
import android.opengl.EGL14;

/**
 * Records the camera view's frames into an MP4: a TextureMovieEncoder (with AudioPoller and
 * TextureMovieEncoderWithAudio when the microphone is recorded) on its own thread, sharing the
 * preview's EGL context. RecordState moves the recording on frame by frame.
 */
public class VideoEncoder implements RecordingListener {
    private final Context context;
    private final Object sync;
    private final StateContext state = new StateContext();
    private VideoFilter filter;
    private EncoderCallback callback;
    private CameraGLView glView;
    private AudioPoller audioPoller;
    private EncoderConfig config;

    public VideoEncoder(Context context, VideoFilter filter, Object sync) {
        this.context = context;
        this.filter = filter;
        this.sync = sync;
    }

    public void setCallback(EncoderCallback callback) {
        this.callback = callback;
    }

    public void setGLView(CameraGLView glView) {
        this.glView = glView;
    }

    public void setFilter(VideoFilter filter) {
        synchronized (sync) {
            this.filter = filter;
            state.config = filter;
            if (state.encoder != null && state.state == RecordState.STARTED) {
                state.encoder.queueConfigChange(filter);
            }
        }
    }

    /**
     * Starts on the GL thread, where the preview's EGL context is current.
     */
    public void start(EncoderConfig config, boolean recordAudio) {
        this.config = config;
        final MovieEncoder encoder;
        if (recordAudio) {
            TextureMovieEncoderWithAudio withAudio = new TextureMovieEncoderWithAudio(context, sync);
            audioPoller = new AudioPoller(1f);
            audioPoller.setDataCallback(withAudio);
            encoder = withAudio;
        } else {
            encoder = new TextureMovieEncoder(context, sync);
        }
        encoder.setRenderConfig(filter);
        encoder.setListener(this);
        glView.queueEvent(() -> {
            encoder.startRecording(new RecordingParams(EGL14.eglGetCurrentContext(), config));
            synchronized (sync) {
                state.encoder = encoder;
                state.config = filter;
                state.state = RecordState.STARTING;
            }
            if (audioPoller != null) {
                audioPoller.start();
            }
        });
    }

    /**
     * Called by the renderer on the GL thread for each drawn frame.
     */
    public void onFrame(int textureId, float[] matrix, long timestamp) {
        synchronized (sync) {
            state.state.apply(state, textureId, matrix, 0, 0, timestamp);
        }
    }

    /**
     * Ends the recording under way, if any; the file is finished on the encoder thread.
     */
    public void setPaused(boolean paused) {
        synchronized (sync) {
            if (state.state.isRecording()) {
                state.state = RecordState.STOPPING;
                state.state.apply(state, 0, null, 0, 0, 0);
            }
        }
        if (audioPoller != null) {
            audioPoller.stop();
            audioPoller = null;
        }
    }

    @Override
    public void onRecordingStateChanged(boolean recording) {
        if (callback == null) {
            return;
        }
        if (recording) {
            callback.onEncodeStarted();
        } else {
            callback.onEncodeStopped(config != null && config.outputFile.length() > 0);
        }
    }
}
