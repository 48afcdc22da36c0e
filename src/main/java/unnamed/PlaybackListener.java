package unnamed;

/**
 * Playback events of the app's players. AudioPlayer reports onPrepared, onProgress, onCompletion
 * and onError; TextureViewPlayer reports the onMedia and onPlayer events. Listeners override the
 * events they need under the names they use; the players' events reach those names through the
 * defaults below.
 */
public interface PlaybackListener {

    default void onPrepared(int duration) {
        onDuration(duration);
        onStart();
        onPlay();
    }

    default void onProgress(int position) {
        onPosition(position);
    }

    default void onCompletion() {
        onComplete();
    }

    default void onError(int code) {
    }

    default void onDuration(int duration) {
    }

    default void onStart() {
    }

    default void onPlay() {
    }

    default void onPause() {
    }

    default void onSeek(int position) {
    }

    default void onPosition(int position) {
    }

    default void onVolume(int value) {
    }

    default void onComplete() {
    }

    default void onMediaStart(int duration) {
    }

    default void onPlayerRelease() {
    }

    default void onPlayerComplete() {
    }

    default void onPlayerError(int errorCode) {
    }
}
