package unnamed;

public class AlphaTransform extends ResultHandler {
    public final float from;
    public final float to;

    public AlphaTransform(float from, float to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public void handleResult(TransformCanvasProcessor result) {
        // Replaces any alpha already set on result.
        result.setAlpha(from, to);
    }
}
