/*
 * Holds a colour transform given at construction and a GL program that is built lazily on the
 * first draw, so construction makes no GL calls. draw binds the external texture, uploads the
 * texture matrix, colour matrix and offset, and paints two triangles covering the viewport.
 * release deletes the program, and a later draw builds it again. createExternalTexture makes the
 * kind of texture that draw samples.
 */
package unnamed;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL program that draws the camera's external texture over the whole viewport through a colour
 * transform. Made and used on a thread with a current EGL context.
 */
public class FilterProgram {

    /**
     * Positions are already in clip space and pass through unchanged; texture coordinates are
     * multiplied by uTexMatrix before sampling.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";

    /**
     * Each pixel's RGB becomes the matrix times the colour plus the offset, clamped to 0..1, and
     * alpha is kept. An identity matrix with a zero offset leaves the picture unchanged.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "uniform mat3 uColorMatrix;\n"
                    + "uniform vec3 uColorOffset;\n"
                    + "void main() {\n"
                    + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                    + "    gl_FragColor = vec4(clamp(uColorMatrix * c.rgb + uColorOffset, 0.0, 1.0), c.a);\n"
                    + "}\n";

    /**
     * The strip order bottom-left, bottom-right, top-left, top-right covers all of clip space, and
     * TEX_COORDS maps the same corners to 0..1.
     */
    private static final float[] VERTICES = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    /**
     * The constructor's 3x3 matrix, stored column-major.
     */
    private final float[] colorMatrix = new float[9];
    private final float[] colorOffset = new float[3];
    private final FloatBuffer vertices = floatBuffer(VERTICES);
    private final FloatBuffer texCoords = floatBuffer(TEX_COORDS);
    /**
     * 0 means not built yet; draw builds the program on demand.
     */
    private int program;

    /**
     * transform: the rows of the 3x3 colour matrix, then the offset.
     */
    public FilterProgram(float[] transform) {
        // GL wants the matrix column by column.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Transposes the matrix: for example, transform[1] (row 0, column 1) goes to
                // colorMatrix[3].
                colorMatrix[col * 3 + row] = transform[row * 3 + col];
            }
        }
        // transform must hold at least 12 values, and entries 9 to 11 are the offset.
        System.arraycopy(transform, 9, colorOffset, 0, 3);
    }

    /**
     * Needs a current EGL context on the calling thread. If linking fails, the program is deleted
     * and reset to 0 so that the next draw tries again.
     */
    private void build() {
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            program = 0;
            throw new RuntimeException("Could not link program: " + log);
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile deletes the shader and throws with the driver's log.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader: " + log);
        }
        return shader;
    }

    /**
     * Draws the texture with its SurfaceTexture transform.
     */
    public void draw(int textureId, float[] texMatrix) {
        // The first draw after construction or release builds the program on this thread's
        // context.
        if (program == 0) {
            build();
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Uniform and attribute locations are looked up by name on every draw rather than stored.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        // GLES 2 requires transpose to be false, which is why the matrix is kept column-major.
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(program, "uColorMatrix"), 1, false, colorMatrix, 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uColorOffset"), 1, colorOffset, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // A stride of 8 bytes is two floats per vertex, matching the layout of both arrays.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Unbinding leaves no texture or program bound for other GL code on the same context.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Must run with the program's context current. Once program is 0, repeated calls do nothing.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    /**
     * A new external texture for a SurfaceTexture.
     */
    public static int createExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures take no mipmaps and only clamp-to-edge wrapping, hence linear
        // filtering and clamped wrapping.
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // A direct, native-order buffer at 4 bytes per float, as glVertexAttribPointer needs for
        // client-side arrays. The position is reset to 0 so GL reads from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
