/*
 * Static audio helpers: formatting a millisecond count as clock text, asking the system for music
 * audio focus, and checking a path for an existing .mp3 file.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.io.File;

public class AudioUtils {
    /**
     * Example: 3725000 ms gives 1 hour with 125000 left, then 2 minutes with 5000 left, then 5
     * seconds, so the result is "1:2:05". Minutes are never padded and hours appear only above
     * zero, so 65000 gives "1:05".
     */
    public static String formatDuration(long millis) {
        int hours = (int) (millis / (3600 * 1000));
        long remaining = millis % (3600 * 1000);

        int minutes = (int) remaining / (60 * 1000);
        remaining = remaining % (60 * 1000);

        int seconds = (int) (remaining / 1000);

        String text = "";
        if (hours > 0)
            text += hours + ":";
        text += minutes + ":";

        if (seconds < 10)
            text += '0' + "" + seconds;
        else
            text += seconds + "";

        return text;
    }

    /**
     * Focus is requested with no listener, and only while other music is playing, so the app is
     * not told of later focus changes.
     */
    public static void pauseOtherAudio(Context context) {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am.isMusicActive()) {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception ex) {
            Logger.log(ex);
        }
    }

    public static boolean isMp3File(String libraryFile) {
        File file = new File(libraryFile);
        // The suffix check is case-sensitive, so a name ending in ".MP3" gives false.
        return file.exists() && file.getName().endsWith(".mp3");
    }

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
        return request != AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
