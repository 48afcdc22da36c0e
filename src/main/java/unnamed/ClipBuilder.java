/*
 * Contract for building transition tweens from a list of thumbs, either as a full sequence or as
 * one tween.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.util.List;

public interface ClipBuilder {
    void build(Transition transition, List<Thumb> thumbs);

    List<Tween> getFrames();
    Tween buildSingle(Transition transition, List<Thumb> thumbs);

    void setThumbs(List<Thumb> thumbs);
}
