/*
 * Listener types that MusicPlayer calls on errors and on release.
 */
package unnamed;

public interface PlayerCallbacks {
    interface ErrorCallback {
        void onError();
    }

    interface ReleaseCallback {
        void onRelease();
    }
}
