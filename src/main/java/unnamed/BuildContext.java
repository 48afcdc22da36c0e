package unnamed;

/**
 * What a template processor builds its tween from: the photos by index, plain or filtered.
 */
public interface BuildContext {
    BitmapSource getBitmapSource(int index);

    BitmapSource getFilteredBitmapSource(int index, String filterName);

    TemplateInfo getTemplateInfo();
}
