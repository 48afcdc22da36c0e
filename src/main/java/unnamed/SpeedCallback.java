/*
 * Result of a speed change: the output path on success, or a bare error signal.
 */
package unnamed;

public interface SpeedCallback {

    void onFinished(String videoPath);

    void onError();

}
