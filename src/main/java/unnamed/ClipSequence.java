package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The clips of a slideshow played one after another into the recorder's bitmap; it is the
 * recorder's FrameCallback.
 */
public class ClipSequence implements FrameCallback {
    private final List<Tween> clips = new ArrayList<>();
    private BitmapAnimator recorder;
    private Tween current;

    public void setRecorder(BitmapAnimator recorder) {
        this.recorder = recorder;
    }

    public Bitmap getBitmap() {
        return recorder.getBitmap();
    }

    public void addClip(Tween clip) {
        clips.add(clip);
    }

    public void addClips(List<Tween> list) {
        clips.addAll(list);
    }

    public int getDuration() {
        int total = 0;
        for (Tween clip : clips) {
            total += clip.getDuration();
        }
        return total;
    }

    @Override
    public void begin() {
        current = null;
        for (Tween clip : clips) {
            clip.reset();
            clip.setBitmap(getBitmap());
        }
    }

    @Override
    public int getFrameCount() {
        return getDuration();
    }

    /**
     * Advances the clip whose window holds timeMs with its local time (a time on a boundary stays in
     * the earlier clip); a clip left behind drops its cached pictures.
     */
    @Override
    public boolean onFrame(int timeMs, int fps) {
        int start = 0;
        for (Tween clip : clips) {
            int end = start + clip.getDuration();
            if (timeMs <= end) {
                if (current != clip && current != null) {
                    current.reset();
                }
                current = clip;
                clip.advance(timeMs - start, fps);
                return false;
            }
            start = end;
        }
        return true;
    }
}
