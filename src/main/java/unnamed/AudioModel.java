/*
 * Describes a piece of audio on top of ResourceInfo: it holds a source resource, a song name and a
 * duration in milliseconds. isDubs spots one kind of audio by comparing the model's own source
 * path with a fixed string.
 */
package unnamed;

import android.text.TextUtils;

public class AudioModel extends ResourceInfo {
    private ResourceInfo source;
    private int duration;
    private String songName;

    public static boolean isDubs(AudioModel audio) {
        return TextUtils.equals(audio.getSourcePath(), "vnd.mideo.audio/dubs");
    }

    public ResourceInfo getSource() {
        return source;
    }

    public void setSource(ResourceInfo source) {
        this.source = source;
    }

    /**
     * An unset duration of 0 reads as 30000 ms, that is 30 seconds; any other value, negative ones
     * included, is returned as stored.
     */
    public int getDuration() {
        if (duration == 0) {
            return 30 * 1000;
        } else {
            return duration;
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    @Override
    public String toString() {
        return "Audio{" +
                "audioFile=" + source +
                ", duration=" + duration +
                ", title='" + songName + '\'' +
                '}';
    }
}
