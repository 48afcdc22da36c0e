package unnamed;

/**
 * All the photos of a template render; getCount() is how many there are.
 */
public interface TemplateProviderFactory extends BuildContext {
    int getCount();
}
