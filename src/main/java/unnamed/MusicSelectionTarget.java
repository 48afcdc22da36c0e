/*
 * Receiver for music choices: it shows a selected track, clears it and reports the current view
 * state.
 */
package unnamed;

public interface MusicSelectionTarget {
    void select(AudioModel music);

    void clear();

    int getVisibility();
}
