/*
 * Shape strategies for RectReveal. Each constant interpolates a ratio, start + (end − start) ×
 * progress, and fills an area scaled by it using the reveal's bitmap-shader paint. Left and Top
 * open a band centred on the image. LeftTop and RightTop grow a diagonal band inside a square
 * whose side is the width. The CenterTo constants grow two shapes in from opposite edges or
 * corners until they meet.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;

public enum RectRevealDirection {

    Left {
        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            float maxWidth = reveal.getWidth();
            float width = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            // Centring the band: width 400 and ratio 0.5 give rectLeft = (400 − 200) / 2 = 100, so
            // columns 100 to 300 are drawn.
            float rectLeft = (maxWidth - maxWidth * width) / 2;
            canvas.drawRect(rectLeft, 0, rectLeft + maxWidth * width, reveal.getHeight(), reveal.paint);
        }
    },

    Top {
        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            float maxHeight = reveal.getHeight();
            float height = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            // The vertical twin of Left: height 300 and ratio 0.5 give rows 75 to 225.
            float rectTop = (maxHeight - maxHeight * height) / 2;
            canvas.drawRect(0, rectTop, reveal.getWidth(), rectTop + maxHeight * height, reveal.paint);
        }
    },

    LeftTop {

        // There is one Path per constant, shared by every reveal that uses it. It is reset before
        // each use so no earlier shape remains.
        Path path = new Path();

        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            float maxWidth = reveal.getWidth();
            float width = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            // With x = W − ratio × W, the hexagon cuts triangles of leg x off the top-left and
            // bottom-right corners of the W×W square. With W = 400 and ratio 0.5, x = 200. Ratio 1
            // fills the square; ratio 0 collapses it to the bottom-left to top-right diagonal.
            float x = maxWidth - width * maxWidth;
            path.reset();
            path.moveTo(x, 0);
            path.lineTo(maxWidth, 0);
            path.lineTo(maxWidth, maxWidth - x);
            path.lineTo(maxWidth - x, maxWidth);
            path.lineTo(0, maxWidth);
            path.lineTo(0, x);
            path.close();
            canvas.drawPath(path, reveal.paint);
        }

    },
    RightTop {

        Path path = new Path();

        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            float maxWidth = reveal.getWidth();
            float width = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            // With x = ratio × W, the hexagon keeps a band along the top-left to bottom-right
            // diagonal and cuts the other two corners. Ratio 0 leaves only the diagonal line, and
            // ratio 1 fills the W×W square.
            float x = maxWidth * width;
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(x, 0);
            path.lineTo(maxWidth, maxWidth - x);
            path.lineTo(maxWidth, maxWidth);
            path.lineTo(maxWidth - x, maxWidth);
            path.lineTo(0, x);
            path.close();
            canvas.drawPath(path, reveal.paint);
        }

    },

    /// ___________
    /// |  |   |  |
    /// |__|___|__|
    CenterToLeft {
        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            float maxWidth = reveal.getWidth();
            float width = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            // Each side strip is half the interpolated width. With width 400 and ratio 0.5, strips
            // of 100 px cover 0 to 100 and 300 to 400; ratio 1 makes them meet in the middle.
            width = maxWidth * width / 2;
            canvas.drawRect(0, 0, width, reveal.getHeight(), reveal.paint);
            canvas.drawRect(maxWidth - width, 0, maxWidth, reveal.getHeight(), reveal.paint);
        }
    },
    CenterToTop {
        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            float maxHeight = reveal.getHeight();
            float height = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            float maxWidth = reveal.getWidth();
            // Same as CenterToLeft on the vertical axis: strips come down from the top and up from
            // the bottom, each half the interpolated height.
            height = maxHeight * height / 2;
            canvas.drawRect(0, 0, maxWidth, height, reveal.paint);
            canvas.drawRect(0, maxHeight - height, reveal.getWidth(), maxHeight, reveal.paint);
        }
    },
    CenterToLeftTop {
        Path topLeft = new Path();
        Path bottomRight = new Path();

        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            int maxWidth = reveal.getWidth();
            int maxHeight = reveal.getHeight();
            float width = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            // x = W − ratio × W gives triangles from the top-left and bottom-right corners, with
            // legs of W − x across and H − x down. With W = H = 400 and ratio 0.5, x = 200. At
            // ratio 1 the two triangles together cover the whole rectangle.
            float x = maxWidth - maxWidth * width;
            topLeft.reset();
            topLeft.moveTo(0, 0);
            topLeft.lineTo(0, maxHeight - x);
            topLeft.lineTo(maxWidth - x, 0);
            topLeft.close();
            bottomRight.reset();
            bottomRight.moveTo(maxWidth, maxHeight);
            bottomRight.lineTo(x, maxHeight);
            bottomRight.lineTo(maxWidth, x);
            bottomRight.close();
            canvas.drawPath(topLeft, reveal.paint);
            canvas.drawPath(bottomRight, reveal.paint);
        }
    },
    CenterToRightTop {

        Path topRight = new Path();
        Path bottomLeft = new Path();

        @Override
        void draw(RectReveal reveal, Canvas canvas, float elapsedRatio) {
            int maxWidth = reveal.getWidth();
            int maxHeight = reveal.getHeight();
            float width = reveal.startRatio + (reveal.endRatio - reveal.startRatio) * elapsedRatio;
            // The mirror of CenterToLeftTop: triangles grow from the top-right and bottom-left
            // corners, using the same x = W − ratio × W.
            float x = maxWidth - maxWidth * width;
            topRight.reset();
            topRight.moveTo(maxWidth, 0);
            topRight.lineTo(x, 0);
            topRight.lineTo(maxWidth, maxHeight - x);
            topRight.close();
            bottomLeft.reset();
            bottomLeft.moveTo(0, maxHeight);
            bottomLeft.lineTo(0, x);
            bottomLeft.lineTo(maxWidth - x, maxHeight);
            bottomLeft.close();
            canvas.drawPath(topRight, reveal.paint);
            canvas.drawPath(bottomLeft, reveal.paint);
        }
    };

    abstract void draw(RectReveal reveal, Canvas canvas, float elapsedRatio);

}
