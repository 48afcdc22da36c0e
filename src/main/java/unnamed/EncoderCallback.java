/*
 * Reports when an encoder starts and stops, and whether stopping succeeded.
 */
package unnamed;

public interface EncoderCallback {
    void onEncodeStarted();

    void onEncodeStopped(boolean success);
}
