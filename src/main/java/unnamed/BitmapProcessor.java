/*
 * Shared settings for processors that draw one template bitmap: which bitmap, an optional filter
 * and an optional named interpolator.
 */
package unnamed;

import android.text.TextUtils;

public abstract class BitmapProcessor extends Processor {
    int bitmapIndex;
    String filter;
    String interpolator;

    public void setBitmapIndex(int bitmapIndex) {
        this.bitmapIndex = bitmapIndex;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    protected BitmapSource createSource(BuildContext context) {
        // A null or empty filter selects the plain source, which is the case when the JSON has no
        // "filter" key.
        return TextUtils.isEmpty(filter)
                ?context.getBitmapSource(bitmapIndex)
                :context.getFilteredBitmapSource(bitmapIndex, filter);
    }

    protected void applyInterpolator(Tween target, BuildContext context) {
        TemplateInfo templateSettings = context.getTemplateInfo();
        // Without template info or a name, the Tween keeps its default linear interpolator.
        if (templateSettings != null && !TextUtils.isEmpty(interpolator)) {
            target.setInterpolator(templateSettings.createInterpolator(interpolator));
        }
    }
}
