/*
 * Draws a cached source bitmap after a list of canvas ops whose values are interpolated linearly
 * from the progress they receive. Each setter removes the current op of its kind before adding a
 * new one, and the two translate kinds also remove each other. Ops run in list order, which is the
 * order in which setters were last called, so setting a kind again moves it to the end and changes
 * how the canvas transforms compose. Alpha acts on the shared paint rather than on the canvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 对Canvas提供不同的属性变换操作，可重复设置，后设置的会替换之前的同类变换。
 */
public class TransformCanvasProcessor extends BitmapCanvasBase {

    private Paint paint;
    /**
     * Draw order of the current ops; the fields below point at each kind's entry so a setter can
     * remove it.
     */
    private List<CanvasOp> ops;

    private AlphaOp alphaOp;
    private IntTranslateOp intTranslateOp;
    private TranslateOp translateOp;
    private RotateOp rotateOp;
    private ScaleOp scaleOp;

    public TransformCanvasProcessor(BitmapSource source) {
        super(source);
        paint = new Paint();
        // Smooths edges and resampling when the ops scale or rotate the bitmap.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        ops = new ArrayList<>();
    }

    public TransformCanvasProcessor setAlpha(float from, float to) {
        if (alphaOp != null)
            ops.remove(alphaOp);
        // Example: setAlpha(0, 1) followed by setAlpha(1, 0) leaves one op, which fades out.
        alphaOp = new AlphaOp(this);
        alphaOp.setFrom(from).setTo(to);
        ops.add(alphaOp);
        return this;
    }

    /**
     * Offsets are in pixels; either translate op is cleared first, so only one translation
     * applies.
     */
    public TransformCanvasProcessor setIntTranslate(int fromX, int fromY, int toX, int toY) {
        if (intTranslateOp != null)
            ops.remove(intTranslateOp);

        if (translateOp != null)
            ops.remove(translateOp);

        intTranslateOp = new IntTranslateOp(this);
        intTranslateOp.setFrom(fromX, fromY).setTo(toX, toY);
        ops.add(intTranslateOp);
        return this;
    }

    /**
     * Offsets are fractions of width and height, resolved at draw time; either translate op is
     * cleared first.
     */
    public TransformCanvasProcessor setTranslate(float fromX, float fromY, float toX, float toY) {
        if (intTranslateOp != null)
            ops.remove(intTranslateOp);

        if (translateOp != null)
            ops.remove(translateOp);

        translateOp = new TranslateOp(this);
        translateOp.setFrom(fromX, fromY).setTo(toX, toY);
        ops.add(translateOp);
        return this;
    }

    public TransformCanvasProcessor setRotate(float from, float to) {
        if (rotateOp != null)
            ops.remove(rotateOp);
        rotateOp = new RotateOp(this);
        rotateOp.setFrom(from).setTo(to);
        ops.add(rotateOp);
        return this;
    }

    /**
     * Pivot x and y are fractions of width and height, resolved at draw time.
     */
    public TransformCanvasProcessor setRotatePivot(float from, float to, float x, float y) {
        if (rotateOp != null)
            ops.remove(rotateOp);
        rotateOp = new RotateOp(this);
        rotateOp.setFrom(from).setTo(to).setPivot(x,y);
        ops.add(rotateOp);
        return this;
    }

    public TransformCanvasProcessor setScale(float from, float to) {
        if (scaleOp != null)
            ops.remove(scaleOp);
        scaleOp = new ScaleOp(this);
        scaleOp.setFrom(from).setTo(to);
        ops.add(scaleOp);
        return this;
    }

    /**
     * Follows the same pivot rule as setRotatePivot.
     */
    public TransformCanvasProcessor setScalePivot(float from, float to, float x, float y) {
        if (scaleOp != null)
            ops.remove(scaleOp);
        scaleOp = new ScaleOp(this);
        scaleOp.setFrom(from).setTo(to).setPivot(x, y);
        ops.add(scaleOp);
        return this;
    }

