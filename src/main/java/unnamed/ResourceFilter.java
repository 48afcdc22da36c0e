/*
 * A filter named by a string resource whose colour transform is parsed once from a raw resource
 * and then reused.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

import java.io.InputStream;
import java.util.Scanner;

/**
 * A colour filter whose transform is a raw resource: 12 numbers, the rows of the 3x3 colour
 * matrix, then the r, g, b offset.
 */
public class ResourceFilter extends VideoFilter {

    private final int dataResId;
    private final int nameResId;
    private float[] transform;

    public ResourceFilter(@RawRes int dataResId, @StringRes int nameResId) {
        this.dataResId = dataResId;
        this.nameResId = nameResId;
    }

    @Override
    public CharSequence getName(Context context) {
        return context.getString(nameResId);
    }

    @Override
    public synchronized float[] getColorTransform(Context context) {
        // Loaded lazily under the lock, so concurrent first calls parse only once; a failed parse
        // leaves transform null, so the next call tries again.
        if (transform == null) {
            float[] values = new float[12];
            try (InputStream in = context.getResources().openRawResource(dataResId);
                 Scanner scanner = new Scanner(in, "UTF-8")) {
                // The US locale makes nextFloat read '.' as the decimal point, whatever the device
                // locale.
                scanner.useLocale(java.util.Locale.US);
                for (int i = 0; i < values.length; i++) {
                    values[i] = scanner.nextFloat();
                }
            } catch (Exception e) {
                // A missing resource, fewer than 12 numbers, or a value that is not a number all
                // end here.
                throw new RuntimeException("Bad filter data " + dataResId, e);
            }
            transform = values;
        }
        return transform;
    }
}
