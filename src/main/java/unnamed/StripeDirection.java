/*
 * Stripe strategies for StripeReveal. The width or height is split into count stripes by integer
 * division. Each stripe fills the share start + (end − start) × progress of itself, growing from
 * one of its edges. Any remainder pixels at the far edge are never drawn: width 405 with 4 stripes
 * gives 101 px each and leaves 1 px.
 */
package unnamed;

import android.graphics.Canvas;

public enum StripeDirection {

    //  | | | | | | |
    ToLeft {
        @Override
        void draw(StripeReveal reveal, Canvas canvas, float elapsedRatio) {
            int maxWidth = reveal.getWidth();
            int stripeWidth = maxWidth / reveal.count;
            int maxHeight = reveal.getHeight();
            for (int i = 0; i < reveal.count; i++) {
                float left = (i + 1) * stripeWidth;
                // The stripe grows leftwards from its right edge. With width 400, 4 stripes and
                // ratio 0.3, stripe 0 spans 70 to 100.
                left = left - stripeWidth * (reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio);
                canvas.drawRect(left, 0, (i + 1) * stripeWidth, maxHeight, reveal.paint);
            }
        }
    },
    // | | | | | | |
    ToRight {
        @Override
        void draw(StripeReveal reveal, Canvas canvas, float elapsedRatio) {
            int maxWidth = reveal.getWidth();
            int stripeWidth = maxWidth / reveal.count;
            int maxHeight = reveal.getHeight();
            for (int i = 0; i < reveal.count; i++) {
                float left = i * stripeWidth;
                // The stripe grows rightwards from its left edge. With the same numbers, stripe 0
                // spans 0 to 30.
                canvas.drawRect(left, 0, left + stripeWidth * (reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio), maxHeight, reveal.paint);
            }
        }
    },
    //1 ------
    //2 ------
    //3 ------
    ToTop {
        @Override
        void draw(StripeReveal reveal, Canvas canvas, float elapsedRatio) {
            int maxHeight = reveal.getHeight();
            int stripeHeight = maxHeight / reveal.count;
            int maxWidth = reveal.getWidth();
            for (int i = 0; i < reveal.count; i++) {
                float top = (i + 1) * stripeHeight;
                // The stripe grows upwards from its bottom edge, like ToLeft turned on its side.
                top = top - stripeHeight * (reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio);
                canvas.drawRect(0, top, maxWidth, (i + 1) * stripeHeight, reveal.paint);
            }
        }
    },
    //1 ------
    //2 ------
    //3 ------
    ToBottom {
        @Override
        void draw(StripeReveal reveal, Canvas canvas, float elapsedRatio) {
            int maxHeight = reveal.getHeight();
            int stripeHeight = maxHeight / reveal.count;
            int maxWidth = reveal.getWidth();
            for (int i = 0; i < reveal.count; i++) {
                float top = i * stripeHeight;
                // The stripe grows downwards from its top edge, like ToRight turned on its side.
                canvas.drawRect(0, top, maxWidth, top + stripeHeight * (reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio), reveal.paint);
            }
        }
    };

    abstract void draw(StripeReveal reveal, Canvas canvas, float elapsedRatio);

}
