package unnamed;

import android.opengl.EGLContext;

import java.io.File;

/**
 * What the encoder thread needs to start: the preview's EGL context to share its texture, and the
 * output.
 */
public class RecordingParams {
    public EGLContext eglContext;
    public int width;
    public int height;
    public int bitRate;
    public File outputFile;

    public RecordingParams(EGLContext eglContext, EncoderConfig config) {
        this.eglContext = eglContext;
        this.width = config.width;
        this.height = config.height;
        this.bitRate = config.bitRate;
        this.outputFile = config.outputFile;
    }
}
