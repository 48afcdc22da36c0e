package unnamed;

/**
 * Draws the camera texture into the encoder's surface with the current filter.
 */
public class EffectRenderer {

    private FilterProgram program;
    private float touchX;
    private float touchY;

    public EffectRenderer(FilterProgram program) {
        this.program = program;
    }

    public void drawFrame(int textureId, float[] transform) {
        program.draw(textureId, transform);
    }

    public void setTouchPoint(float x, float y) {
        touchX = x;
        touchY = y;
    }

    public void changeFilter(FilterProgram newProgram) {
        program.release();
        program = newProgram;
    }

    /**
     * doEglCleanup false: the context is going away, so the GL objects go with it.
     */
    public void release(boolean doEglCleanup) {
        if (program != null) {
            if (doEglCleanup) {
                program.release();
            }
            program = null;
        }
    }
}
