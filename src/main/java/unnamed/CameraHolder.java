/*
 * Holds the chosen facing and orientation until open(). open() picks a camera id, opens it, and
 * sets the preview size, continuous video focus where offered, and the recording hint. Callers
 * then use getCamera for the preview and getPreviewSize for layout, and finish with stopPreview
 * and release. release clears the camera, so isOpened turns false.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * One device camera (android.hardware.Camera) opened for a preview into a SurfaceTexture.
 */
@SuppressWarnings("deprecation")
public class CameraHolder {
    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;

    /**
     * A preview size as the screen shows it: width and height swap in portrait.
     */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private boolean portrait;
    private boolean faceFront;
    private Camera camera;
    private Camera.Size previewSize;

    private CameraHolder(boolean portrait) {
        this.portrait = portrait;
    }

    public static CameraHolder create(Context context, boolean portrait) {
        // The context is not used; orientation is the only setting taken here.
        return new CameraHolder(portrait);
    }

    public void setFaceFront(boolean faceFront) {
        this.faceFront = faceFront;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * Opens the camera facing the chosen way (or the first one) and picks the preview size
     * closest to 1280x720. Throws when no camera can be opened.
     */
    public void open() {
        int wanted = faceFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is used when none faces the wanted way, e.g. a front request on a device with
        // only a back camera.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                // The first matching camera wins.
                break;
            }
        }
        camera = Camera.open(id);
        if (camera == null) {
            throw new RuntimeException("Camera " + id + " could not be opened");
        }
        Camera.Parameters parameters = camera.getParameters();
        previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes(), parameters.getPreviewSize());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // The recording hint asks the driver for settings that suit video capture.
        parameters.setRecordingHint(true);
        camera.setParameters(parameters);
    }

    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, Camera.Size current) {
        // When the camera lists no sizes, its current preview size is kept.
        Camera.Size best = current;
        if (sizes != null) {
            long bestScore = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Closeness is the difference in pixel count, not in shape. 1280x720 is 921,600
                // pixels, so 1280x960 scores 307,200 and 960x720 scores 230,400, and 960x720 wins.
                long score = Math.abs((long) size.width * size.height - PREFERRED_WIDTH * PREFERRED_HEIGHT);
                // Strictly smaller means the first size in the list wins a tie.
                if (score < bestScore) {
                    bestScore = score;
                    best = size;
                }
            }
        }
        return best;
    }

    public boolean isOpened() {
        return camera != null;
    }

    public Camera getCamera() {
        return camera;
    }

    public Size getPreviewSize() {
        if (previewSize == null) {
            return null;
        }
        // Example: a 1280x720 preview is reported as 720x1280 in portrait.
        return portrait ? new Size(previewSize.height, previewSize.width) : new Size(previewSize.width, previewSize.height);
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
