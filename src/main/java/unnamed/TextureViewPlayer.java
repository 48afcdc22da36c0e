package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.cymevik.withmusic.videoshow.features.photomaker.view.PlayerView;

/**
 * Plays a video file into a PlayerView's surface with a MediaPlayer. resume() before the player is
 * prepared is kept and carried out once it is. While playing, the position goes to the listener
 * 50 ms after the start and then every 100 ms.
 */
public class TextureViewPlayer implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    private final PlayerView playerView;
    private MediaPlayer player;
    private PlaybackListener listener;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenReady;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(player.getCurrentPosition());
                }
                MainThread.getHandler().postDelayed(this, 100);
            }
        }
    };

    public TextureViewPlayer(PlayerView playerView, String path) {
        this.playerView = playerView;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
        playerView.setSurfaceTextureListener(this);
        if (playerView.isAvailable()) {
            setSurface(playerView.getSurfaceTexture());
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * The MediaPlayer, or null once released.
     */
    public MediaPlayer getPlayer() {
        return player;
    }

    public void resume() {
        playWhenReady = true;
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            startTicks();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        MainThread.getHandler().removeCallbacks(progressTicker);
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public void release() {
        MainThread.getHandler().removeCallbacks(progressTicker);
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
            if (listener != null) {
                listener.onPlayerRelease();
            }
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    private void startTicks() {
        MainThread.getHandler().removeCallbacks(progressTicker);
        MainThread.getHandler().postDelayed(progressTicker, 50);
    }

    private void setSurface(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (listener != null) {
            listener.onMediaStart(mp.getDuration());
        }
        if (playWhenReady) {
            resume();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playWhenReady = false;
        MainThread.getHandler().removeCallbacks(progressTicker);
        if (listener != null) {
            listener.onPlayerComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onPlayerError(what);
        }
        // Handled: no completion follows the error.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        playerView.setVideoSize(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        setSurface(texture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
