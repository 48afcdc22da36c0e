package unnamed;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import java.util.List;

/**
 * Loads and filters music and reports the results to a {@link MusicPickerCallback}.
 */
public interface SelectMusicPresenter {
    void setListener(MusicPickerCallback listener);

    void loadMusic(Context context, LoaderManager loaderManager);

    /**
     * Reports the entries of list whose titles match keyword through the listener.
     */
    void filterMusic(List<AudioModel> list, String keyword);

    void clear();

    default void attachView(MusicPickerCallback listener) {
        setListener(listener);
    }

    default void detachView() {
        clear();
    }
}
