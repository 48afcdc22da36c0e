/*
 * Receives the result of a single music list load.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

public interface MusicListCallback {
    void onMusicLoaded(List<Music> musics);
}
