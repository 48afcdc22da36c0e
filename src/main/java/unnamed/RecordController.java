package unnamed;

/**
 * Re-times the music: factor k makes it (k + 1) times faster or slower.
 */
public interface RecordController {
    void accelerate2(String src, int factor);

    void decelerate2(String src, int factor);

    void release();
}
