package unnamed;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for the player engine's PlayerControl (the engine is not part of this source and no
 * registry serves it): a MediaPlayer-like control that hands playback on to
 * android.media.MediaPlayer, with the members that BaseVideoPlayer and TrackMixer use.
 */
public class PlayerControl {

    public interface OnPreparedListener {
        void onPrepared(PlayerControl player);
    }

    public interface OnCompletionListener {
        void onCompletion(PlayerControl player);
    }

    public interface OnErrorListener {
        boolean onError(PlayerControl player, int what, int extra);
    }

    /** A seek target of the engine's tracks (TrackMixer.seek). */
    public static class Timestamp {
    }

    private final MediaPlayer player = new MediaPlayer();

    public void setDataSource(UriDataSourceProvider source) throws IOException {
        player.setDataSource(source.context, source.uri);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener((mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void release() {
        player.release();
    }
}
