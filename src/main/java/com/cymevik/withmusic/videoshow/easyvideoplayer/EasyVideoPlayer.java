/*
 * Holds at most one MediaPlayer at a time. setSource releases the old one and starts an
 * asynchronous prepare. The prepared flag is set only in onPrepared and cleared by release, and it
 * gates start, seekTo, isPlaying and getCurrentPosition. The Surface comes from the TextureView
 * listener and may arrive before or after the player exists, so both prepare and
 * onSurfaceTextureAvailable attach it. Errors and detaching from the window release the player; a
 * new setSource is needed to play again.
 */
package com.cymevik.withmusic.videoshow.easyvideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.VideoPlayerCallback;

/**
 * A video view: a MediaPlayer drawing on a TextureView, with its own play/pause button in the
 * middle (a tap on the video toggles too). The player is prepared as soon as the source is set;
 * a seek asked for before that is applied once prepared. Events go to the VideoPlayerCallback.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private TextureView textureView;
    private ImageView playPause;
    private MediaPlayer player;
    private Surface surface;
    private Uri source;
    private VideoPlayerCallback callback;
    private boolean prepared;
    /**
     * -1 means no seek is waiting. seekTo stores a position here while the player is not prepared,
     * and onPrepared applies and clears it.
     */
    private int pendingSeek = -1;

    public EasyVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        playPause = new ImageView(context);
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setVisibility(View.GONE);
        // 56 dp in pixels; at density 2.0 the button is 112 by 112 px, centred over the video.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        addView(playPause, new LayoutParams(size, size, Gravity.CENTER));

        // One listener serves the button and the video surface, so a tap on either flips between
        // playing and paused.
        OnClickListener toggle = v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        };
        playPause.setOnClickListener(toggle);
        textureView.setOnClickListener(toggle);
    }

    public void setCallback(VideoPlayerCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        this.source = source;
        // The old player is released before the new one is prepared. prepare reads the callback,
        // so setCallback must come first for onPreparing to be seen.
        release();
        prepare();
    }

    private void prepare() {
        if (source == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);
            if (callback != null) {
                callback.onPreparing(this);
            }
            player.setDataSource(getContext(), source);
            // If the TextureView has no surface yet, onSurfaceTextureAvailable attaches it when it
            // appears.
            if (surface != null) {
                player.setSurface(surface);
            }
            // Returns at once; onPrepared follows later, and until then start is ignored and seeks
            // are queued.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure in setup releases the half-built player, so prepared stays false and the
            // caller hears of it through onError.
            release();
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    public void start() {
        // A start before preparation is dropped, not queued; the caller must call start again
        // after onPrepared.
        if (player == null || !prepared) {
            return;
        }
        player.start();
        playPause.setImageResource(android.R.drawable.ic_media_pause);
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        if (player == null || !isPlaying()) {
            return;
        }
        player.pause();
        playPause.setImageResource(android.R.drawable.ic_media_play);
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void seekTo(int positionMs) {
        if (player != null && prepared) {
            player.seekTo(positionMs);
        } else {
            pendingSeek = positionMs;
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void release() {
        // Cleared first so isPlaying and getCurrentPosition report idle values even while the
        // player is being released.
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
        // Hides the button that onPrepared showed, since there is nothing to play until a new
        // source is prepared.
        playPause.setVisibility(View.GONE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        playPause.setImageResource(android.R.drawable.ic_media_play);
        playPause.setVisibility(View.VISIBLE);
        // Applies the seek asked for before preparation, then clears it so it is not reapplied.
        if (pendingSeek >= 0) {
            mp.seekTo(pendingSeek);
            pendingSeek = -1;
        }
        if (callback != null) {
            callback.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playPause.setImageResource(android.R.drawable.ic_media_play);
        if (callback != null) {
            callback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The player is discarded after an error, so a fresh setSource is needed to play again.
        release();
        if (callback != null) {
            callback.onError(this, new Exception("Playback error " + what + " (" + extra + ")"));
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && callback != null) {
            callback.onBuffering(this);
        }
        // Returning false leaves info events unhandled; only buffering start is passed on.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Skips until both the video size and this view's laid-out size are known, to avoid
        // dividing by zero.
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Fit the video inside the view, keeping its aspect ratio.
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        // For a 1080x1920 view and a 1920x1080 video, scale is min(0.5625, 1.78) = 0.5625, giving
        // a 1080x607 texture centred vertically.
        textureView.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each texture; it is handed to a player that already exists, or to
        // the next one in prepare.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the player first so it does not draw into a surface that is being released.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player; surface callbacks handle the Surface separately.
        release();
    }
}
