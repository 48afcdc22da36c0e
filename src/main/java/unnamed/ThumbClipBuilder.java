/*
 * Builds one transition tween per thumb. Each thumb is paired with the next, and the last with the
 * first, so the sequence wraps around. Images are looked up by thumb title through an
 * ImageCacheImpl backed by a BitmapPreloader at 360 by 360. build applies one given transition to
 * every pair, while setThumbs picks a random one per pair. Both clear and refill the list
 * getFrames returns, and buildSingle makes a separate tween from at most the first two thumbs.
 */
package unnamed;

import com.cymevik.withmusic.videoshow.features.gallery.entity.Thumb;

import java.util.ArrayList;
import java.util.List;

public class ThumbClipBuilder implements ClipBuilder {
    private List<Transition> transitions = new ArrayList<>();

    private List<Tween> results = new ArrayList<>();


    private BitmapLoader source;
    private ImageCacheImpl frameCache = new ImageCacheImpl(2073600);


    public ThumbClipBuilder(List<Thumb> savedThumbs) {
        Runtime.getRuntime().maxMemory();

        // Titles serve as image keys, both for the preloader and for later getFrame calls.
        ArrayList<String> list = new ArrayList<>();
        for (Thumb t : savedThumbs) {
            list.add(t.getTitle());
        }
        int renderSize = 360;
        source = new BitmapPreloader(list, renderSize, renderSize);
        frameCache.setSource(source);
    }

    @Override
    public List<Tween> getFrames() {
        // This returns the same list object that build and setThumbs clear and refill, so earlier
        // holders see those changes.
        return results;
    }

    @Override
    public void build(Transition transition, List<Thumb> items) {
        int size = items.size();
        // Both lists are cleared together so transitions and results stay index-aligned.
        transitions.clear();
        results.clear();

        for (int i = 0; i < size; i++) {
            // With 3 thumbs the pairs are (0,1), (1,2) and (2,0). One thumb pairs with itself, and
            // an empty list yields no tweens.
            Thumb itemNext = items.get(i == size - 1 ? 0 : i + 1);

            Thumb itemCurrent = items.get(i);
            BitmapSource sourceTop = this.frameCache.getFrame(itemCurrent.getTitle());
            BitmapSource sourceBottom = this.frameCache.getFrame(itemNext.getTitle());

            transitions.add(transition);
            results.add(transition.createAnimation(sourceTop, sourceBottom));
        }
    }

    @Override
    public void setThumbs(List<Thumb> items) {
        int size = items.size();
        transitions.clear();
        results.clear();

        for (int i = 0; i < size; i++) {
            Thumb itemNext = items.get(i == size - 1 ? 0 : i + 1);

            Thumb itemCurrent = items.get(i);
            BitmapSource sourceTop = this.frameCache.getFrame(itemCurrent.getTitle());
            BitmapSource sourceBottom = this.frameCache.getFrame(itemNext.getTitle());


            // A new random transition is drawn for each pair, so repeated calls can give different
            // sequences.
            Transition transition = TransitionFactory.createRandom();


            transitions.add(transition);
            results.add(transition.createAnimation(sourceTop, sourceBottom));
        }

    }

    @Override
    public Tween buildSingle(Transition transition, List<Thumb> items) {

        // With one thumb the bottom source is null. With none, both sources are null when they
        // reach createAnimation.
        BitmapSource sourceTop = items.size() > 0 ? this.frameCache.getFrame(items.get(0).getTitle()) : null;
        BitmapSource sourceBottom = items.size() > 1 ? this.frameCache.getFrame(items.get(1).getTitle()) : null;

        return transition.createAnimation(sourceTop, sourceBottom);
    }
}
