/*
 * Plays a media file through a PlayerControl and reports to a PlaybackListener. load() creates the
 * player only for an existing file, and onPrepared sets prepared and starts playback if play()
 * came first. progressTicker then reports the position on handler, first after 50 ms and then
 * every 100 ms. Unlike the audio player, pause() clears the pending play request and stops the
 * ticker, and completion stops the ticker too.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.File;

public abstract class BaseVideoPlayer implements PlayerControl.OnCompletionListener, PlayerControl.OnErrorListener, PlayerControl.OnPreparedListener {

    protected String path;
    protected PlaybackListener listener;
    protected PlayerControl player;
    public boolean prepared = false;
    /**
     * Created with the constructing thread's Looper, so the player must be built on a thread that
     * has one, such as the main thread.
     */
    protected Handler handler = new Handler();
    private boolean playWhenReady = false;
    private Context context;

    public BaseVideoPlayer(Context context) {
        this.context = context;
    }

    protected void load(String path) {
        File file = new File(path);
        if (file.exists()) {
            this.path = path;
            player = new PlayerControl();
            prepare();
        }
    }

    private void prepare() {
        try {
            player.setDataSource(new UriDataSourceProvider(context, Uri.parse(path)));
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepareAsync();
        } catch (Throwable e) {
            release();
            if (listener != null) {
                listener.onError(-1);
            }
        }
    }

    public void play() {
        playWhenReady = true;
        if (player != null && !player.isPlaying() && prepared) {
            player.start();
            handler.postDelayed(progressTicker, 50);
        }
    }

    public void seekTo(int position) {
        // Seeks are ignored until preparation finishes.
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    public void pause() {
        // Clearing the flag means a pause during preparation stops onPrepared from starting
        // playback.
        playWhenReady = false;
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progressTicker);
        }
    }

    public void release() {
        handler.removeCallbacks(progressTicker);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(PlayerControl mediaPlayer) {
        handler.removeCallbacks(progressTicker);
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(PlayerControl mediaPlayer, int what, int extra) {
        if (listener != null) {
            listener.onError(what);
        }
        return false;
    }

    @Override
    public void onPrepared(PlayerControl mediaPlayer) {
        // Removing pending ticks first keeps a repeated preparation from running two ticker chains
        // at once.
        handler.removeCallbacks(progressTicker);
        prepared = true;
        if (playWhenReady && player != null && !player.isPlaying() && prepared) {
            player.start();
            if (listener != null) {
                listener.onPrepared(player.getDuration());
            }
            handler.postDelayed(progressTicker, 50);
        }
    }


    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                listener.onProgress(player.getCurrentPosition());
                handler.postDelayed(this, 100);
            }
        }
    };

}
