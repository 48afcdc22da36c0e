/*
 * Plays one audio uri at a time through a single shared instance held by a weak reference, so a
 * new instance is made once the old one has been collected. Each play pauses other audio, releases
 * the previous MediaPlayer, creates a new one and starts it when it is prepared; create and
 * setSource simply forward to getInstance and play. The completion Runnable is stored and attached
 * to every new player, while setOnCompletionListener and setOnPreparedListener act only on the
 * current player, so they must be called after play. The release callback fires on every release,
 * including the one inside play.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class MusicPlayer {

    private MediaPlayer mediaPlayer;
    private Context context;
    /**
     * Weak, so this static field alone does not keep the player and its MediaPlayer alive.
     */
    private static WeakReference<MusicPlayer> instance;
    private PlayerCallbacks.ReleaseCallback releaseCallback;
    private PlayerCallbacks.ErrorCallback errorCallback;
    private Runnable completeCallback;

    public static MusicPlayer getInstance(Context context) {
        // Held in a local, so a collection right after the check cannot make this return null.
        MusicPlayer player = instance == null ? null : instance.get();
        if (player == null) {
            // The application context is used so the shared player never holds on to an activity.
            player = new MusicPlayer(context.getApplicationContext());
            instance = new WeakReference<>(player);
        }
        return player;
    }

    public static MusicPlayer create(Context context) {
        return getInstance(context);
    }

    private MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public MusicPlayer play(Uri uri) {
        AudioUtils.pauseOtherAudio(context);
        // Keeps at most one MediaPlayer alive, but also fires the release callback each time a new
        // track starts.
        release();
        try {
            // MediaPlayer.create returns null when it fails, so the next line then throws, and
            // that failure is handled by the catch below, which reports it to errorCallback.
            mediaPlayer = MediaPlayer.create(context, uri);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            if (completeCallback != null) {
                mediaPlayer.setOnCompletionListener(mp -> completeCallback.run());
            }
        } catch (Exception e) {
            if (errorCallback != null) {
                errorCallback.onError();
            }
            Logger.log(e);
        }
        return this;
    }


    public void release() {
        // The null check makes repeated release or stop calls harmless for the player, although
        // the release callback still fires each time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (releaseCallback != null) {
            releaseCallback.onRelease();
        }
    }

    /**
     * Does nothing before play, and it is lost on the next play because a new MediaPlayer replaces
     * the current one.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
        }
    }

    public void setErrorListener(PlayerCallbacks.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public void setReleaseListener(PlayerCallbacks.ReleaseCallback releaseCallback) {
        this.releaseCallback = releaseCallback;
    }

    public MusicPlayer setSource(Uri uri) {
        return play(uri);
    }

    public void stop() {
        release();
    }

    /**
     * Kept for every later play, so it may be set before the source.
     */
    public void setOnCompleteListener(Runnable completeCallback) {
        this.completeCallback = completeCallback;
    }

    /**
     * Runs after the current player has started.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Does nothing when no player exists; the wrapper still starts playback before it calls
        // the given listener.
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                listener.onPrepared(mp);
            });
        }
    }

    public void setOnErrorListener(PlayerCallbacks.ErrorCallback errorCallback) {
        setErrorListener(errorCallback);
    }

    public void setOnStopListener(PlayerCallbacks.ReleaseCallback releaseCallback) {
        setReleaseListener(releaseCallback);
    }
}
