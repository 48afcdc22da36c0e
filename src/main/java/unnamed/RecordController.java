package unnamed;

/**
 * Re-times the music: factor k makes it (k + 1) times faster or slower.
 */
public interface RecordController {
    void accelerateMusic(String src, int factor);

    void decelerateMusic(String src, int factor);

    void release();
}
