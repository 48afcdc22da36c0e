package unnamed;

import java.util.List;

/**
 * Receives the events of the music picker.
 */
public interface MusicPickerCallback {
    void onMusicSelected(AudioModel audio);

    void onMusicLoaded(List<AudioModel> result);

    void onMusicFiltered(List<AudioModel> result);

    /**
     * Called instead of a list when loading or filtering finds nothing.
     */
    void onEmpty();

    void onProgress(int loaded, int total);
}
