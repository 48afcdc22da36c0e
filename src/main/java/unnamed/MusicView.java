/*
 * Screen operations the music presenter calls: setup, the loading indicator, the music and sound
 * lists, and fragment display.
 */
package unnamed;

import android.support.v4.app.Fragment;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

public interface MusicView {

  void setupViews();

  void setupListeners();

  void displayLoading();

  void dismissLoading();

  void showMusic(List<Music> musicList);

  void showSounds(List<Music> musicList);

  void showFragment(Fragment fragment);
}
