/*
 * setGLView installs this renderer on the view with GLES 2. onSurfaceCreated makes an external
 * texture and its SurfaceTexture and passes it to the callback. Each frame latches the newest
 * camera image, builds the frame matrix, swaps the filter program when the filter has changed, and
 * draws. The encoder and callback then get the same texture, matrix and timestamp. stop() turns
 * later frames into no-ops, and release() queues the freeing of GL objects onto the GL thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's SurfaceTexture with the current filter on the GL thread, and hands each frame
 * to the video encoder. Drawing holds the lock shared with the encoder.
 */
public class CameraRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    private final Object sync;
    private final float[] textureMatrix = new float[16];
    private final float[] frameMatrix = new float[16];
    private final float[] rotation = new float[16];
    private RendererCallback callback;
    private VideoEncoder videoEncoder;
    private CameraGLView glView;
    private SurfaceTexture surfaceTexture;
    private int textureId;
    private FilterProgram program;
    /**
     * Written from other threads and read once per frame; the program is rebuilt whenever it
     * differs from drawnFilter.
     */
    private volatile VideoFilter filter;
    private VideoFilter drawnFilter;
    private volatile boolean portrait;
    private volatile boolean stopped;

    public CameraRenderer(Context context, VideoFilter filter, Object sync) {
        this.context = context;
        this.filter = filter;
        this.sync = sync;
    }

    public void setCallback(RendererCallback callback) {
        this.callback = callback;
    }

    public void setVideoEncoder(VideoEncoder videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    public void setGLView(CameraGLView glView) {
        this.glView = glView;
        // The client version must be set before setRenderer.
        glView.setEGLContextClientVersion(2);
        glView.setRenderer(this);
    }

    public void setFilter(VideoFilter filter) {
        this.filter = filter;
    }

    /**
     * A taller than wide size is a portrait preview: the sensor's landscape picture is turned.
     */
    public void setPreviewSize(int width, int height) {
        portrait = height > width;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        stopped = false;
        textureId = FilterProgram.createExternalTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        if (callback != null) {
            callback.onSurfaceTextureCreated(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Frames before the surface texture exists or after stop() draw nothing, not even a clear.
        if (stopped || surfaceTexture == null) {
            return;
        }
        long timestamp;
        synchronized (sync) {
            // updateTexImage has to run on the thread holding the GL context; it latches the
            // newest camera frame into the texture.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(textureMatrix);
            timestamp = surfaceTexture.getTimestamp();
            if (portrait) {
                // Turn the texture a quarter around its centre.
                Matrix.setIdentityM(rotation, 0);
                Matrix.translateM(rotation, 0, 0.5f, 0.5f, 0);
                Matrix.rotateM(rotation, 0, -90, 0, 0, 1);
                Matrix.translateM(rotation, 0, -0.5f, -0.5f, 0);
                // The product textureMatrix × rotation turns the texture coordinates first, then
                // applies the camera's own transform.
                Matrix.multiplyMM(frameMatrix, 0, textureMatrix, 0, rotation, 0);
            } else {
                System.arraycopy(textureMatrix, 0, frameMatrix, 0, 16);
            }
            VideoFilter current = filter;
            // The first frame always creates a program; later frames create one only on a filter
            // change, and the old program is released first.
            if (program == null || current != drawnFilter) {
                if (program != null) {
                    program.release();
                }
                program = current.createFilter(context);
                drawnFilter = current;
            }
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            program.draw(textureId, frameMatrix);
        }
        // These calls run outside the lock and use the frameMatrix just filled, which the next
        // frame overwrites.
        if (videoEncoder != null) {
            videoEncoder.onFrame(textureId, frameMatrix, timestamp);
        }
        if (callback != null) {
            // Both scale factors are fixed at 1.
            callback.onFrameDrawn(textureId, frameMatrix, 1f, 1f, timestamp);
        }
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Frees the texture and program on the GL thread.
     */
    public void release() {
        // Without a GL view there is no GL thread to queue on, so nothing is freed.
        if (glView == null) {
            return;
        }
        glView.queueEvent(() -> {
            if (program != null) {
                program.release();
                program = null;
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            // A texture name of 0 means none was created or it is already deleted.
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
        });
    }
}
