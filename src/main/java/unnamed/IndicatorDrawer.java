/*
 * Draws three pulsing dots for a loading indicator; update starts an endless 750 ms animator whose
 * phase sets the dot sizes on each redraw.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Loading indicator: three dots across the view that grow and shrink one after another.
 */
public class IndicatorDrawer extends ViewDrawer {
    private float phase;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float step = getWidth() / 6f;
        for (int i = 0; i < 3; i++) {
            // The scale runs from 0.5 to 1, and the i/3 offsets stagger the dots: at phase 0 the
            // scales are 0.5, 0.93 and 0.93.
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * (phase + i / 3f)));
            canvas.drawCircle(step * (2 * i + 1), getHeight() / 2f, step * 0.8f * scale, paint);
        }
    }

    @Override
    public void update() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(750);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }
}
