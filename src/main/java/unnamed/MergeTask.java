/*
 * Base for one audio-into-video merge step. prepare stores the video and audio path, and
 * subclasses do their work there. The outcome reaches the listener as the task, an error or null,
 * the resulting video and the audio path used.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.model.LocalVideo;

public abstract class MergeTask {
    protected LocalVideo video;
    protected String path;
    private ProcessCallback listener;

    public void setListener(ProcessCallback listener) {
        this.listener = listener;
    }

    public void prepare(LocalVideo video, String path) {
        this.video = video;
        this.path = path;
    }

    /**
     * Completion goes through listener.onComplete even when error is null. Without a listener
     * nothing is reported.
     */
    protected void notifyComplete(Exception error, LocalVideo video, String newAudioPath) {
        if (this.listener != null) {
            System.out.println("======== alex mergeComplete " + (video.getAudio() == null ? null : video.getAudio().getPath()));
            this.listener.onComplete(this, error, video, newAudioPath);
        }
    }
}
