/*
 * Serves a template's photos by index from a fixed list of paths, handing out plain and filtered
 * versions as BitmapSources through the inherited getImage. It is also its own TemplateInfo, which
 * turns interpolator names into Android interpolators. Set the effect resolver before asking for
 * filtered sources, because without one each FilteredBitmapSource is given a null filter.
 */
package unnamed;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.cymevik.withmusic.videoshow.MainApplication;

import java.util.List;

/**
 * The photos of a template render, decoded by the loader into a cache of cacheSize bytes; filtered
 * copies are cached too.
 */
public class DefaultTemplateProviderFactory extends ImageProviderFactory implements TemplateProviderFactory, TemplateInfo {
    private final List<String> paths;
    private EffectResolver resolver;

    public DefaultTemplateProviderFactory(int cacheSize, List<String> paths, BitmapLoader loader) {
        super(MainApplication.getAppContext(), cacheSize);
        this.paths = paths;
        setSource(loader);
    }

    public void setEffectResolver(EffectResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    /**
     * The index must be between 0 and getCount() - 1, or paths.get throws
     * IndexOutOfBoundsException.
     */
    @Override
    public BitmapSource getBitmapSource(int index) {
        return getImage(paths.get(index));
    }

    @Override
    public BitmapSource getFilteredBitmapSource(int index, String filterName) {
        // Looked up by path plus filter name; the filtered source wraps the plain source at the
        // same index.
        return getImage(paths.get(index), filterName,
                new FilteredBitmapSource(getBitmapSource(index), resolver == null ? null : resolver.resolve(filterName)));
    }

    @Override
    public TemplateInfo getTemplateInfo() {
        return this;
    }

    @Override
    public Interpolator createInterpolator(String name) {
        // Unknown names fall back to LinearInterpolator, and a null name throws
        // NullPointerException in the string switch.
        switch (name) {
            case "accelerate":
                return new AccelerateInterpolator();
            case "decelerate":
                return new DecelerateInterpolator();
            case "accelerateDecelerate":
                return new AccelerateDecelerateInterpolator();
            default:
                return new LinearInterpolator();
        }
    }
}
