package unnamed;

public class TranslateTransform extends Transform {
    public final float fromX;
    public final float fromY;
    public final float toX;
    public final float toY;

    public TranslateTransform(float fromX, float fromY, float toX, float toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    @Override
    public void applyTo(TransformCanvasProcessor processor) {
        processor.setTranslate(fromX, fromY, toX, toY);
    }
}
