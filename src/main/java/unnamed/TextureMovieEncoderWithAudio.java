package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Like TextureMovieEncoder, but it also receives audio from AudioRecorder and muxes both tracks.
 */
public class TextureMovieEncoderWithAudio implements Runnable, AudioPoller.DataCallback, MovieEncoder {
    private RenderSurface mInputWindowSurface;
    private EglCore mEglCore;
    private EffectRenderer renderer;

    private final Object mReadyFence = new Object(); // guards ready/running
    private boolean mReady;
    private boolean mRunning;
    /**
     * Volatile since the encoder thread writes it while other threads read it.
     */
    private volatile EncoderHandler mHandler;

    private int textureId;
    private EffectConfig renderConfig;
    private Context context;
    private Object renderLock;
    private AudioVideoMuxer audioVideoMuxer;
    private boolean hasFrames;
    private long lastTimestamp;
    private List<Long> videoTimestamps = new ArrayList<>();
    private List<Long> audioTimestamps = new ArrayList<>();
    private RecordingListener listener;
    private int frameCount;
    private long startTimeUs;

    public TextureMovieEncoderWithAudio(Context context, Object renderLock) {
        this.context = context;
        this.renderLock = renderLock;
    }

    /**
     * Tells the video recorder to start recording. (Call from non-encoder thread.)
     * <p>
     * Creates a new thread, which will create an encoder using the provided configuration.
     * <p>
     * Returns after the recorder thread has started and is ready to accept Messages. The encoder may not yet be fully
     * configured.
     */
    @Override
    public void startRecording(RecordingParams params) {
        // Waits for run() to publish the handler before sending the start message.
        synchronized (mReadyFence) {
            if (mRunning) {
                Log.w("TextureMovieEncoderA", "Encoder thread already running");
                return;
            }
            mRunning = true;
            new Thread(this, "TextureMovieEncoderWithAudio").start();
            // The loop covers spurious wakeups; interrupts are ignored.
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }

            // The listener is told recording started before the encoder thread has prepared
            // anything.
            if (listener != null) {
                listener.onRecordingStateChanged(true);
            }
            mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_START_RECORDING, params));
        }
    }

    /**
     * Sends a touch point to the renderer. (Call from non-encoder thread.)
     */
    @Override
    public void sendTouchPoint(float x, float y) {
        mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_TOUCH, new PointF(x, y)));
    }

    /**
     * Tells the video recorder to stop recording. (Call from non-encoder thread.)
     * <p>
     * Returns immediately; the encoder/muxer may not yet be finished creating the movie.
     */
    @Override
    public void stopRecording() {
        // Cleared on the calling thread; the encoder thread performs the actual stop.
        videoTimestamps.clear();
        audioTimestamps.clear();
        hasFrames = false;
        lastTimestamp = 0;
        // Stop is queued ahead of quit, so draining and release finish before the looper exits.
        mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_STOP_RECORDING));
        mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_QUIT));
    }

    @Override
    public void setRenderConfig(EffectConfig config) {
        this.renderConfig = config;
    }

    @Override
    public void queueConfigChange(EffectConfig config) {
        synchronized (mReadyFence) {
            if (mReady) {
                // Ignored while the encoder thread is not ready.
                mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_SET_FILTER, config));
            }
        }
    }

    /**
     * Tells the video recorder that a new frame is available. (Call from non-encoder thread.)
     * <p>
     * This function sends a message and returns immediately.
     */
    @Override
    public void frameAvailable(float[] transform, long timestamp) {
        lastTimestamp = timestamp;
        // A long does not fit in Message's int args, so it is split into high and low 32 bits.
        mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_FRAME_AVAIL,
                (int) (timestamp >> 32), (int) timestamp, transform));
    }

    @Override
    public void onData(byte[] data, long timestamp) {
        synchronized (mReadyFence) {
            // Audio arriving before the encoder thread is ready, or after it exits, is dropped.
            if (mReady) {
                // Uses the same timestamp split as video frames.
                mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_SEND_AUDIO, (int) (timestamp >> 32),
                        (int) timestamp, data));
            }
        }
    }

    /**
     * Tells the video recorder what texture name to use. (Call from non-encoder thread.)
     */
    @Override
    public void setTextureId(int id) {
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
            mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_SET_TEXTURE_ID, id, 0, null));
        }
    }

    /**
     * Dispatches the encoder's messages on the encoder thread.
     */
    static class EncoderHandler extends Handler {
        public static final int MSG_START_RECORDING = 0;
        public static final int MSG_STOP_RECORDING = 1;
        public static final int MSG_FRAME_AVAIL = 3;
        public static final int MSG_SET_TEXTURE_ID = 4;
        public static final int MSG_UPDATE_SHARED_CONTEXT = 6;
        public static final int MSG_QUIT = 8;
        public static final int MSG_TOUCH = 2;
        public static final int MSG_SET_FILTER = 7;
        public static final int MSG_SEND_AUDIO = 9;

        private TextureMovieEncoderWithAudio encoder;

        public EncoderHandler(TextureMovieEncoderWithAudio encoder) {
            super();
            this.encoder = encoder;
        }

        @Override
        // runs on encoder thread
        public void handleMessage(Message msg) {

            int what = msg.what;

            Object obj = msg.obj;

            switch (what) {

            case MSG_START_RECORDING:
                encoder.handleStartRecording((RecordingParams) obj);
                break;
            case MSG_STOP_RECORDING:
                encoder.handleStopRecording();
                break;
            case MSG_TOUCH:
                encoder.handleTouch((PointF) obj);
                break;
            case MSG_FRAME_AVAIL:
                // Rejoins the halves. Masking keeps a negative low half from filling the high bits
                // with ones, so arg1=0 and arg2=-1 become 0xFFFFFFFF, not -1.
                encoder.handleFrame((float[]) obj, ((long) msg.arg1) << 32 | (msg.arg2 & 0xffffffffL));
                break;
            case MSG_SET_TEXTURE_ID:
                encoder.handleTextureId(msg.arg1);
                break;
            case MSG_UPDATE_SHARED_CONTEXT:
                encoder.handleSharedContext((EGLContext) msg.obj);
                break;
            case MSG_SET_FILTER:
                encoder.handleConfigChange((EffectConfig) msg.obj);
                break;
            case MSG_SEND_AUDIO:
                // Audio timestamps use the same rejoin.
                encoder.handleAudio((byte[]) obj, ((long) msg.arg1) << 32 | (msg.arg2 & 0xffffffffL));
                break;
            case MSG_QUIT: {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
            }
                break;
            default:
                // Unknown message codes throw.
                throw new RuntimeException("Unhandled msg what=" + encoder.mReady);
            }

        }

    }

    @Override
    public void run() {
        // Encoder thread entry point. Establishes a Looper for this thread, and
        // defines a handler for processing messages. The looper runs until "quit" is called.
        Looper.prepare();
        synchronized (mReadyFence) {
            // Created after Looper.prepare, so it is bound to this thread's looper.
            mHandler = new EncoderHandler(this);
            mReady = true;
            mReadyFence.notify();
        }
        Looper.loop();

        synchronized (mReadyFence) {
            // Both flags reset so the next start creates a new thread.
            mReady = mRunning = false;
            mHandler = null;
        }

    }

    /**
     * Starts recording.
     * <p>
     * Set up EGL on the surface.
     * <p>
     * Must be called from the encoder thread.
     */
    private void handleStartRecording(RecordingParams config) {
        frameCount = 0;
        prepareEncoder(config.eglContext, config.width, config.height, config.bitRate, config.outputFile);
    }

    /**
     * Handles notification of an available frame.
     * <p>
     * The texture is rendered onto the encoder's input surface.
     * <p>
     * Must be called from the encoder thread.
     * 
     * @param transform
     *            The texture transform.
     * @param timestampNanos
     *            The frame's timestamp.
     */
    private void handleFrame(float[] transform, long timestampNanos) {
        // A frame queued after the stop finds no muxer and is dropped.
        if (audioVideoMuxer == null) {
            return;
        }
        // The muxer receives the frame time before draining and drawing.
        audioVideoMuxer.setVideoTimestamp(timestampNanos);
        audioVideoMuxer.drainVideo(false);
        synchronized (renderLock) {
            renderer.drawFrame(textureId, transform);
            mInputWindowSurface.setPresentationTime(timestampNanos);
            mInputWindowSurface.swapBuffers();
        }
    }

    private void handleAudio(byte[] data, long timestamp) {
        // Audio can be queued between run() publishing the handler and the start message being
        // sent, or after the stop; that data is dropped.
        if (audioVideoMuxer != null) {
            audioVideoMuxer.writeAudio(data, timestamp);
        }
    }

    /**
     * Handles a request to stop encoding.
     * <p>
     * Drains the final video and audio output, then releases the encoder and the EGL surface.
     */
    private void handleStopRecording() {
        // The order is video to end of stream, then close the audio input, then drain the
        // remaining audio.
        audioVideoMuxer.drainVideo(true);
        audioVideoMuxer.endAudioInput();
        audioVideoMuxer.drainAudio(true);
        releaseEncoder();
        if (listener != null) {
            listener.onRecordingStateChanged(false);
        }
    }

    private void handleTouch(PointF pointF) {
        renderer.setTouchPoint(pointF.x, pointF.y);
    }

    /**
     * Sets the texture name that SurfaceTexture will use when frames are received.
     */
    private void handleTextureId(int id) {
        textureId = id;
    }

    private void handleSharedContext(EGLContext eglContext) {
        // The old surface, renderer and core go first; the renderer is rebuilt after the new
        // context is current.
        mInputWindowSurface.releaseEglSurface();
        renderer.release(false);
        mEglCore.release();
        mEglCore = new EglCore(eglContext, EglCore.FLAG_RECORDABLE);
        mInputWindowSurface.recreate(mEglCore);
        mInputWindowSurface.makeCurrent();
        renderer = new EffectRenderer(renderConfig.createFilter(context));
    }

    private void prepareEncoder(EGLContext sharedContext, int width, int height, int bitRate, File outputFile) {
        try {
            // The muxer comes first because its input surface is what the EGL window surface
            // wraps.
            audioVideoMuxer = new AudioVideoMuxer(width, height, bitRate, outputFile);
            // The start time is given to the muxer before any frame or audio reaches it.
            audioVideoMuxer.setStartTime(startTimeUs);
            mEglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
            mInputWindowSurface = new RenderSurface(mEglCore, audioVideoMuxer.getInputSurface(), true);
            mInputWindowSurface.makeCurrent();
            renderer = new EffectRenderer(renderConfig.createFilter(this.context));
        } catch (Throwable t) {
            // Failures surface as a RuntimeException on the encoder thread.
            throw new RuntimeException(t);
        }
    }

    private void handleConfigChange(EffectConfig newConfig) {
        // Identity check: passing the same config object again changes nothing. Changes made
        // before the renderer exists are lost.
        if (renderer != null && newConfig != renderConfig) {
            renderer.changeFilter(newConfig.createFilter(context));
            renderConfig = newConfig;
        }

    }

    /**
     * Releases encoder resources.
     */
    private void releaseEncoder() {
        // Assumes a start message created the muxer.
        audioVideoMuxer.release();
        audioVideoMuxer = null;
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }

        if (renderer != null) {
            renderer.release(false);
            renderer = null;
        }

        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    @Override
    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

}
