package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.io.File;

public class AudioUtils2 {

    /**
     * True only for an existing file whose name ends in lowercase ".mp3". "SONG.MP3" gives false.
     */
    public static boolean isMp3File(String libraryFile) {
        File file = new File(libraryFile);
        return file.exists() && file.getName().endsWith(".mp3");
    }

    /**
     * Requests music-stream focus with a listener that ignores changes.
     */
    public static boolean requestFocus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int request = 0;
        try {
            request = am.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            Logger.log(e);
        }
        // True means focus was not granted. This includes a thrown request, because request then
        // stays 0.
        return request != AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
