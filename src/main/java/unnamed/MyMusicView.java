package unnamed;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

/**
 * A tab of the MP3-cutter home as the screen sees it; the tab fills and resets itself through
 * its MusicSelectionView methods.
 */
public interface MyMusicView {
    void setMusicList(List<Music> musicList);

    void clearSelection();

    default void showMusicList(List<Music> musicList) {
        setMusicList(musicList);
    }

    default void resetView() {
        clearSelection();
    }
}
