/*
 * Abstract drawing unit bound to a View through setView, which must be called first. Size queries
 * forward to that view, and invalidate posts a redraw that can be called off the UI thread.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public abstract class ViewDrawer {
    private View view;

    public void setView(View view) {
        this.view = view;
    }

    public int getWidth() {
        return view.getWidth();
    }

    public int getHeight() {
        return view.getHeight();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public void invalidate() {
        view.postInvalidate();
    }

    public abstract void update();
}
