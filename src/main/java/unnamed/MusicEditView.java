/*
 * Extends MusicCutView with editing a music list: adding, removing or replacing items, selection
 * changes, playback and moving an item between positions.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

public interface MusicEditView extends MusicCutView {

  void addMusic(Music music);

  void setMusicList(List<Music> musicList);

  void removeMusic(Music music);

  void removeMusicList(List<Music> musicList);

  void selectMusic(Music music);

  void deselectMusic(Music music);

  void clearSelection();

  void playMusic(Music music);

  void onItemMoved(int from, int to);
}
