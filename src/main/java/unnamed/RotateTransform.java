/*
 * Carries a rotation range in degrees and, when applied, sets the processor's single rotate op.
 */
package unnamed;

public class RotateTransform extends Transform {
    public final boolean centered;
    public final float centerX;
    public final float centerY;
    public final float from;
    public final float to;

    public RotateTransform(boolean centered, float centerX, float centerY, float from, float to) {
        this.centered = centered;
        this.centerX = centerX;
        this.centerY = centerY;
        this.from = from;
        this.to = to;
    }

    @Override
    public void applyTo(TransformCanvasProcessor processor) {
        // The centre values are fractions of the drawer's width and height and are used only when
        // centered; otherwise rotation is about the canvas origin.
        if (centered) {
            processor.setRotatePivot(from, to, centerX, centerY);
        } else {
            processor.setRotate(from, to);
        }
    }
}
