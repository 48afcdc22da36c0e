/*
 * AudioModel variant whose source is a local file path. The factory marks it as a template by
 * setting a fixed title, and two static checks test for the local source and the template title,
 * each giving false for null.
 */
package unnamed;

import android.text.TextUtils;

public class TemplateAudioModel extends AudioModel {
    public TemplateAudioModel(String filePath, String songName, int duration) {
        setSongName(songName);
        setSource(new ResourceInfo("type.local", filePath));
        setDuration(duration);
    }

    public static boolean isLocal(AudioModel audio) {
        return audio != null && TextUtils.equals(audio.getSource().getSourcePath(), "type.local");
    }

    public static boolean isTemplate(AudioModel audio) {
        return audio != null && TextUtils.equals(audio.getTitle(), "id.template");
    }

    /**
     * The title is set after construction, so an instance made with the public constructor is not
     * a template.
     */
    public static TemplateAudioModel createTemplate(String filePath, String songName, int duration) {
        final TemplateAudioModel tempMusic = new TemplateAudioModel(filePath, songName, duration);
        tempMusic.setTitle("id.template");
        return tempMusic;
    }
}
