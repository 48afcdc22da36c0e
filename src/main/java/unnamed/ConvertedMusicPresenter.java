/*
 * Contract for loading converted tracks and filtering them by title for a view.
 */
package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.List;

public interface ConvertedMusicPresenter {
    void setView(ConvertedMusicView musicView);
    void loadMusic(Context context);
    void search(List<Music> musics, String text);
}
