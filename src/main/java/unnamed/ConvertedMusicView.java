/*
 * Display side of the converted-music screen: it shows lists, search results, an empty state, the
 * selected track and playback progress.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

public interface ConvertedMusicView {
    void showMusicList(List<Music> musics);
    void showMusic(Music music);
    void showSearchResults(List<Music> musics);
    void showEmpty();
    void highlightMusic(Music selectedMusic);
    void playMusic(Music music);
    void updateProgress(int currentPosition, int max);
}
