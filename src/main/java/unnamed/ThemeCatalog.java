package unnamed;

import com.cymevik.withmusic.videoshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's themes. A template theme's name is its zip in assets/templates.
 */
public class ThemeCatalog {

    public static List<TemplateItem> getThemes() {
        List<TemplateItem> themes = new ArrayList<>();
        themes.add(new TemplateItem(R.drawable.video_theme_custom, "Custom", ProjectType.Custom));
        themes.add(new TemplateItem(R.drawable.video_theme_sunny, "Sunny", ProjectType.Template));
        return themes;
    }
}
