/*
 * Speeds a video up or slows it down by an integer factor, and releases its resources.
 */
package unnamed;

public interface SpeedController {

    void accelerateVideo(String src, int speedTimes);

    void decelerateVideo(String src, int speedTimes);

    void release();

}
