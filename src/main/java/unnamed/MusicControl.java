/*
 * Contract for the editor's music track: selection from an activity result, playback control and
 * release.
 */
package unnamed;

import android.content.Intent;

public interface MusicControl {
    void pause();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setMusic(TemplateAudioModel audioModel);

    void play();

    void restart();

    void release();

    AudioModel getMusic();
}
