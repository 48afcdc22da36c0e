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
 * Encode a movie from frames rendered from an external texture image.
 * <p>
 * The object wraps an encoder running on a dedicated thread. The various control messages may be sent from arbitrary
 * threads.
 */
public class TextureMovieEncoder implements Runnable, MovieEncoder {
    private RenderSurface mInputWindowSurface;
    private EglCore mEglCore;
    private EffectRenderer renderer;

    private final Object mReadyFence = new Object(); // guards ready/running
    private boolean mReady;
    private boolean mRunning;
    /**
     * Volatile because the encoder thread writes it and caller threads read it.
     */
    private volatile EncoderHandler mHandler;

    private int textureId;
    private EffectConfig renderConfig;
    private Context context;
    /**
     * Held around drawing and the buffer swap; the lock object is shared with the constructing
     * code.
     */
    private Object renderLock;
    private VideoMuxer muxer;
    private boolean hasFrames;
    private long lastTimestamp;
    private List<Long> videoTimestamps = new ArrayList<>();
    private List<Long> audioTimestamps = new ArrayList<>();
    private RecordingListener listener;
    private int frameCount;

    public TextureMovieEncoder(Context context, Object renderLock) {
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
        Log.d("TextureMovieEncoder", "Encoder: startRecording()");
        // Blocks until run() has created the handler, so mHandler is non-null for the send below.
        synchronized (mReadyFence) {
            if (mRunning) {
                Log.w("TextureMovieEncoder", "Encoder thread already running");
                return;
            }
            mRunning = true;
            new Thread(this, "TextureMovieEncoder").start();
            // The loop guards against spurious wakeups; an interrupt is swallowed and the wait
            // resumes.
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ie) {
                    // ignore
                }
            }

            // The listener hears about the start before the encoder has processed the start
            // message.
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
        // There is no ready check here; the handler must exist, so recording must already have
        // been started.
        mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_TOUCH, new PointF(x, y)));
    }

    /**
     * Tells the video recorder to stop recording. (Call from non-encoder thread.)
     * <p>
     * Returns immediately; the encoder/muxer may not yet be finished creating the movie.
     */
    @Override
    public void stopRecording() {
        // These fields are cleared on the caller's thread, not the encoder thread.
        videoTimestamps.clear();
        audioTimestamps.clear();
        hasFrames = false;
        lastTimestamp = 0;
        // The messages are handled in order, so the final drain and release finish before the
        // looper quits.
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
                // Calls made before the encoder thread is ready are dropped, not queued.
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
        // Message args are ints, so the 64-bit timestamp is split into high and low halves.
        mHandler.sendMessage(mHandler.obtainMessage(EncoderHandler.MSG_FRAME_AVAIL,
                (int) (timestamp >> 32), (int) timestamp, transform));
    }

    /**
     * Tells the video recorder what texture name to use. (Call from non-encoder thread.)
     */
    @Override
    public void setTextureId(int id) {
        synchronized (mReadyFence) {
            // As with queueConfigChange, this is ignored until the thread is ready.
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

        private TextureMovieEncoder encoder;

        public EncoderHandler(TextureMovieEncoder encoder) {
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
                // The low half is masked to undo sign extension. For example, 0x180000000 travels
                // as arg1=1 and arg2=0x80000000, which is negative as an int. Masking yields
                // 0x80000000L, and OR with 1<<32 restores 0x180000000.
                encoder.handleFrame((float[]) obj, ((long) msg.arg1) << 32 | (msg.arg2 & 0xffffffffL));
                break;
            case MSG_SET_TEXTURE_ID:
                encoder.handleTextureId(msg.arg1);
                break;
            case MSG_UPDATE_SHARED_CONTEXT:
                encoder.handleSharedContext((EGLContext) obj);
                break;
            case MSG_SET_FILTER:
                encoder.handleConfigChange((EffectConfig) obj);
                break;
            case MSG_QUIT: {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
            }
                break;
            default:
                // Any other code is a programming error.
                throw new RuntimeException("Unhandled msg what=" + what);
            }

        }

    }

    @Override
    public void run() {
        // Encoder thread entry point. Establishes a Looper for this thread, and
        // defines a handler for processing messages. The looper runs until "quit" is called.
        Looper.prepare();
        // The handler is built here, after Looper.prepare, so it binds to this thread's looper.
        synchronized (mReadyFence) {
            mHandler = new EncoderHandler(this);
            mReady = true;
            mReadyFence.notify();
        }
        // Blocks until MSG_QUIT; the code after it runs only once the looper stops.
        Looper.loop();

        Log.d("TextureMovieEncoder", "Encoder thread exiting");
        // Resetting both flags lets a later startRecording spawn a fresh thread.
        synchronized (mReadyFence) {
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
        Log.d("TextureMovieEncoder", "handleStartRecording " + config);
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
        // Collects output already produced before the next frame is submitted; false means this is
        // not the end of the stream.
        muxer.drainEncoder(false);
        synchronized (renderLock) {
            renderer.drawFrame(textureId, transform);
            // The presentation time must be set before swapBuffers, which submits the frame.
            mInputWindowSurface.setPresentationTime(timestampNanos);
            mInputWindowSurface.swapBuffers();
        }
    }

    /**
     * Handles a request to stop encoding.
     * <p>
     * Drains the final output, then releases the encoder and the EGL surface.
     */
    private void handleStopRecording() {
        Log.d("TextureMovieEncoder", "handleStopRecording");
        // true signals end of stream, so the final frames are written before release.
        muxer.drainEncoder(true);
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
        Log.d("TextureMovieEncoder", "handleUpdatedSharedContext " + eglContext);
        // Teardown goes surface, then renderer, then EGL core; the renderer is rebuilt only after
        // the new context is current.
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
            // The muxer comes first because its input surface backs the EGL window surface.
            muxer = new VideoMuxer(width, height, bitRate, outputFile);
            mEglCore = new EglCore(sharedContext, EglCore.FLAG_RECORDABLE);
            mInputWindowSurface = new RenderSurface(mEglCore, muxer.getInputSurface(), true);
            mInputWindowSurface.makeCurrent();
            renderer = new EffectRenderer(renderConfig.createFilter(this.context));
        } catch (Throwable t) {
            // Failures are logged and rethrown on the encoder thread.
            Logger.logException(t);
            throw new RuntimeException(t);
        }
    }

    private void handleConfigChange(EffectConfig newConfig) {
        // This is a reference comparison, so passing the current config again does nothing. A
        // change made before the renderer exists is dropped.
        if (renderer != null && newConfig != renderConfig) {
            renderer.changeFilter(newConfig.createFilter(context));
            renderConfig = newConfig;
        }

    }

    /**
     * Releases encoder resources.
     */
    private void releaseEncoder() {
        // Called unconditionally, so a start message must have created the muxer.
        muxer.release();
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
