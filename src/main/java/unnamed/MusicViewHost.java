package unnamed;

/**
 * The editor screen as the music picker sees it: the hint shown until music was once picked.
 */
public interface MusicViewHost {
    void setVisibility(int visibility);

    void onProgressChanged(int progress);
}
