package unnamed;

/**
 * The window [start, end) of the photos: a processor's bitmapIndex counts from start and stays
 * inside the window.
 */
public class TemplateProviderFactoryWrapper implements BuildContext {
    private final TemplateProviderFactory factory;
    private final int start;
    private final int end;

    public TemplateProviderFactoryWrapper(TemplateProviderFactory factory, int start, int end) {
        this.factory = factory;
        this.start = start;
        this.end = end;
    }

    private int map(int index) {
        return Math.max(start, Math.min(start + index, end - 1));
    }

    @Override
    public BitmapSource getBitmapSource(int index) {
        return factory.getBitmapSource(map(index));
    }

    @Override
    public BitmapSource getFilteredBitmapSource(int index, String filterName) {
        return factory.getFilteredBitmapSource(map(index), filterName);
    }

    @Override
    public TemplateInfo getTemplateInfo() {
        return factory.getTemplateInfo();
    }
}
