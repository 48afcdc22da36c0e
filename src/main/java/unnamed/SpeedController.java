package unnamed;

/**
 * Speed changes for the video at src by a factor of speedTimes.
 */
public interface SpeedController {

    void accelerate3(String src, int speedTimes);

    void decelerate3(String src, int speedTimes);

    void release();

}
