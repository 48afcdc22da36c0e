/*
 * Carries a fixed alpha range and, when applied, installs it as the processor's single alpha op,
 * interpolated by progress.
 */
package unnamed;

public class AlphaTransform extends Transform {
    public final float from;
    public final float to;

    public AlphaTransform(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void applyTo(TransformCanvasProcessor processor) {
        // Replaces any alpha already set on processor.
        processor.setAlpha(from, to);
    }
}
