/*
 * Resolves theme attributes to concrete colors and drawables through the context's current theme,
 * using a one-element TypedArray that is recycled after each lookup.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;

public class ThemeAttributes {
  public static int getColor(Context context, @AttrRes int id) {
    // Returns 0 when the attribute is missing or not a color.
    return getColorOrDefault(context, id, 0);
  }

  private static int getColorOrDefault(Context context, @AttrRes int id, int defaultColor) {
    // A one-element attribute array, so the result is always read at index 0.
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{id});
    try {
      return a.getColor(0, defaultColor);
    } finally {
      // Recycling in finally releases the TypedArray even if the read throws.
      a.recycle();
    }
  }

  public static Drawable getDrawable(Context context, @AttrRes int id) {
    return getDrawableOrDefault(context, id, null);
  }

  private static Drawable getDrawableOrDefault(Context context, @AttrRes int id, Drawable defaultDrawable) {
    TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{id});
    try {
      Drawable res = a.getDrawable(0);
      // Falls back to the default only when the lookup gives null and a default exists;
      // getDrawable passes null, so it returns the lookup as is.
      return res == null && defaultDrawable != null ? defaultDrawable : res;
    } finally {
      a.recycle();
    }
  }
}
