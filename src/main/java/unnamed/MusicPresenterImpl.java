/*
 * Connects an AudioLoader to a MusicPickerCallback. loadMusic reports a loaded list, or onEmpty
 * for a null or empty one. filterMusic searches an already loaded list by title. The listener is
 * checked at each report, so clear stops all further events.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import java.util.ArrayList;
import java.util.List;

public class MusicPresenterImpl implements SelectMusicPresenter {

    private ItemLoader source;

    private MusicPickerCallback listener;

    public MusicPresenterImpl() {
        source = new AudioLoader();
    }

    @Override
    public void setListener(MusicPickerCallback listener) {
        this.listener = listener;
    }

    @Override
    public void clear() {
        listener = null;
    }

    @Override
    public void loadMusic(Context context, LoaderManager loaderManager) {
        // Runs when the loader delivers, possibly after clear, which is why the listener is
        // checked here and not when loading starts.
        this.source.loadItems(context, loaderManager, originalList -> {
            if (originalList != null && originalList.size() != 0) {
                if (listener != null) {
                    listener.onMusicLoaded(originalList);
                }
            } else if (listener != null) {
                listener.onEmpty();
            }
        });
    }

    @Override
    public void filterMusic(List<AudioModel> result, String keyword) {
        if (listener == null) {
            return;
        }
        List<AudioModel> lstResult = new ArrayList<>();
        keyword = SearchNormalizer.normalize(keyword.toLowerCase());
        for (AudioModel audio : result) {
            if (audio.getSongName() == null) {
                continue;
            }
            String title = audio.getSongName().toLowerCase();
            if (SearchNormalizer.normalize(title).contains(keyword)) {
                lstResult.add(audio);
            }
        }
        // No match is reported as onEmpty, the same event as an empty load.
        if (lstResult.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onMusicFiltered(lstResult);
        }
    }
}
