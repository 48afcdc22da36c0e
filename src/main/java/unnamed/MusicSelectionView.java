/*
 * Extends MyMusicView with editing a chosen music list: adding, removing or replacing items,
 * clearing the selection and reordering.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

public interface MusicSelectionView extends MyMusicView {

  void addMusic(Music music);

  void setMusicList(List<Music> musicList);

  void removeMusic(Music music);

  void removeMusicList(List<Music> musicList);

  void clearSelection();

  void onItemMoved(int from, int to);
}
