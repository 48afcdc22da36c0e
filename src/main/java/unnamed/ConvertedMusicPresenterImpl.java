/*
 * Connects a ConvertedMusicView to a ConvertedMusicLoader: loadMusic passes the loaded list to the
 * view, or tells the view it is empty, and search filters a list that the caller supplies. setView
 * must come first, because loadMusic returns early while no view is set.
 */
package unnamed;

import android.content.Context;

import com.cymevik.withmusic.videoshow.model.Music;

import java.util.ArrayList;
import java.util.List;

public class ConvertedMusicPresenterImpl implements ConvertedMusicPresenter {

    private MusicListLoader loader;
    private ConvertedMusicView musicView;

    public ConvertedMusicPresenterImpl() {
        this.loader = new ConvertedMusicLoader();
    }

    @Override
    public void loadMusic(Context context) {
        if (musicView == null) {
            return;
        }
        // Null and empty results both end in showEmpty, so the view never gets an empty list to
        // show.
        loader.load(context, musics -> {
            if (musics != null && !musics.isEmpty()) {
                musicView.showMusicList(musics);
            } else {
                musicView.showEmpty();
            }
        });
    }

    @Override
    public void setView(ConvertedMusicView musicView) {
        this.musicView = musicView;
    }

    @Override
    public void search(List<Music> listMusic, String text) {
        List<Music> listData = new ArrayList<>();
        try {
            // Both the query and each title are lowercased and then normalized before a substring
            // test, so "Ab" matches the title "My ABC". Any exception is logged, and the matches
            // gathered up to that point are still shown.
            String keySearch = SearchNormalizer.normalize(text.toLowerCase());
            for (Music music : listMusic) {
                // Tracks without a title are skipped and can never match.
                if (music.getTitle() == null) {
                    continue;
                }
                String title = SearchNormalizer.normalize(music.getTitle().toLowerCase());
                if (title.contains(keySearch)) {
                    listData.add(music);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        if (listData.isEmpty()) {
            musicView.showEmpty();
        } else {
            musicView.showSearchResults(listData);
        }
    }
}
