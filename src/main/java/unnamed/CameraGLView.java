/*
 * Forwards surface creation and destruction to an optional SurfaceCallback. Once a preview size is
 * set, it measures itself at the full width it is given, with the matching height.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * The GL surface the camera preview is drawn into; its height follows the preview's aspect ratio.
 */
public class CameraGLView extends GLSurfaceView {
    private SurfaceCallback callback;
    private int previewWidth;
    private int previewHeight;

    public CameraGLView(Context context) {
        super(context);
    }

    public void setCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        // Posted so the relayout runs on the UI thread even when this is called from another
        // thread.
        post(this::requestLayout);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        if (callback != null) {
            callback.onSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The callback runs before GLSurfaceView's own teardown, while the surface is still there.
        if (callback != null) {
            callback.onSurfaceDestroyed(holder);
        }
        super.surfaceDestroyed(holder);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (previewWidth > 0 && previewHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 720x1280 preview gives 1080*1280/720 = 1920; the long
            // product keeps the multiplication from overflowing an int.
            setMeasuredDimension(width, (int) ((long) width * previewHeight / previewWidth));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