    @Override
    protected void drawContent(Canvas canvas, float progress) {

        // Saving and restoring confines the ops' translate, scale and rotate to this drawer's
        // bitmap; the paint's alpha is not undone.
        int saveCount = canvas.save();
        for (CanvasOp op : ops) {
            op.drawContent(canvas, progress);
        }
        // Drawn after all ops, so the bitmap receives their combined transform and alpha.
        drawCached(canvas, paint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * One interpolated property, applied before the bitmap is drawn.
     */
    public interface CanvasOp {
        void drawContent(Canvas canvas, float progress);
    }

    /**
     * Sets the paint's alpha to the interpolated fraction times 255; from 0 to 1 at progress 0.5
     * gives 127.5, which the cast turns into 127.
     */
    public class AlphaOp implements CanvasOp {
        private TransformCanvasProcessor owner;
        private float from;
        private float to;

        public AlphaOp(TransformCanvasProcessor owner) {
            this.owner = owner;
        }

        public AlphaOp setFrom(float f) {
            from = f;
            return this;
        }

        public AlphaOp setTo(float t) {
            to = t;
            return this;
        }

        @Override
        public void drawContent(Canvas canvas, float progress) {
            owner.paint.setAlpha((int) ((from + (to - from) * progress) * 255));
        }
    }

    /**
     * Interpolates a pixel offset; from 0 to 100 at progress 0.25 translates by 25.
     */
    public class IntTranslateOp implements CanvasOp {
        private TransformCanvasProcessor owner;
        private int fromX, fromY;
        private int toX, toY;

        public IntTranslateOp(TransformCanvasProcessor owner) {
            this.owner = owner;
        }

        public IntTranslateOp setFrom(int x, int y) {
            fromX = x;
            fromY = y;
            return this;
        }

        public IntTranslateOp setTo(int x, int y) {
            toX = x;
            toY = y;
            return this;
        }

        @Override
        public void drawContent(Canvas canvas, float progress) {
            canvas.translate(fromX + (toX - fromX) * progress, fromY + (toY - fromY) * progress);
        }
    }

    /**
     * Interpolates an offset in fractions of the owner's size, which is read at each draw.
     */
    public class TranslateOp implements CanvasOp {
        private TransformCanvasProcessor owner;
        private float fromX, fromY;
        private float toX, toY;

        public TranslateOp(TransformCanvasProcessor owner) {
            this.owner = owner;
        }

        public TranslateOp setFrom(float x, float y) {
            fromX = x;
            fromY = y;
            return this;
        }

        public TranslateOp setTo(float x, float y) {
            toX = x;
            toY = y;
            return this;
        }

        @Override
        public void drawContent(Canvas canvas, float progress) {
            // Fractions of the width and the height. For example, width 400 and fromX 0.5 give
            // 200 px; height 300 and fromY 0.5 give 150 px.
            float w = owner.getWidth();
            float h = owner.getHeight();
            canvas.translate(w * (fromX + (toX - fromX) * progress), h * (fromY + (toY - fromY) * progress));
        }
    }

    /**
     * Interpolates one factor for both axes; from 1 to 2 at progress 0.5 gives 1.5.
     */
    public class ScaleOp implements CanvasOp {
        private TransformCanvasProcessor owner;
        private float from;
        private float to;

        private float pivotX, pivotY;
        private boolean hasPivot;

        public ScaleOp(TransformCanvasProcessor owner) {
            this.owner = owner;
        }

        public ScaleOp setFrom(float f) {
            from = f;
            return this;
        }

        public ScaleOp setTo(float t) {
            to = t;
            return this;
        }

        public ScaleOp setPivot(float x, float y) {
            pivotX = x;
            pivotY = y;
            hasPivot = true;
            return this;
        }

        @Override
        public void drawContent(Canvas canvas, float progress) {
            float r = from + (to - from) * progress;
            // With a pivot, fractions map to pixels, so width 400 and pivotX 0.5 scale about x
            // 200; without a pivot, scaling is about the origin.
            if (hasPivot) {
                canvas.scale(r, r, owner.getWidth() * pivotX, owner.getHeight() * pivotY);
            } else {
                canvas.scale(r, r);
            }
        }
    }

    /**
     * Interpolates an angle in degrees; from 0 to 90 at progress 0.5 rotates by 45 degrees.
     */
    public class RotateOp implements CanvasOp {
        private TransformCanvasProcessor owner;
        private float from;
        private float to;

        private float pivotX, pivotY;
        private boolean hasPivot;

        public RotateOp(TransformCanvasProcessor owner) {
            this.owner = owner;
        }

        public RotateOp setFrom(float f) {
            from = f;
            return this;
        }

        public RotateOp setTo(float t) {
            to = t;
            return this;
        }

        public RotateOp setPivot(float x, float y) {
            pivotX = x;
            pivotY = y;
            hasPivot = true;
            return this;
        }

        @Override
        public void drawContent(Canvas canvas, float progress) {
            float r = from + (to - from) * progress;
            // Pivot fractions map to pixels as in ScaleOp; without a pivot, the turn is about the
            // origin.
            if (hasPivot) {
                canvas.rotate(r, owner.getWidth() * pivotX, owner.getHeight() * pivotY);
            } else {
                canvas.rotate(r);
            }
        }
    }
}
