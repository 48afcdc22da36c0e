/*
 * Camera view that shows a live camera preview through an OpenGL surface and feeds the same frames
 * to a video encoder for recording. init must run first: it creates a shared lock, the encoder,
 * the GL child view and the renderer, and wires them to each other and to this view as callback.
 * When the GL side reports its surfaces, the camera is opened, its output is attached to the
 * renderer's SurfaceTexture, and each new frame triggers a redraw. Recording, pausing and surface
 * loss update the inherited previewing and recording flags and notify listeners. Encoder start and
 * stop events are forwarded to the record listener.
 */
package com.cymevik.withmusic.videoshow.features.recordvideo.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.io.File;

import unnamed.BaseCameraView;
import unnamed.CameraGLView;
import unnamed.CameraHolder;
import unnamed.CameraRenderer;
import unnamed.EncoderCallback;
import unnamed.EncoderConfig;
import unnamed.Logger;
import unnamed.RecordConfig;
import unnamed.RendererCallback;
import unnamed.SurfaceCallback;
import unnamed.VideoEncoder;
import unnamed.VideoFilter;

public class GLCameraView extends BaseCameraView implements
    SurfaceTexture.OnFrameAvailableListener, SurfaceCallback, EncoderCallback, RendererCallback {
  private RecordConfig config;
  protected CameraGLView glView;
  private CameraHolder camera;

  private boolean surfaceAvailable;
  private boolean portrait;
  private boolean faceFront;
  private boolean recordAudio;
  private boolean started;
  private boolean failed;
  private VideoFilter filter;
  /**
   * One lock object shared by the encoder and the renderer, created in init and handed to both
   * constructors.
   */
  private Object sync;
  private CameraRenderer renderer;
  private VideoEncoder videoEncoder;

  public GLCameraView(final Context context) {
    super(context);
  }

  public GLCameraView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public GLCameraView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public GLCameraView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  @Override
  public void setPortrait(boolean value) {
    // Acts only on a real change. After the camera switches orientation, the preview size is read
    // again and pushed to the renderer and the GL view so both use the new dimensions.
    if (value != portrait) {
      portrait = value;
      if (camera != null) {
        camera.setPortrait(value);
        final CameraHolder.Size sz = camera.getPreviewSize();
        if (sz != null) {
          if (renderer != null) {
            renderer.setPreviewSize(sz.width, sz.height);
          }
          if (glView != null) {
            glView.setPreviewSize(sz.width, sz.height);
          }
        }
      }
    }
  }

  @Override
  public void setFaceFront(boolean faceFront) {
    this.faceFront = faceFront;
  }

  @Override
  public void init(RecordConfig config) {
    // A non-null glView marks the view as already initialized.
    if (glView != null) {
      throw new RuntimeException("Could not init twice.");
    }

    sync = new Object();

    this.config = config;
    this.filter = config.filter;
    // The encoder is built before setupGlView because the renderer created there is given this
    // encoder.
    this.videoEncoder = new VideoEncoder(getContext(), filter, sync);
    videoEncoder.setCallback(this);

    setupGlView();
  }

  /**
   * Needs init to have run, since both the encoder and the renderer are created there.
   */
  public void applyFilter(VideoFilter effect) {
    videoEncoder.setFilter(effect);
    renderer.setFilter(effect);
  }

  private void setupGlView() {
    glView = new CameraGLView(getContext());
    final FrameLayout.LayoutParams params = generateDefaultLayoutParams();
    params.height = LayoutParams.WRAP_CONTENT;
    params.width = LayoutParams.MATCH_PARENT;
    params.gravity = Gravity.CENTER;
    // Index 0 places the GL surface behind any other children of this frame layout.
    addView(glView, 0, params);
    glView.setCallback(this);
    videoEncoder.setGLView(glView);
    renderer = new CameraRenderer(getContext().getApplicationContext(), filter, sync);
    renderer.setCallback(this);
    renderer.setVideoEncoder(videoEncoder);
    renderer.setGLView(glView);
    // Frames are drawn only when requestRender is called, which onFrameAvailable does for each
    // camera frame.
    glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    videoEncoder.setFilter(filter);
    renderer.setFilter(filter);
  }

  private void startPreview() {
    // Runs at most once per start. After any failure the failed flag blocks every later attempt,
    // and the error goes to errorListener.
    if (!started && !failed) {
      try {
        openCamera();
        started = true;
        glView.onResume();
        // Read after open so the renderer gets the size the camera actually chose.
        final CameraHolder.Size sz = camera.getPreviewSize();
        renderer.setPreviewSize(sz.width, sz.height);
      } catch (Exception e) {
        failed = true;
        Logger.log(e);
        if (errorListener != null) {
          errorListener.onError(e);
        }
      }
    }
  }

  private void stopPreview() {
    // Each teardown step has its own try, so a failing encoder or camera call cannot stop the
    // camera release or the renderer shutdown that follow.
    if (started) {
      started = false;
      try {
        setEncoderPaused(false);
      } catch (Exception e) {
        Logger.log(e);
      }
      try {
        stopCameraPreview();
      } catch (Exception e) {
        Logger.log(e);
      }
      try {
        releaseCamera();
      } catch (Exception e) {
        Logger.log(e);
      }
      previewing = false;
      recording = false;
      notifyStateChanged();
      if (glView != null) {
        // The renderer is stopped and released and the GL view paused only when init has created
        // them.
        renderer.stop();
        renderer.release();
        glView.onPause();
      }
    }
  }

  /**
   * Needs an open camera, since startEncoder reads the preview size. On any failure the error is
   * logged and both state flags end up false.
   */
  public void startRecording(boolean audio) {
    recordAudio = audio;
    try {
      startEncoder();
      previewing = false;
      recording = true;
    } catch (Exception e) {
      Logger.log(e);
      previewing = false;
      recording = false;
    }
    notifyStateChanged();
  }

  public void setPaused(boolean value) {
    // Either value leaves the state as previewing and not recording.
    if (isActive()) {
      try {
        setEncoderPaused(value);
        previewing = true;
        recording = false;
      } catch (Exception e) {
        Logger.log(e);
        previewing = false;
        recording = false;
      }
      notifyStateChanged();
    }
  }

  public boolean isStarted() {
    return started;
  }

  public boolean isFailed() {
    return failed;
  }

  public void hideView() {
    if (glView != null) {
      glView.setVisibility(GONE);
    }
    setVisibility(GONE);
  }

  public void showView() {
    setVisibility(VISIBLE);
    if (glView != null) {
      glView.setVisibility(VISIBLE);
    }
  }

  // camera ==========================================================================================

  private void openCamera() {
    // Orientation and facing are read only here, at open time; a later setFaceFront takes effect
    // on the next open.
    camera = CameraHolder.create(getContext(), isPortrait());
    camera.setFaceFront(faceFront);
    camera.open();
  }

  private void releaseCamera() {
    if (camera != null) {
      camera.release();
      camera = null;
    }
  }

  private void startCameraPreview() {
    try {
      // Routes camera frames into the renderer's SurfaceTexture and sizes the GL view before the
      // preview starts. Any failure is logged and rethrown so onSurfaceTextureCreated reports no
      // preview.
      if (camera.isOpened()) {
        camera.getCamera().setPreviewTexture(renderer.getSurfaceTexture());
        final CameraHolder.Size sz = camera.getPreviewSize();
        glView.setPreviewSize(sz.width, sz.height);
        camera.getCamera().startPreview();
      }
    } catch (Exception e) {
      Logger.log(e);
      // Passed on, so the caller reports no preview.
      throw new IllegalStateException(e);
    }
  }

  private void stopCameraPreview() {
    camera.stopPreview();
  }

  // encoder =========================================================================================

  private void setEncoderPaused(boolean paused) {
    videoEncoder.setPaused(paused);
  }

  private void startEncoder() {
    final CameraHolder.Size sz = camera.getPreviewSize();
    // The frame byte size is four bytes per pixel. For a 1280x720 preview it is 1280 * 720 * 4 =
    // 3,686,400.
    final EncoderConfig info = new EncoderConfig(new File(config.outputPath), sz.width, sz.height, frameByteSize(sz.width, sz.height));
    videoEncoder.start(info, recordAudio);
  }

  private boolean isPortrait() {
    return portrait;
  }

  // four bytes per pixel
  private int frameByteSize(int w, int h) {
    return w * h * 4;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Once a surface exists, the GL child gets the parent width but an unbounded height so it can
    // size itself. This view still takes the full size it was offered.
    if (surfaceAvailable) {
      int width = MeasureSpec.getSize(widthMeasureSpec);
      int height = MeasureSpec.getSize(heightMeasureSpec);
      if (glView != null) {
        glView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
      }
      setMeasuredDimension(width, height);
    }
  }

  @Override
  public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
    // startPreview opens the camera first so startCameraPreview finds it open. surfaceAvailable
    // switches on the custom measuring in onMeasure.
    startPreview();
    surfaceAvailable = true;

    try {
      surfaceTexture.setOnFrameAvailableListener(this);
      startCameraPreview();
      previewing = true;
      recording = false;
    } catch (Exception e) {
      Logger.log(e);
      previewing = false;
      recording = false;
    }
    notifyStateChanged();
  }

  @Override
  public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    // Needed because the GL view renders only on request.
    if (glView != null) {
      glView.requestRender();
    }
  }

  @Override
  public void onFrameDrawn(int textureId, float[] matrix, float scaleX, float scaleY, long timestamp) {

  }

  @Override
  public void onSurfaceCreated(SurfaceHolder holder) {
    // This and onSurfaceTextureCreated may both call startPreview; the started flag turns the
    // second call into a no-op.
    startPreview();
  }

  @Override
  public void onSurfaceDestroyed(SurfaceHolder holder) {
    // Clearing this first returns onMeasure to default measuring while the preview is torn down.
    surfaceAvailable = false;
    stopPreview();
  }

  @Override
  public void onEncodeStarted() {
    // Encoder events are forwarded only when a record listener has been set.
    if (recordListener != null) {
      recordListener.onEncodeStarted();
    }
  }

  @Override
  public void onEncodeStopped(boolean isFront) {
    if (recordListener != null) {
      recordListener.onEncodeStopped(isFront);
    }
  }
}
